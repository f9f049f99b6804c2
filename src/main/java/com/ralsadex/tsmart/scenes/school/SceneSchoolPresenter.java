/*
 * Builds its own SceneSchoolModel and, on each load call, passes whatever the model returns for
 * the given context straight to the view to show.
 */
package com.ralsadex.tsmart.scenes.school;

import android.content.Context;

public class SceneSchoolPresenter {
    private SceneSchoolModel sceneSchoolModel;
    private ISceneSchoolView sceneSchoolView;
    public SceneSchoolPresenter(ISceneSchoolView sceneSchoolView) {
        this.sceneSchoolView = sceneSchoolView;
        this.sceneSchoolModel = new SceneSchoolModel();
    }
    public void load(Context context) {
        sceneSchoolView.showSceneSchool(sceneSchoolModel.getSceneSchool(context));
    }
}
