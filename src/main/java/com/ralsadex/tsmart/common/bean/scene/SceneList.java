package com.ralsadex.tsmart.common.bean.scene;

import java.util.ArrayList;

/**
 * Reply of the scene list request.
 */
public class SceneList {

    private ArrayList<SceneDataBeanEntity> scenes;

    public ArrayList<SceneDataBeanEntity> getScenes() {
        return scenes;
    }
}
