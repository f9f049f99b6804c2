/*
 * Holds the editing state of an automatic scene, always typed "0", as a single shared instance
 * that subscribes to the default EventBus. Timer and effective-time picks arrive as events on the
 * main thread. A timer becomes the scene's one "time" condition, and an effective time is copied
 * into the scene's effect time. Each pick then posts a SceneUpdateEvent so listeners can refresh.
 * getInstance builds the instance on first use, and onActivityDestroy must run to unregister it
 * and drop it so the next call starts fresh.
 */
package com.ralsadex.tsmart.scenes.presenter;

import android.content.Context;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.scene.SceneTimerBean;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneHelper;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneEffectTimeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditAutoSceneModelImpl extends BaseEditSceneModel {
    private static EditAutoSceneModelImpl mEditAutoSceneModelImpl;
    /**
     * Used only to look up string resources when a timer condition is built.
     */
    private Context context;

    private List<Device> deviceList = new ArrayList<>();

    private EditAutoSceneModelImpl(Context context) {
        // 注册到事件收集器中
        EventBus.getDefault().register(this);
        TLogUtils.d("EditAutoSceneModelImpl");
        // The inherited scene may already be set, so one is created only when missing; either way
        // its type is forced to automatic.
        if (sceneDataBean == null) {
            sceneDataBean = new SceneDataBean();
        }
        sceneDataBean.setSceneType("0");
        this.context = context;
    }

    public static EditAutoSceneModelImpl getInstance(Context context) {
        if (mEditAutoSceneModelImpl == null) {
            mEditAutoSceneModelImpl = new EditAutoSceneModelImpl(context);
        }
        // Runs on every fetch, not only on creation, so the base class is handed this instance
        // each time it is requested.
        setmBaseEditSceneModel(mEditAutoSceneModelImpl);
        return mEditAutoSceneModelImpl;
    }

    @Override
    public void onActivityDestroy() {
        // Unregistering before clearing the reference stops the discarded instance from receiving
        // picks; the next getInstance creates and registers a new one.
        EventBus.getDefault().unregister(this);
        mEditAutoSceneModelImpl = null;
        super.onActivityDestroy();
    }

    @Override
    public boolean isTimeEffClick() {
        // Effective time can be chosen only when the scene has at least one condition and none has
        // the key "time" (any case); for example, conditions [device, time] give false, and
        // [device] gives true.
        if (sceneDataBean == null) {
            return false;
        }
        if (sceneDataBean.getConditions() == null || sceneDataBean.getConditions().size() == 0) {
            return false;
        }
        boolean result = true;
        for (SceneConditionItemBean sceneConditionItemBean : sceneDataBean.getConditions()) {
            if ("time".equalsIgnoreCase(sceneConditionItemBean.getKey())) {
                return false;
            }
        }
        return result;
    }

    @Override
    public void clearEffectTime() {
        // Both this method and resetEffectTime create the effect time object if it is absent, so
        // later code can update it in place.
        SceneEffectTimeBean sceneEffectTimeBean = sceneDataBean.getEffectTime();
        if (sceneEffectTimeBean == null) {
            sceneEffectTimeBean = new SceneEffectTimeBean();
            sceneDataBean.setEffectTime(sceneEffectTimeBean);
        }
        // Clearing stores empty strings, while resetEffectTime stores the fixed defaults
        // "00000000" and "1111111".
        sceneEffectTimeBean.setTime("");
        sceneEffectTimeBean.setRepeat("");
    }

    @Override
    public void resetEffectTime() {
        SceneEffectTimeBean sceneEffectTimeBean = sceneDataBean.getEffectTime();
        if (sceneEffectTimeBean == null) {
            sceneEffectTimeBean = new SceneEffectTimeBean();
            sceneDataBean.setEffectTime(sceneEffectTimeBean);
        }
        sceneEffectTimeBean.setTime("00000000");
        sceneEffectTimeBean.setRepeat("1111111");
    }

    /**
     * Applies the selected effective time to the scene and notifies listeners.
     *
     * @param event selected effective time
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEffectTimeCallback(SceneEffectTimeBean event) {
        if (event != null) {
            // Expects an effect time to exist already, since it is updated in place rather than
            // created.
            SceneEffectTimeBean sceneEffectTimeBean = sceneDataBean.getEffectTime();
            sceneEffectTimeBean.setRepeat(event.getRepeat());
            sceneEffectTimeBean.setTime(event.getTime());
            TLogUtils.d("onEffectTimeCallback event.getRepeat() = " + event.getRepeat() + ", event.getTime() = " + event.getTime());

            // The edit status is updated before the update event is posted, so listeners see the
            // changed state.
            updateEditStatus();
            // for notify header update
            SceneUpdateEvent sceneUpdateEvent
                    = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_UPDATE_EFFECT_TIME);
            EventBus.getDefault().post(sceneUpdateEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerCallback(SceneTimerBean event) {
        if (event != null) {
            // Adds the timer condition before validating, so the new condition is part of the
            // check.
            addTimerIntoConditionList(event);

            // The result is ignored; the call runs with needToast set to true.
            isValidScene(true);

            SceneUpdateEvent sceneUpdateEvent
                    = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_UPDATE_ITEM_CONDITION);
            // Tells listeners that the condition list changed.
            EventBus.getDefault().post(sceneUpdateEvent);
            TLogUtils.d("onTimerCallback sceneTimerBean = " + event.toStr());
        }
    }

    private void addTimerIntoConditionList(SceneTimerBean sceneTimerBean) {

        // Clears any earlier "time" condition first, so picking a timer again replaces it instead
        // of adding a second one.
        sceneDataBean.removeSceneConItems("time");

        SceneConditionItemBean mSceneConditionItemBean = new SceneConditionItemBean();
        mSceneConditionItemBean.setConditionType("common");
        mSceneConditionItemBean.setKey("time");
        mSceneConditionItemBean.setKeyName(context.getString(R.string.scene_condition_time));
        // The raw time string serves as both value and display name, while the repeat string goes
        // into the condition field and its readable form comes from SceneHelper.
        mSceneConditionItemBean.setValue(sceneTimerBean.getTime());
        mSceneConditionItemBean.setValueName(sceneTimerBean.getTime());
        mSceneConditionItemBean.setCondition(sceneTimerBean.getRepeat());
        mSceneConditionItemBean.setConditionName(SceneHelper.getRepeatDesc(context ,sceneTimerBean.getRepeat()));
        mSceneConditionItemBean.setProductKey("0");
        sceneDataBean.addSceneCondtionItems(mSceneConditionItemBean);
        TLogUtils.d("mSceneConditionItemBean.toStr() mSceneConditionItemBean.toStr() = " + mSceneConditionItemBean.toStr());
        updateEditStatus();
    }

}
