/*
 * Defines the view contract through which the scene school screen receives its list of scene type
 * items.
 */
package com.ralsadex.tsmart.scenes.school;

import com.ralsadex.tsmart.common.bean.SceneTypeItem;

import java.util.List;

public interface ISceneSchoolView {

    void showSceneSchool(List<SceneTypeItem> data);
}
