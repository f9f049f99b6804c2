/*
 * Pairs the presenter and view interfaces of the suggested-scene screen: the presenter loads
 * details, saves and says whether saving is allowed, and the view takes the description, details,
 * save result, finish and dialog-dismiss calls.
 */
package com.ralsadex.tsmart.scenes.suggest;

import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

public interface SuggestSceneContract {

    interface ISuggestScenePresent {
        void getSuggestSceneDetailInfo(String sceneId);

        Boolean saveSceneData();

        Boolean getCanBeSaved();

        void onActivityDestroy();

    }

    interface ISuggestSceneView {
        void updateShowDesc(String desc);

        void updateShowDetailInfo(SceneDataBean sceneDataBean);

        void updateSaveSceneData(boolean result, String msg);

        void finishActivity();

        void disProgressDialog();

    }
}
