/*
 * Turns a recommended scene template fetched from the server into a scene the user can save as
 * their own. The constructor seeds three beans with the given id and title and then requests the
 * template. On success, each template action is matched against the devices in the local DeviceDB.
 * Matched actions fill both the bean to be saved and the bean shown to the view, and unmatched
 * ones become display-only placeholders. saveSceneData picks a name that does not clash, uploads
 * the save bean, stores the returned scene locally and closes the screen. getCanBeSaved reports
 * whether any action was bound to a device.
 */
package com.ralsadex.tsmart.scenes.suggest;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntity;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;
import com.ralsadex.tsmart.sdk.module.scene.interfaces.ISceneManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SuggestScenePresenter implements SuggestSceneContract.ISuggestScenePresent {

    private Context mCtx;
    /**
     * Scene uploaded by saveSceneData; it only ever receives actions bound to a device the user
     * owns.
     */
    private SceneDataBean mSceneDataBean;
    /**
     * Turned true by parseSuggestSceneData once a saved action has a device id; nothing in this
     * class sets it back to false.
     */
    private Boolean isCanBeSaved = false;
    private String curSceneId;
    private SuggestSceneContract.ISuggestSceneView mISceneView;
    private ISceneManager iSceneManager;
    private SuggestSceneDataEntity mRecSceneDataBean;
    private String curSceneTitle;
    /**
     * Scene handed to the view for display; it holds the device-bound actions plus placeholders
     * for template actions with no matching device.
     */
    private SceneDataBean mSuggestSceneDataBean;

    public SuggestScenePresenter(Context ctx, String sceneId, String title, SuggestSceneContract.ISuggestSceneView sceneView) {
        mCtx = ctx;
        curSceneId = sceneId;
        curSceneTitle = title;
        mISceneView = sceneView;

        // The beans must exist before the fetch below, because its success callback adds actions
        // to them.
        initData();

        // Assigned before the fetch on the next line, which calls through this manager.
        iSceneManager = TclSmartManager.getSceneManager();
        getSuggestSceneDetailInfo(sceneId);
    }

    /**
     * Both SceneDataBean copies start with the same id and title; actions are added later by
     * parseSuggestSceneData.
     */
    private void initData() {
        mSceneDataBean = new SceneDataBean();
        mSceneDataBean.setSceneName(curSceneTitle);
        mSceneDataBean.setSid(curSceneId);

        mRecSceneDataBean = new SuggestSceneDataEntity();
        mRecSceneDataBean.setSceneName(curSceneTitle);
        mRecSceneDataBean.setSid(curSceneId);


        mSuggestSceneDataBean = new SceneDataBean();
        // Only the display copy is given scene type "1"; the uploaded bean keeps whatever
        // SceneDataBean defaults to.
        mSuggestSceneDataBean.setSceneType("1");
        mSuggestSceneDataBean.setSceneName(curSceneTitle);
        mSuggestSceneDataBean.setSid(curSceneId);
    }

    @Override
    public void getSuggestSceneDetailInfo(String sid) {
        // On success the view first receives the template description and then the parsed display
        // bean. On failure the error text is toasted and the progress dialog is dismissed.
        iSceneManager.getSuggestSceneInfo(sid, new IHttpBaseResponse<SuggestSceneDataEntity>() {

            @Override
            public void onSuccess(SuggestSceneDataEntity result) {
                TLogUtils.d("getSuggestSceneDetailInfo result = " + result);
                mISceneView.updateShowDesc(result.getSceneDesc());
                parseSuggestSceneData(sid, result);
                mISceneView.updateShowDetailInfo(mSuggestSceneDataBean);
            }

            @Override
            public void onFail(String s, int i) {
                super.onFail(s, i);
                TLogUtils.d("getSuggestSceneDetailInfo onFail code = " + i);
                ToastUtils.showShort(s);
                if (mISceneView != null){
                    mISceneView.disProgressDialog();
                }
            }
        });
    }

    @Override
    public Boolean getCanBeSaved() {
        return isCanBeSaved;
    }

    @Override
    public Boolean saveSceneData() {
        // A per-title counter is kept in shared preferences under the title plus
        // "recSceneTitleIndex"; 0 means the plain title with no number appended.
        int sceneIndex = ComSpUtil.getIntValueFromSp(curSceneTitle + "recSceneTitleIndex", 0);
        StringBuilder recNameStr = new StringBuilder(curSceneTitle + sceneIndex);
        if (sceneIndex == 0) {
            recNameStr = new StringBuilder(curSceneTitle);
        }
        String sceneName = recNameStr.toString();
        // Example: title "Sleep" with a stored counter of 0 starts at "Sleep". If that name
        // exists, it tries "Sleep1", and if that is free, 1 is stored. The next save then starts
        // at "Sleep1" and moves on to "Sleep2" if needed.
        while (CommonUtil.isSameSceneName(mCtx, sceneName) && sceneIndex < Integer.MAX_VALUE) {
            sceneIndex++;
            recNameStr = new StringBuilder(curSceneTitle + sceneIndex);
            sceneName = recNameStr.toString();
        }
        // If the counter climbs to Integer.MAX_VALUE, the name falls back to the plain title and
        // the counter restarts at 0.
        if (sceneIndex >= Integer.MAX_VALUE) {
            sceneIndex = 0;
            recNameStr = new StringBuilder(curSceneTitle);
            sceneName = recNameStr.toString();
        }
        ComSpUtil.setIntValueFromSp(curSceneTitle + "recSceneTitleIndex", sceneIndex);
        // Both beans are renamed so the saved and displayed names agree.
        mSceneDataBean.setSceneName(sceneName);
        mSuggestSceneDataBean.setSceneName(sceneName);
        TclSmartManager.getSceneManager().addScene(mSceneDataBean, new IHttpBaseResponse<SceneDataBeanEntity>() {
            @Override
            public void onSuccess(SceneDataBeanEntity data) {
                TLogUtils.d("addScene(onSuccess) result = " + data);
                if (mISceneView != null){
                    mISceneView.disProgressDialog();
                }
                // With a null response nothing is stored locally, but the screen still closes and
                // the success toast still shows.
                if (data != null) {
                    List<Device> allDevData = DeviceDB.getAllDevice();
                    // Icons are derived from the saved scene's actions and the current device
                    // list. They replace the bean's icon infos only when the list passes
                    // isValidData.
                    ArrayList<SceneIconInfoBean> sceneIconInfoList = SceneUtil.getIconInfo(mSceneDataBean,allDevData);
                    if (BaseUtil.isValidData(sceneIconInfoList)) {
                        mSceneDataBean.setIconInfos(sceneIconInfoList);
                    }
                    // The server's copy takes icons and effect time from the local bean before
                    // being written to SceneDataDB, replacing any stored scene with the same id.
                    data.setIconInfos(mSceneDataBean.getIconInfos());
                    data.setEffectTime(mSceneDataBean.getEffectTime());
                    SceneDataDB.insertOrReplaceSceneByID(data);
                }
                if (mISceneView != null){
                    mISceneView.finishActivity();
                }
                ToastUtils.showShort(R.string.scene_save_scene_suc_tips);
            }

            @Override
            public void onFail(String error, int code) {
                super.onFail(error, code);
                if (mISceneView != null){
                    mISceneView.disProgressDialog();
                }
                TLogUtils.d("addScene(onFail) code = " + code);
                ToastUtils.showShort(error);
            }
        });
        // The method always returns null; the outcome reaches the view only through the callbacks
        // above.
        return null;
    }

    private void parseSuggestSceneData(String sid, SuggestSceneDataEntity suggestSceneData) {
        // A null template adds no actions and leaves isCanBeSaved unchanged.
        if (suggestSceneData == null) {
            return;
        }
        // The template's own id is overwritten with the id that was requested.
        suggestSceneData.setSid(sid);

        if (!BaseUtil.isValidData(suggestSceneData.getActions())) {
            return;
        }
        List<Device> allDevData = DeviceDB.getAllDevice();
        // Each template action is expanded independently, and those without a valid product key
        // are skipped entirely.
        for (SceneActionItemBean suggestSceneActionItemBean : suggestSceneData.getActions()) {
            TLogUtils.d(" parseSuggestSceneData mSceneActionItemBean = " + suggestSceneActionItemBean.toStr());
            String recCategory = suggestSceneActionItemBean.getProductKey();
            if (!BaseUtil.isValidString(recCategory)) {
                TLogUtils.d("parseRecSceneItems recCategory = invalid , continue 1");
                continue;
            }
            boolean isSetDevId = false;
            // Every device whose product key equals the action's key, ignoring case, gets its own
            // action. A key matching two devices therefore yields two actions, and each object is
            // added to both beans.
            for (Device devData : allDevData) {
                String devProductKey = devData.getProductKey();

                TLogUtils.d("parseSuggestSceneData devProductKey = " + devProductKey);
                if (recCategory.equalsIgnoreCase(devProductKey)) {
                    SceneActionItemBean actionItemBean = new SceneActionItemBean();
                    actionItemBean.setActionType(suggestSceneActionItemBean.getActionType());
                    actionItemBean.setProductKey(recCategory);
                    actionItemBean.setDeviceId(devData.getDeviceId());
                    actionItemBean.setDeviceName(devData.getShowName());
                    actionItemBean.setKey(suggestSceneActionItemBean.getKey());
                    actionItemBean.setKeyName(suggestSceneActionItemBean.getKeyName());
                    actionItemBean.setValue(suggestSceneActionItemBean.getValue());
                    actionItemBean.setValueName(suggestSceneActionItemBean.getValueName());
                    actionItemBean.setCondition(suggestSceneActionItemBean.getCondition());
                    mSceneDataBean.addSceneActionItems(actionItemBean);
                    mSuggestSceneDataBean.addSceneActionItems(actionItemBean);
                    isSetDevId = true;
                } else {
                    TLogUtils.d("parseRecSceneItems " + recCategory + " != " + devProductKey + " , continue 2");
                }
            }
            // The placeholder goes only into the display bean and also carries the template's
            // product name and icon URL, which the matched actions do not copy.
            if (!isSetDevId) {// 设备未添加进来
                TLogUtils.d("parseRecSceneItems(no device) productKey = " + recCategory);

                SceneActionItemBean actionItemBean = new SceneActionItemBean();
                actionItemBean.setActionType(suggestSceneActionItemBean.getActionType());
                actionItemBean.setProductKey(recCategory);
                actionItemBean.setDeviceId("");
                actionItemBean.setDeviceName("");
                actionItemBean.setKey(suggestSceneActionItemBean.getKey());
                actionItemBean.setKeyName(suggestSceneActionItemBean.getKeyName());
                actionItemBean.setValue(suggestSceneActionItemBean.getValue());
                actionItemBean.setValueName(suggestSceneActionItemBean.getValueName());
                actionItemBean.setCondition(suggestSceneActionItemBean.getCondition());
                actionItemBean.setProductName(suggestSceneActionItemBean.getProductName());
                actionItemBean.setIconUrl(suggestSceneActionItemBean.getIconUrl());
                mSuggestSceneDataBean.addSceneActionItems(actionItemBean);
            }
        }
        // Any action with a valid device id is enough to make the scene saveable.
        List<SceneActionItemBean> actionDataList = mSceneDataBean.getActions();
        for (SceneActionItemBean mySceneActionItemBean : actionDataList) {
            if (BaseUtil.isValidString(mySceneActionItemBean.getDeviceId())) {
                isCanBeSaved = true;
            }
        }
    }

    @Override
    public void onActivityDestroy() {

    }
}
