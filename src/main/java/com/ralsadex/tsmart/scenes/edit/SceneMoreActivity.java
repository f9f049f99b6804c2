/*
 * Settings screen for one scene identified by the "sid" extra, offering rename and delete. Each
 * action first goes to the server through SceneGlobalLogicImpl and only on success updates the
 * local SceneDataDB record; a failure changes nothing on screen. The caller learns the outcome
 * through the result code: KEY_DEL after a delete, or KEY_RENAME with the current name in
 * "scenename" on back.
 */
package com.ralsadex.tsmart.scenes.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.presenter.SceneGlobalLogicImpl;
import com.ralsadex.tsmart.scenes.util.SceneDialogUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class SceneMoreActivity extends BaseAppCompatActivity {

    /**
     * Scene id sent with every rename and delete request; onCreate closes the screen when it is
     * missing.
     */
    private String sid;
    private String sceneName;
    private TextView tv;
    private Context mContext;

    /***
     * 修改名字或者删除
     ***/
    public static final int KEY_RENAME = 1;
    /**
     * Set by delScene after a successful delete; back sets KEY_RENAME instead, so the caller tells
     * the two exits apart by this code.
     */
    public static final int KEY_DEL = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_more;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        if (getIntent() != null) {
            sid = getIntent().getStringExtra("sid");
            sceneName = getIntent().getStringExtra("name");
        }

        setToolBarTitle(getString(R.string.scene_str_more));

        // finish() only schedules closing; onCreate keeps running, so the name view below is still
        // set up.
        if (TextUtils.isEmpty(sid)) {
            finish();
        }

        tv = findViewById(R.id.scene_name_tv);
        // A missing name shows as an empty string and is returned as "" on back.
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = "";
        }
        tv.setText(sceneName);
    }

    /**
     * The dialog callback stores the new name only after the server reports success, so
     * onBackPressed returns the last name the server accepted.
     */
    public void onClickName(View view) {
        SceneDialogUtil.onModifySceneName(mContext, sceneName, new SceneDialogUtil.ISceneNameDialog() {
            @Override
            public void sceneNameUpdateCallback(final String newName) {
                SceneGlobalLogicImpl.getInstance().updateSceneName(sid, newName, new SceneGlobalLogicImpl.onOprateSceneDataCallback() {
                    @Override
                    public void onSuccessDone(String data) {
                        TLogUtils.d("sceneNameUpdateCallback(onSuccess)");
                        // Runs only after the server accepts the name; the field and label are
                        // changed through runOnUiThread so the view is touched on the UI thread
                        // whichever thread delivers this callback.
                        SceneDataBeanEntity sceneDataBeanEntity = SceneDataDB.getSceneByID(sid);
                        sceneDataBeanEntity.setSceneName(newName);
                        SceneDataDB.insertOrReplaceSceneByID(sceneDataBeanEntity);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sceneName = newName;
                                tv.setText(sceneName);
                            }
                        });
                    }

                    @Override
                    public void onFail(String code, int errorcode) {

                    }
                });
            }
        }).show();

    }

    public void onDeleteScene(View view) {
        // Deletion needs confirmation; delScene only starts the request, and the dialog is
        // dismissed straight after.
        DialogUtil.getDoubleButtonDialog(mContext, mContext.getResources().getString(R.string.scene_delete_scene_tips),
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        delScene();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void delScene() {
        // On success the local record is removed, KEY_DEL is set and the screen closes; on failure
        // the screen stays open with nothing changed.
        SceneGlobalLogicImpl.getInstance().delSceneData(sid, new SceneGlobalLogicImpl.onOprateSceneDataCallback() {
            @Override
            public void onSuccessDone(String data) {
                TLogUtils.d("onDeleteScene(onSuccess)");
                SceneDataDB.deleteSceneById(sid);
                Intent intent = new Intent();
                setResult(KEY_DEL, intent);
                finish();
            }

            @Override
            public void onFail(String code, int errorcode) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always reports KEY_RENAME with the current name, changed or not, so the caller can
        // apply it directly; setResult has to come before finish for the result to reach the
        // caller.
        Intent intent = new Intent();
        intent.putExtra("scenename", sceneName);
        setResult(KEY_RENAME, intent);
        finish();
        super.onBackPressed();
    }
}
