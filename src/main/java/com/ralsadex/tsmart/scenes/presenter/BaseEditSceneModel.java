/*
 * Holds the working copy of a scene being created or edited and keeps the edit screen in step with
 * it. Condition and action edits are written into the shared SceneDataBean. Each edit path then
 * ends in refreshUiByConditionUpdate or refreshUiByActionUpdate, which post a SceneUpdateEvent on
 * EventBus, switch the right button to SAVE once an existing scene was loaded through
 * getSceneInfo, and revalidate so the view can enable or disable saving. addScene and updateScene
 * send the bean through the scene manager, store the returned entity locally with icon info and
 * effect time, and report back through IBaseSceneEditView. The cached device list is read from
 * DeviceDB once, at construction, and is filtered by each device's ability entry.
 */
package com.ralsadex.tsmart.scenes.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.contrarywind.interfaces.IPickerViewData;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.scene.DeviceAbilityEntity;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntity;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.PublicTslDb;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.database.SceneDevAbilityDb;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.IntPickItemBean;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseEditSceneModel implements IBaseEditSceneModel
{

    /**
     * Process-wide slot for the current model, filled from outside through setmBaseEditSceneModel
     * and cleared in onActivityDestroy; getIBaseEditSceneModel returns null before it is set or
     * after destruction.
     */
    public static IBaseEditSceneModel mBaseEditSceneModel;
    /**
     * View that receives button, dialog, progress and finish callbacks; set through
     * setBaseSceneEditView.
     */
    private IBaseSceneEditView baseSceneEditView;
    /**
     * Picker items built by getShowDelayTime, rebuilt from scratch on every call.
     */
    private List<IPickerViewData> mDelayTimes;

    /**
     * The scene being edited; it is public and handed out by getSceneDataBean, and getSceneInfo
     * merges server fields into this same object instead of replacing it, so references already
     * handed out stay current.
     */
    public SceneDataBean sceneDataBean;
    private List<Device> deviceList;
    /**
     * Result of the last getFilterDevList(String) call, returned unchanged by the no-argument
     * overload; null until that call has run.
     */
    private List<Device> filterDevList;
    private SceneUtil.SceneRightBtnTypeEnum sceneRightBtnTypeEnum;

    /**
     * Set true on the first condition or action change after getSceneInfo; nothing in this class
     * resets it.
     */
    private boolean hasUpdateScene = false;
    /**
     * Marks that an existing scene was requested through getSceneInfo; only then does
     * updateEditStatus switch the button to SAVE.
     */
    private boolean isSceneInfoStatus = false;

    public BaseEditSceneModel()
    {
        TLogUtils.d("BaseEditSceneModel");
        deviceList = new ArrayList<>();
        updateDevList();
    }

    private void updateDevList()
    {
        // Called only from the constructor, so later changes in DeviceDB reach getFilterDevList
        // and updateIconInfo only through a new model; getDev reads the database fresh instead.
        deviceList = DeviceDB.getAllDevice();
    }

    public static IBaseEditSceneModel getIBaseEditSceneModel()
    {
        return mBaseEditSceneModel;
    }

    public static void setmBaseEditSceneModel(IBaseEditSceneModel mBaseEditSceneModel)
    {
        BaseEditSceneModel.mBaseEditSceneModel = mBaseEditSceneModel;
    }

    @Override
    public void setSceneDataBean(SceneDataBean bean)
    {
        sceneDataBean = bean;
    }

    @Override
    public void setBaseSceneEditView(IBaseSceneEditView baseSceneEditView)
    {
        this.baseSceneEditView = baseSceneEditView;
    }

    @Override
    public List<Device> getDevList()
    {
        return deviceList;
    }

    @Override
    public List<Device> getFilterDevList(String sceneType)
    {
        // With no usable device list the result is null, and filterDevList keeps its previous
        // value.
        if (!BaseUtil.isValidData(deviceList))
            return null;
        for (Device dev : deviceList)
        {
            TLogUtils.d("getFilterDevList  dev.getProductKey() = " + dev.getProductKey() + ", showName = " + dev.getShowName() + " , isonline = " + dev.getIsOnline() + ",dev = " + dev);
        }
        // A fresh list on every call; a sceneType other than "1" or "2" leaves it empty. Example:
        // sceneType "1" keeps devices whose ability scene type is "1" or "3", and "2" keeps "2" or
        // "3", so a device of type "3" appears for both.
        filterDevList = new ArrayList<>();
        if ("1".equalsIgnoreCase(sceneType))
        {
            filterDevList.clear();
            for (Device dev : deviceList)
            {
                // Devices with no ability entry, or whose entry has no options, are skipped in
                // both branches.
                DeviceAbilityEntity deviceAbilityEntity = SceneDevAbilityDb.getDeviceAbilityEntity(dev.getProductKey());
                //过滤调不符合条件的能力图谱设备
                if (deviceAbilityEntity == null
                        || !BaseUtil.isValidData(deviceAbilityEntity.getOptions()))
                    continue;
                String sceneTypeAbility = deviceAbilityEntity.getSceneType();
                if ("1".equalsIgnoreCase(sceneTypeAbility)
                        || "3".equalsIgnoreCase(sceneTypeAbility))
                {
                    filterDevList.add(dev);
                }
            }
        }

        if ("2".equalsIgnoreCase(sceneType))
        {
            filterDevList.clear();
            for (Device dev : deviceList)
            {
                DeviceAbilityEntity deviceAbilityEntity = SceneDevAbilityDb.getDeviceAbilityEntity(dev.getProductKey());
                //过滤调不符合条件的能力图谱设备
                if (deviceAbilityEntity == null
                        || !BaseUtil.isValidData(deviceAbilityEntity.getOptions()))
                    continue;
                String sceneTypeAbility = deviceAbilityEntity.getSceneType();
                if ("2".equalsIgnoreCase(sceneTypeAbility)
                        || "3".equalsIgnoreCase(sceneTypeAbility))
                {
                    filterDevList.add(dev);
                }
            }
        }

        for (Device dev : filterDevList)
        {
            TLogUtils.d("getFilterDevList(filterDev)  dev.getProductKey() = " + dev.getProductKey() + ", showName = " + dev.getShowName() + " , isonline = " + dev.getIsOnline());
        }
        return filterDevList;
    }

    @Override
    public List<Device> getFilterDevList()
    {
        return filterDevList;
    }

    @Override
    public PulicTslEntity getPulicTslEntity(String dataId)
    {
        return PublicTslDb.getPulicTslEntity(dataId);
    }

    @Override
    @Deprecated
    public List<IPickerViewData> getShowDelayTime()
    {
        // Builds 60 items with values 0 through 59, each labelled with its own number.
        mDelayTimes = new ArrayList<>();
        for (int i = 0; i <= 59; i++)
        {
            IntPickItemBean itemBean = new IntPickItemBean();
            itemBean.setDelayTime(i + "");
            itemBean.setValue(i);
            mDelayTimes.add(itemBean);
        }
        return mDelayTimes;
    }

    @Override
    public void addActionsDalayItem(int hour, int minute, int sec)
    {

        TLogUtils.d("addActionsDalayItem  hour = " + hour + ",  minute = " + minute + ", second = " + sec);
        // the hour value is not part of the delay
        int totalSec = minute * 60 + sec;
        SceneActionItemBean item = new SceneActionItemBean();
        // The delay is tagged with actionType "common", which is what the validity checks treat as
        // a delay rather than a real action.
        item.setActionType("common");
        item.setKey("delay");
        item.setValue(totalSec + "");
        item.setCondition("second");
        item.setProductKey("1");
        sceneDataBean.addSceneActionItems(item);
        refreshUiByActionUpdate();
        TLogUtils.d("addActionsDalayItem  sec = " + totalSec);
    }

    @Override
    public SceneDataBean getSceneDataBean()
    {
        // Creates an empty bean on demand, so callers before setSceneDataBean or after
        // onActivityDestroy get a non-null object.
        if (this.sceneDataBean == null)
            this.sceneDataBean = new SceneDataBean();
        return this.sceneDataBean;
    }


    /**
     * 如果情景的类型是手动情景，则可以不需要满足时机。但是动作一定有不是延时的动作。<br>
     * 如果情景类型是自动情景，则，时机，条件，必须有，动作有一定有不是延时的动作。<br>
     *
     * @param updateBtnClickStatus if ture 更新保存按钮是否可点击状态
     * @return true:满足要求，false:不满足要求
     */
    @Override
    public boolean isValidScene(boolean updateBtnClickStatus)
    {
        // Scene type "1" is checked as manual and "0" as automatic; any other type, or a null
        // bean, disables the save button even when updateBtnClickStatus is false.
        if (this.sceneDataBean != null && "1"
                .equalsIgnoreCase(this.sceneDataBean.getSceneType()))
        {
            //手动情景
            return isValidManualScene(updateBtnClickStatus);
        } else if (this.sceneDataBean != null && "0"
                .equalsIgnoreCase(this.sceneDataBean.getSceneType()))
        {
            //自动情景
            return isValidAutoScene(updateBtnClickStatus);
        } else
        {
            if (baseSceneEditView != null)
                baseSceneEditView.updateRightBtnClick(false);
            //不是手动，也不是自动。
            return false;
        }
    }

    private boolean isValidManualScene(boolean updateBtnClickStatus)
    {
        if (sceneDataBean != null
                && BaseUtil.isValidData(sceneDataBean.getActions()))
        {
            // Example: actions [delay 150, turn light on] pass on the second item; a list holding
            // only "common" delays falls through to false.
            for (SceneActionItemBean sceneActionItemBean : sceneDataBean.getActions())
            {
                if (!"common".equalsIgnoreCase(sceneActionItemBean.getActionType()))
                {
                    if (updateBtnClickStatus && baseSceneEditView != null)
                        baseSceneEditView.updateRightBtnClick(true);
                    //不是时间延时动作，则满足
                    return true;
                }
            }
        }
        //都不符合，则不满足
        if (baseSceneEditView == null || !updateBtnClickStatus)
            return false;
        baseSceneEditView.updateRightBtnClick(false);
        return false;
    }

    /**
     * Needs at least one non-"common" action and at least one condition. The bean is not checked
     * for null here because isValidScene only calls this for a non-null bean.
     */
    private boolean isValidAutoScene(boolean updateBtnClickStatus)
    {
        boolean isValidAction;
        boolean isValidCondtion;
        if (BaseUtil.isValidData(sceneDataBean.getActions()))
        {
            // isCom turns false and the loop stops at the first non-common action; if every action
            // is common it stays true. Example: [delay, delay] leaves isValidAction false; [delay,
            // switch] stops at switch with isValidAction true.
            boolean isCom = true;
            for (SceneActionItemBean sceneActionItemBean : sceneDataBean
                    .getActions())
            {
                isCom = "common"
                        .equalsIgnoreCase(sceneActionItemBean.getActionType());
                if (!isCom) break;
            }
            isValidAction = !isCom;
        } else
        {
            isValidAction = false;
        }

        isValidCondtion = BaseUtil.isValidData(sceneDataBean.getConditions());

        TLogUtils.d("isValidAutoScene  isValidAction = " + isValidAction
                + ",  isValidCondtion = " + isValidCondtion);
        if (isValidAction && isValidCondtion)
        {
            if (baseSceneEditView != null && updateBtnClickStatus)
                baseSceneEditView.updateRightBtnClick(true);
            return true;
        } else
        {
            if (baseSceneEditView != null && updateBtnClickStatus)
                baseSceneEditView.updateRightBtnClick(false);
            return false;
        }

    }

    @Override
    public void onActivityDestroy()
    {
        // With the conditions cleared and both the static and bean references dropped, later
        // methods that guard on a null bean return early, while getSceneDataBean hands out a fresh
        // empty bean.
        if (sceneDataBean != null)
            sceneDataBean.clearSceneConItems();
        mBaseEditSceneModel = null;
        sceneDataBean = null;
    }

    /**
     * 返回 false，表示 不可点击（已添加时间时机）。<br>
     * 返回 ture, 表示 可点击。<br>
     */
    @Override
    public boolean isTimeEffClick()
    {
        // Example: once a condition with conditionType "common" and key "time" is present the
        // result is false, so the view can block a second time condition.
        boolean isAdd = false;
        if (sceneDataBean != null
                && BaseUtil.isValidData(sceneDataBean.getConditions()))
        {
            for (SceneConditionItemBean item : sceneDataBean.getConditions())
            {
                if ("common".equalsIgnoreCase(item.getConditionType()) && "time".equalsIgnoreCase(item.getKey()))
                {
                    isAdd = true;
                    break;
                }
            }
        }
        return !isAdd;
    }

    @Override
    public void clearEffectTime() {

    }

    @Override
    public void resetEffectTime() {

    }

    /**
     * 更新情景信息
     */
    @Override
    public void addDevCon(List<SceneConditionItemBean> list)
    {

        // sceneDataBean must be set before this call, since it is dereferenced here before any
        // check.
        TLogUtils.d("addDevCon sceneDataBean.getConditions() = " + sceneDataBean.getConditions());
        // A null or empty input changes nothing and skips the UI refresh.
        if (!BaseUtil.isValidData(list))
        {
            TLogUtils.d("addDevCon return");
            return;
        }
        if (sceneDataBean.getConditions() == null)
        {
            ArrayList<SceneConditionItemBean> arrayList = new ArrayList<>();
            sceneDataBean.setConditions(arrayList);
        }
        // When the scene has no conditions yet, the whole input is appended as given, without the
        // per-item replacement below, so duplicates inside the input are kept.
        if (sceneDataBean.getConditions().size() == 0)
        {
            sceneDataBean.getConditions().addAll(list);
        } else
        {
            for (SceneConditionItemBean sceneConditionItemBean : list)
            {
                TLogUtils.d("addDevCon  sceneConditionItemBean.toStr() = " + sceneConditionItemBean
                        .toStr());
                // Common conditions replace existing ones by key; device conditions replace an
                // entry with the same device id, condition type and key, or are appended when none
                // matches. Example: existing [device A temperature], incoming device A temperature
                // replaces it, incoming device B temperature is appended.
                if ("common".equalsIgnoreCase(sceneConditionItemBean.getConditionType()))
                {
                    updateComCondition(sceneConditionItemBean);
                    continue;
                }
                boolean isUpdate = updateDevCon(sceneConditionItemBean);
                TLogUtils.d("addDevCon  isUpdate = " + isUpdate);
                if (!isUpdate)
                    sceneDataBean.addSceneCondtionItems(sceneConditionItemBean);
            }
        }
        refreshUiByConditionUpdate();
    }

    /**
     * 更服务是否存在。如果存在，删除。再添加最新的<br>
     * 如果不存在，直接返回 false. 继续添加<br>
     */
    private boolean updateDevCon(SceneConditionItemBean sceneConditionItemBean)
    {
        // Matching is case-insensitive on device id, condition type and key, and calls them on the
        // incoming item, so all three must be non-null.
        boolean isMatchDevCon = false;
        for (SceneConditionItemBean item : sceneDataBean.getConditions())
        {
            if (sceneConditionItemBean.getDeviceId().equalsIgnoreCase(item.getDeviceId())
                    && sceneConditionItemBean.getConditionType().equalsIgnoreCase(item.getConditionType())
                    && sceneConditionItemBean.getKey().equalsIgnoreCase(item.getKey()))
            {
                isMatchDevCon = true;
                break;
            }
        }

        if (isMatchDevCon)
        {
            // The incoming item is handed to the bean for removal and then added, so the entry
            // kept afterwards is the new one.
            sceneDataBean.removeSceneConItem(sceneConditionItemBean);
            sceneDataBean.addSceneCondtionItems(sceneConditionItemBean);
        }

        return isMatchDevCon;
    }

    /**
     * 更新本地的情景时机
     */
    private void updateComCondition(SceneConditionItemBean sceneConditionItemBean)
    {
        // Does nothing for an empty key or when the condition list is null; otherwise the bean
        // drops entries for this key before the new one is added.
        if (sceneDataBean.getConditions() == null || TextUtils.isEmpty(sceneConditionItemBean.getKey()))
            return;
        sceneDataBean.removeSceneConItems(sceneConditionItemBean.getKey());
        sceneDataBean.addSceneCondtionItems(sceneConditionItemBean);
    }

    @Override
    public void addDevAction(List<SceneActionItemBean> sceneActionItemBeanList)
    {
        // Returns silently when either list is null, so nothing is added and no refresh runs.
        if (sceneDataBean.getActions() == null || sceneActionItemBeanList == null)
            return;
        ArrayList<SceneActionItemBean> actions = sceneDataBean.getActions();
        TLogUtils.d("addDevAction sceneDataBean " + sceneDataBean.toStr());
        for (SceneActionItemBean sceneActionItemBean : sceneActionItemBeanList)
        {
            // Counts existing actions with the same device id and key, case-insensitive. More than
            // nine, i.e. ten or more already present, rejects the whole batch: the dialog is shown
            // and no item of the list is added, not even ones that passed the check earlier.
            int size = 0;
            String deviceId = sceneActionItemBean.getDeviceId();
            String key = sceneActionItemBean.getKey();
            for (SceneActionItemBean item : actions)
            {
                if (deviceId.equalsIgnoreCase(item.getDeviceId()) &&
                        key.equalsIgnoreCase(item.getKey()))
                {
                    size++;
                }
            }

            TLogUtils.d("addDevAction sceneActionItemBean " + sceneActionItemBean.toStr() + ", size = " + size);
            if (size > 9)
            {
                baseSceneEditView.showDialog(R.string.scene_add_action_fail_title, R.string.scene_add_action_fail_content);
                return;
            }
        }
        // Items are appended only after all checks, so duplicates within one batch are not counted
        // against each other.
        sceneDataBean.getActions().addAll(sceneActionItemBeanList);
        refreshUiByActionUpdate();
    }

    @Override
    public void addScene()
    {
        if (sceneDataBean == null)
            return;
        TLogUtils.d("addScene sceneDataBean " + sceneDataBean.toStr());
        // Both callbacks dismiss the view's progress dialog; only success stores the scene
        // locally, closes the screen and posts an event, while failure shows the server message.
        TclSmartManager.getSceneManager().addScene(sceneDataBean, new IHttpBaseResponse<SceneDataBeanEntity>()
        {
            @Override
            public void onSuccess(SceneDataBeanEntity sceneDataBeanEntity)
            {
                TLogUtils.d("addScene(onSuccess) result = " + sceneDataBeanEntity);
                if (baseSceneEditView != null)
                    baseSceneEditView.disProgressDialog();
                if (sceneDataBeanEntity != null)
                {
                    // Icon info is recomputed from the current bean and the cached device list
                    // before it is copied onto the entity, so the stored copy carries icons
                    // matching what was just saved.
                    updateIconInfo();
                    //存入本地一份
                    sceneDataBeanEntity.setIconInfos(sceneDataBean.getIconInfos());
                    sceneDataBeanEntity.setEffectTime(sceneDataBean.getEffectTime());
                    SceneDataDB.insertOrReplaceSceneByID(sceneDataBeanEntity);
                }
                if (baseSceneEditView != null)
                    baseSceneEditView.finishActivity();
                ToastUtils.showShort(R.string.scene_save_scene_suc_tips);
                // Posted after the local insert, so a subscriber that reads SceneDataDB on this
                // event already finds the new scene.
                SceneUpdateEvent sceneUpdateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_ADD_SUCCEED);
                EventBus.getDefault().post(sceneUpdateEvent);
            }

            @Override
            public void onFail(String message, int code)
            {
                // Failure leaves the bean untouched and the screen open, so the same save can be
                // retried.
                super.onFail(message, code);
                if (baseSceneEditView != null)
                    baseSceneEditView.disProgressDialog();
                TLogUtils.d("addScene(onFail) code = " + code);
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    public void delSceneActionItemBean(SceneActionItemBean SceneActionItemBean)
    {
        TLogUtils.d("delSceneActionItemBean  mSceneActionItemBean = " + SceneActionItemBean);
        if (sceneDataBean == null)
        {
            TLogUtils.d("delSceneActionItemBean  sceneDataBean null");
            return;
        }
        // Removal is attempted only when the action list has data; the UI refresh and revalidation
        // run in both cases.
        ArrayList<SceneActionItemBean> list = sceneDataBean.getActions();
        if (BaseUtil.isValidData(list))
        {
            TLogUtils.d("delSceneActionItemBean  list.size()= " + list.size());
            for (SceneActionItemBean sceneActionItemBean : list)
            {
                TLogUtils.d("delSceneActionItemBean  sceneActionItemBean = " + sceneActionItemBean);
            }
            sceneDataBean.removeSceneActionItems(SceneActionItemBean);
        } else
        {
            TLogUtils.d("delSceneActionItemBean  ( list is no valid )");
        }
        refreshUiByActionUpdate();
    }

    @Override
    public Device getDev(String deviceId)
    {
        // Searches a fresh DeviceDB read rather than the cached deviceList, matching device id
        // case-insensitively; null for an empty id or when nothing matches.
        if (TextUtils.isEmpty(deviceId))
            return null;
        List<Device> list = DeviceDB.getAllDevice();
        if (BaseUtil.isValidData(list))
        {
            for (Device device : list)
            {
                if (deviceId.equalsIgnoreCase(device.getDeviceId()))
                    return device;
            }
        }
        return null;
    }

    @Override
    public void delSceneConditionItemBean(SceneConditionItemBean SceneConditionItemBean)
    {
        TLogUtils.d("delSceneConditionItemBean  mSceneConditionItemBean = " + SceneConditionItemBean);
        if (sceneDataBean == null)
        {
            TLogUtils.d("delSceneConditionItemBean  sceneDataBean null");
            return;
        }
        ArrayList<SceneConditionItemBean> list = sceneDataBean.getConditions();
        if (BaseUtil.isValidData(list))
        {
            TLogUtils.d("delSceneConditionItemBean  list.size()= " + list.size());
            for (SceneConditionItemBean conditionItemBean : list)
            {
                TLogUtils.d("delSceneConditionItemBean  sceneConditionItemBean = " + conditionItemBean);
            }
            // As with actions, removal needs a non-empty list and the refresh runs regardless,
            // which also rechecks the address and the save button.
            sceneDataBean.removeSceneConItems(SceneConditionItemBean);
        } else
        {
            TLogUtils.d("delSceneConditionItemBean  ( list is no valid )");
        }
        refreshUiByConditionUpdate();
    }

    @Override
    public void getSceneInfo(String sceneId)
    {
        // Set before the id check, so even an empty id puts the model in edit mode and later
        // changes will switch the button to SAVE.
        isSceneInfoStatus = true;
        TLogUtils.d("getSceneInfo  sid = " + sceneId + ", isSceneInfoStatus = " + isSceneInfoStatus);
        if (TextUtils.isEmpty(sceneId))
            return;
        TclSmartManager.getSceneManager().getSceneInfo(sceneId, new IHttpBaseResponse<SceneDataBean>()
        {
            @Override
            public void onSuccess(SceneDataBean sceneDataBeanNew)
            {
                if (sceneDataBeanNew == null)
                {
                    TLogUtils.d("getSceneInfo result = null");
                    return;
                }
                TLogUtils.d("getSceneInfo result = " + sceneDataBeanNew.toStr() + ", sceneDataBean = " + sceneDataBean);
                try
                {

                    // If the bean was cleared by onActivityDestroy before the reply arrives, the
                    // reply is ignored.
                    if (sceneDataBean == null) return;
                    sceneDataBean.setSceneName(sceneDataBeanNew.getSceneName());
                    sceneDataBean.setSid(sceneDataBeanNew.getSid());
                    sceneDataBean.setOperation(sceneDataBeanNew.getOperation());
                    sceneDataBean.setAddress(sceneDataBeanNew.getAddress());
                    sceneDataBean.setActions(sceneDataBeanNew.getActions());
                    sceneDataBean.setConditions(sceneDataBeanNew.getConditions());
                    sceneDataBean.setEffectTime(sceneDataBeanNew.getEffectTime());
                    // The scene type is inferred from the reply: any conditions make it automatic
                    // ("0") and post a condition refresh, otherwise it is manual ("1"). Example: a
                    // reply with one time condition and two actions becomes type "0" and posts
                    // both the condition and the action event.
                    if (BaseUtil.isValidData(sceneDataBeanNew.getConditions()))
                    {
                        sceneDataBean.setSceneType("0");
                        SceneUpdateEvent updateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_UPDATE_ITEM_CONDITION);
                        EventBus.getDefault().post(updateEvent);
                    }else
                    {
                        sceneDataBean.setSceneType("1");
                    }
                    if (baseSceneEditView != null)
                        baseSceneEditView.disProgressDialog();
                    TLogUtils.d("getSceneInfo sceneDataBean = " + sceneDataBean.toStr());
                    // update UI
                    SceneUpdateEvent updateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_UPDATE_ITEM_ACTION);
                    EventBus.getDefault().post(updateEvent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message, int code)
            {
                super.onFail(message, code);
                TLogUtils.d("getSceneInfo onFail code = " + code);
                if (baseSceneEditView != null)
                    baseSceneEditView.disProgressDialog();
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    public void setSceneName(String sceneName)
    {
        TLogUtils.d("setSceneName sceneName = " + sceneName + ", sceneDataBean.getSceneName() = " + sceneDataBean.getSceneName());
        // Empty names are ignored; the log line above already requires a non-null bean.
        if (TextUtils.isEmpty(sceneName))
            return;

        sceneDataBean.setSceneName(sceneName);
    }

    @Override
    public SceneUtil.SceneRightBtnTypeEnum getSceneRightBtnTypeEnum()
    {
        return sceneRightBtnTypeEnum;
    }

    @Override
    public void setSceneRightBtnTypeEnum(SceneUtil.SceneRightBtnTypeEnum sceneRightBtnTypeEnum)
    {
        this.sceneRightBtnTypeEnum = sceneRightBtnTypeEnum;
    }

    @Override
    public void updateScene()
    {
        if (sceneDataBean == null)
            return;
        TLogUtils.d("updateScene sceneDataBean " + sceneDataBean.toStr());
        // Unlike addScene, success keeps the screen open and only changes the right button.
        TclSmartManager.getSceneManager().updateScene(sceneDataBean, new IHttpBaseResponse<SceneDataBeanEntity>()
        {
            @Override
            public void onSuccess(SceneDataBeanEntity sceneDataBeanEntity)
            {
                TLogUtils.d("updateScene(onSuccess) result = " + sceneDataBeanEntity);
                if (sceneDataBeanEntity != null)
                {
                    updateIconInfo();
                    //存入本地一份
                    sceneDataBeanEntity.setIconInfos(sceneDataBean.getIconInfos());
                    sceneDataBeanEntity.setEffectTime(sceneDataBean.getEffectTime());
                    SceneDataDB.insertOrReplaceSceneByID(sceneDataBeanEntity);
                }
                if (baseSceneEditView != null)
                    baseSceneEditView.disProgressDialog();
                ToastUtils.showShort(R.string.scene_update_scene_suc_tips);
                // A successful update switches the button back to MORE; the next condition or
                // action change returns it to SAVE through updateEditStatus.
                setSceneRightBtnTypeEnum(SceneUtil.SceneRightBtnTypeEnum.MORE);

                if (baseSceneEditView != null)
                    baseSceneEditView.sceneRightBtnUpdate(SceneUtil.SceneRightBtnTypeEnum.MORE);
            }

            @Override
            public void onFail(String message, int code)
            {
                super.onFail(message, code);
                TLogUtils.d("updateScene(onFail) code = " + code);
                if (baseSceneEditView != null)
                    baseSceneEditView.disProgressDialog();
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    public boolean getHasUpdateScene()
    {
        return hasUpdateScene;
    }

    public void updateEditStatus()
    {
        // Has effect only after getSceneInfo; while a new scene is being created the button type
        // is left as it is.
        if (isSceneInfoStatus)
        {
            hasUpdateScene = true;
            setSceneRightBtnTypeEnum(SceneUtil.SceneRightBtnTypeEnum.SAVE);
            if (baseSceneEditView != null)
                baseSceneEditView.sceneRightBtnUpdate(SceneUtil.SceneRightBtnTypeEnum.SAVE);
        }
    }

    /**
     * 更新 IconInfo，没有图标信息时设为空列表。
     */
    private void updateIconInfo()
    {
        if (sceneDataBean == null)
            return;
        // A null or empty result is replaced by an empty list, so the bean never receives null
        // icon info from here.
        ArrayList<SceneIconInfoBean> sceneIconInfoBeans = SceneUtil.getIconInfo(sceneDataBean, deviceList);
        if (!BaseUtil.isValidData(sceneIconInfoBeans))
        {
            sceneIconInfoBeans = new ArrayList<>();
        }
        sceneDataBean.setIconInfos(sceneIconInfoBeans);
    }

    /**
     * 更新 条件
     */
    private void refreshUiByConditionUpdate()
    {
        // Looks for a condition with productKey "0" whose key is not "time"; if none exists the
        // scene address is cleared. Example: conditions holding only a time condition set the
        // address to "", while one productKey "0" condition with another key keeps it.
        boolean isAdd = false;
        for (SceneConditionItemBean item : sceneDataBean.getConditions())
        {
            if ("0".equalsIgnoreCase(item.getProductKey()))
            {
                if (!"time".equalsIgnoreCase(item.getKey()))
                {
                    isAdd = true;
                    break;
                }
            }
        }
        if (!isAdd)
            sceneDataBean.setAddress("");
        // Event first, then edit status, then validation, so the save button's enabled state
        // reflects the list as it stands after this change.
        SceneUpdateEvent updateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_UPDATE_ITEM_CONDITION);
        EventBus.getDefault().post(updateEvent);
        updateEditStatus();
        isValidScene(true);
    }

    /**
     * 更新 动作
     */
    private void refreshUiByActionUpdate()
    {
        // Same order as the condition refresh, without the address check.
        SceneUpdateEvent updateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_UPDATE_ITEM_ACTION);
        EventBus.getDefault().post(updateEvent);
        updateEditStatus();
        isValidScene(true);
    }
}
