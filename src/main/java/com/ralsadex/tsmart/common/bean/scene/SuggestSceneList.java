/*
 * Wraps a list of suggested scenes; the setter stores the list reference as given and the getter
 * hands back that same reference, null until set.
 */
package com.ralsadex.tsmart.common.bean.scene;

import java.util.ArrayList;

public class SuggestSceneList {

    private ArrayList<SuggestSceneDataEntity> scenes;

    public ArrayList<SuggestSceneDataEntity> getSuggestScenes() {
        return scenes;
    }

    public void setScenes(ArrayList<SuggestSceneDataEntity> scenes) {
        this.scenes = scenes;
    }
}
