/*
 * Backs a screen where the user picks one capability of a device and a value for it, to build a
 * scene condition or a scene action. onActivityCreate reads the mode and device details from the
 * Intent, loads the product's abilities from SceneDevAbilityDb filtered by mode, and hands them to
 * the activity. Tapping an ability prepares or reuses a condition or action bean for that
 * identifier, then opens a color, list or number picker. The picker callback writes the value into
 * the bean, keeps the bean in the mode's list, mirrors the choice onto the matching ability row,
 * and calls onClickAddBtn, which posts the list on EventBus and tells the activity to add the
 * items. The pending bean fields are shared between the click and the picker callback, so a picked
 * value always lands on the ability clicked last.
 */
package com.ralsadex.tsmart.scenes.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.ralsadex.tsmart.common.bean.Alias;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.SceneDevAbilityDb;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.ui.PickViewUtils;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.scenes.util.ColorBean;
import com.ralsadex.tsmart.scenes.util.SceneDialogUtil;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.DataTypeSpec;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityDataType;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SpecEnum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDevAbilityImpl implements ISelectDevAbility {

    private Context mContext;
    /**
     * Callback target for onUpdateDevItem (refreshing the ability rows) and addDevItems (after
     * each publish).
     */
    private SelectDevAbilityActivity mSelectDevAbilityActivity;

    /**
     * Taken from the stored device when one is found; here it only appears in loadData's log line.
     */
    private List<Alias> mAliasList;
    /**
     * "1" means condition mode and "2" action mode, from the "type" extra; onActivityCreate and
     * both select callbacks treat any value other than "1" as action mode, while the click, load,
     * publish and clear paths test for "2" explicitly.
     */
    private String actionOrConditionType;
    private String devId;
    private String devName;
    private String productKey;
    private String iconUrl;
    private String platform;

    /**
     * Stays null when DeviceDB has no device for devId, which also leaves mAliasList null.
     */
    private Device mCurDev;

    //条件需要维护的
    private ArrayList<SceneConditionItemBean> mConditionItems;
    /**
     * Condition bean for the ability clicked last; reset to null on every click, then taken from
     * mConditionItems by matching key or newly created by clickCondtion.
     */
    private SceneConditionItemBean mSceneConditionItemBean;

    //动作需要维护的
    private ArrayList<SceneActionItemBean> mActionItems;
    /**
     * Action bean for the ability clicked last, kept the same way as the condition bean by
     * clickAction.
     */
    private SceneActionItemBean mSceneActionItemBean;

    /**
     * Abilities shown by the activity, already filtered by mode; each row's selectKey and
     * selectName mirror the value chosen for it.
     */
    private ArrayList<DeviceAbilityBean> deviceAbilityList = new ArrayList<>();

    /**
     * Identifier of the ability clicked last; passed to the dialogs and compared with "RGBColor"
     * to pick the color dialog.
     */
    private String selectIdentify;

    public SelectDevAbilityImpl(Context mContext, SelectDevAbilityActivity mSelectDevAbilityActivity) {
        this.mContext = mContext;
        this.mSelectDevAbilityActivity = mSelectDevAbilityActivity;
    }

    /**
     * Any exception while reading extras or querying the device is printed and swallowed, so the
     * list creation and loadData still run with whatever fields were set before it.
     */
    @Override
    public void onActivityCreate(Intent intent) {
        try {
            actionOrConditionType = intent.getStringExtra("type");
            devId = intent.getStringExtra("devId");
            devName = intent.getStringExtra("devName");
            productKey = intent.getStringExtra("productKey");
            iconUrl = intent.getStringExtra("iconUrl");
            platform = intent.getStringExtra("platform");

            mCurDev = DeviceDB.getDeviceByDeviceId(devId);
            if (mCurDev != null) {
                mAliasList = mCurDev.getAlias();
            }

            TLogUtils.d("onActivityCreate actionOrConditionType = " + actionOrConditionType
                    + ", productKey = " + productKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the current mode's list is created; the other stays null, which later code handles
        // with null checks or lazy creation.
        if ("1".equalsIgnoreCase(actionOrConditionType)) {
            mConditionItems = new ArrayList<>();
        } else {
            mActionItems = new ArrayList<>();
        }
        // Runs last, so productKey and the mode are already known when abilities are filtered.
        loadData();
    }

    /**
     * The bean is prepared before any dialog opens, because the dialog callbacks write into
     * whichever bean is pending at that moment.
     */
    @Override
    public void clickDeviceAbilityItem(DeviceAbilityBean mDeviceAbilityBean) {
        // Clearing both beans first makes clickCondtion or clickAction look the identifier up
        // afresh instead of reusing the previous ability's bean.
        mSceneConditionItemBean = null;
        mSceneActionItemBean = null;
        selectIdentify = mDeviceAbilityBean.getIdentifier();
        TLogUtils.d("clickDeviceAbilityItem selectIdentify = " + selectIdentify + ", mDeviceAbilityBean.getDataType() = " + mDeviceAbilityBean.getDataType());
        DeviceAbilityDataType mDeviceAbilityDataType = mDeviceAbilityBean.getDataType();
        // An ability with no data type gets neither a bean nor a dialog.
        if (mDeviceAbilityDataType != null) {

            if ("1".equalsIgnoreCase(actionOrConditionType)) { //条件
                //条件是维护一个独立的bean
                clickCondtion(mDeviceAbilityBean);
            }

            if ("2".equalsIgnoreCase(actionOrConditionType)) {   //动作
                //动作是维护一个独立的bean
                clickAction(mDeviceAbilityBean);
            }

            // Matched case-insensitively; the color dialog replaces the spec-driven pickers, so
            // this path needs no specs.
            if ("RGBColor".equalsIgnoreCase(selectIdentify)) { //彩灯，特殊处理

                SceneDialogUtil.showColorDialog(mContext, selectIdentify, null, mDeviceAbilityBean.getSelectKey(),
                        new SceneDialogUtil.ISceneSpecSeekDialog() {
                            @Override
                            public void selectSpecDataCallback(int color) {
                                // Splits the picked ARGB int into its red, green and blue
                                // channels, stored as decimal strings in the ColorBean.
                                int a = Color.red(color);
                                int g = Color.green(color);
                                int b = Color.blue(color);
                                ColorBean mColorBean = new ColorBean("" + a, "" + g, "" + b);
                                String showColor = mColorBean.toJsonString(mColorBean);
                                TLogUtils.d("showColorDialog a = " + a + ", g = " + g + ", b = " + b + ", showColor = " + showColor);
                                // A null spec means no unit is appended, so the JSON string is
                                // both value and display name; the result is published at once.
                                onSelectSpecDataCallback(null, showColor);
                                onClickAddBtn();
                            }

                            @Override
                            public void clearSelect(String key, String nameOrValue) {
                                onDevAbilityClearCallback(nameOrValue);
                            }
                        });
                // Skips the spec-driven pickers below.
                return;
            }

            DataTypeSpec mDataTypeSpec = mDeviceAbilityDataType.getSpecs();
            // Without specs there is nothing to build a picker from, so the click only leaves the
            // prepared bean pending.
            if (mDataTypeSpec == null) {
                TLogUtils.d("clickDeviceAbilityItem mDataTypeSpec =  null,return");
                return;
            }
            TLogUtils.d("clickDeviceAbilityItem mDataTypeSpec = " + mDataTypeSpec.toStr() + ", mDeviceAbilityDataType.getType() = " + mDeviceAbilityDataType.getType());

            // At most one picker opens; a type none of the three SceneUtil checks accepts opens
            // nothing.
            if (SceneUtil.isListDialog(mDeviceAbilityDataType.getType())) { //列表
                selectDevAbilityInList(mDataTypeSpec.getEnums(), mDeviceAbilityBean.getSelectKey());
            } else if (SceneUtil.isFloatPickViewDialog(mDeviceAbilityDataType.getType())) {//滚轮
                selectDevAbilityInFloatPick(mDataTypeSpec);
            } else if (SceneUtil.isIntPickViewDialog(mDeviceAbilityDataType.getType())) { //滚轮
                selectDevAbilityInIntPick(mDataTypeSpec);
            }
        }
    }

    /**
     * Posts only when BaseUtil.isValidData accepts the current mode's list, yet addDevItems is
     * called in every case, even when nothing was posted.
     */
    @Override
    public void onClickAddBtn() {
        TLogUtils.d(" onClickAddBtn ");
        if ("1".equalsIgnoreCase(actionOrConditionType) && BaseUtil.isValidData(mConditionItems)) {
            SceneUpdateEvent mSceneUpdateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_ADD_DEV_CONDITION);
            mSceneUpdateEvent.setmConditionItems(mConditionItems);
            EventBus.getDefault().post(mSceneUpdateEvent);
        } else if ("2".equalsIgnoreCase(actionOrConditionType) && BaseUtil.isValidData(mActionItems)) {
            SceneUpdateEvent mSceneUpdateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_ADD_DEV_ACTION);
            mSceneUpdateEvent.setmActionItems(mActionItems);
            EventBus.getDefault().post(mSceneUpdateEvent);
        }
        mSelectDevAbilityActivity.addDevItems();
    }

    /**
     * Matches the clicked identifier against existing keys case-insensitively and reuses the first
     * match; otherwise starts a new bean. Only type, key, names and device fields are overwritten,
     * so a reused bean keeps its earlier value until a picker callback replaces it.
     */
    private void clickCondtion(DeviceAbilityBean mDeviceAbilityBean) {
        //条件
        TLogUtils.d("clickCondtion mSceneConditionItemBean(0) = " + mSceneConditionItemBean);
        if (BaseUtil.isValidData(mConditionItems)) {
            for (SceneConditionItemBean item : mConditionItems) {
                if (item.getKey().equalsIgnoreCase(mDeviceAbilityBean.getIdentifier())) {
                    mSceneConditionItemBean = item;
                    break;
                }
            }
        }

        TLogUtils.d("clickCondtion mSceneConditionItemBean(1) = " + mSceneConditionItemBean);
        if (mSceneConditionItemBean == null) {
            mSceneConditionItemBean = new SceneConditionItemBean();
        }
        TLogUtils.d("clickCondtion mSceneConditionItemBean(2) = " + mSceneConditionItemBean);
        mSceneConditionItemBean.setConditionType(mDeviceAbilityBean.getModelType());
        mSceneConditionItemBean.setKey(mDeviceAbilityBean.getIdentifier());
        mSceneConditionItemBean.setKeyName(mDeviceAbilityBean.getName());

        mSceneConditionItemBean.setDeviceId(devId);
        mSceneConditionItemBean.setDeviceName(devName);
        mSceneConditionItemBean.setProductKey(productKey);

        mSceneConditionItemBean.setIconUrl(iconUrl);
        mSceneConditionItemBean.setPlatform(platform);
    }

    /**
     * Same lookup-or-create as clickCondtion, for the action bean and mActionItems; a reused bean
     * likewise keeps its old value until a new one is picked.
     */
    private void clickAction(DeviceAbilityBean mDeviceAbilityBean) {
        if (BaseUtil.isValidData(mActionItems)) {
            for (SceneActionItemBean item : mActionItems) {
                if (item.getKey().equalsIgnoreCase(mDeviceAbilityBean.getIdentifier())) {
                    mSceneActionItemBean = item;
                    break;
                }
            }
        }

        TLogUtils.d("clickAction mSceneActionItemBean(1) = " + mSceneActionItemBean);
        if (mSceneActionItemBean == null) {
            mSceneActionItemBean = new SceneActionItemBean();
        }
        mSceneActionItemBean.setActionType(mDeviceAbilityBean.getModelType());
        mSceneActionItemBean.setKey(mDeviceAbilityBean.getIdentifier());
        mSceneActionItemBean.setKeyName(mDeviceAbilityBean.getName());

        mSceneActionItemBean.setDeviceId(devId);
        mSceneActionItemBean.setDeviceName(devName);
        mSceneActionItemBean.setProductKey(productKey);

        mSceneActionItemBean.setIconUrl(iconUrl);
        mSceneActionItemBean.setPlatform(platform);
    }


    /**
     * load data from database
     */
    private void loadData() {
        // With no product key nothing is queried and the activity receives the empty list.
        if (!TextUtils.isEmpty(productKey)) {
            ArrayList<DeviceAbilityBean> list = SceneDevAbilityDb.getDeviceAbilityList(productKey);
            if (list != null) {
                for (DeviceAbilityBean model : list) {
                    TLogUtils.d("loadData " + model.toStr() + ", mAliasList = " + mAliasList);
                    // Starts every row unselected, whatever was stored with it.
                    model.setSelectKey("");
                    model.setSelectName("");
                    // sceneType "1" rows appear only in condition mode, "2" only in action mode,
                    // and "3" in both.
                    if ("1".equalsIgnoreCase(actionOrConditionType)) {
                        if ("1".equalsIgnoreCase(model.getSceneType())
                                || "3".equalsIgnoreCase(model.getSceneType())) {
                            deviceAbilityList.add(model);
                        }
                    }

                    if ("2".equalsIgnoreCase(actionOrConditionType)) {
                        if ("2".equalsIgnoreCase(model.getSceneType())
                                || "3".equalsIgnoreCase(model.getSceneType())) {
                            deviceAbilityList.add(model);
                        }
                    }

                }
            }

        }

        // Called even when the list is empty, so the activity always gets an initial update.
        mSelectDevAbilityActivity.onUpdateDevItem(deviceAbilityList);
    }

    @Override
    public void onActivityDestroy() {

    }

    //选择后的处理
    public void onSelectSpecEnumCallback(SpecEnum mSpecEnum) {
        // Handles a pick from the list dialog: the enum key is stored as the value and the enum
        // text as the display name.
        TLogUtils.d("onSelectSpecEnumCallback mSpecEnum = " + mSpecEnum);
        // A null pick changes nothing.
        if (mSpecEnum != null) {
            TLogUtils.d("onSelectSpecEnumCallback mSpecEnum = " + mSpecEnum.toStr());

            if ("1".equalsIgnoreCase(actionOrConditionType)) {
                //条件
                //需要生成一个条件模块的显示bean
                if (mSceneConditionItemBean != null) {
                    // Does nothing if no bean is pending, for example when the last click found no
                    // data type.
                    mSceneConditionItemBean.setValue(mSpecEnum.getKey());
                    mSceneConditionItemBean.setValueName(mSpecEnum.getValue());

                    if (mConditionItems == null) {
                        mConditionItems = new ArrayList<>();
                    }

                    //重复添加，只有一个,需要删除，然后更新
                    mConditionItems.remove(mSceneConditionItemBean);
                    // Because clickCondtion hands back the list's own instance for a known key,
                    // this moves that bean to the end instead of adding a second copy; a new bean
                    // is simply appended.
                    mConditionItems.add(mSceneConditionItemBean);

                    TLogUtils.d("onSelectSpecEnumCallback mConditionItems.size() = " + mConditionItems.size() + "， mSceneConditionItemBean = " + mSceneConditionItemBean.toStr());
                    // Copies the value onto the matching ability row so the screen shows the
                    // choice.
                    updateSelectDevConItem(mSceneConditionItemBean);
                }

            } else {
                //动作
                if (mSceneActionItemBean != null) {
                    // Action counterpart of the condition branch above, writing into
                    // mSceneActionItemBean and mActionItems.
                    mSceneActionItemBean.setValue(mSpecEnum.getKey());
                    mSceneActionItemBean.setValueName(mSpecEnum.getValue());

                    if (mActionItems == null) {
                        mActionItems = new ArrayList<>();
                    }

                    //重复添加，只有一个,需要删除，然后更新
                    mActionItems.remove(mSceneActionItemBean);
                    // Moves an existing action bean to the end or appends a new one, so each key
                    // appears once.
                    mActionItems.add(mSceneActionItemBean);

                    TLogUtils.d("onSelectSpecEnumCallback mActionItems.size() = " + mActionItems.size() + "mSceneActionItemBean = " + mSceneActionItemBean.toStr());
                    updateSelectDevActionItem(mSceneActionItemBean);
                }
            }
        }
    }

    //选择后的处理
    public void onSelectSpecDataCallback(DataTypeSpec mDataTypeSpec, String selectStr) {
        // Handles picker text and color JSON: selectStr is stored unchanged as the value, while
        // the display name gets the spec's unit appended when there is one.
        TLogUtils.d("onSelectSpecDataCallback value = " + selectStr);
        if ("1".equalsIgnoreCase(actionOrConditionType)) {
            //条件
            //需要生成一个条件模块的显示bean
            if (mSceneConditionItemBean != null) {
                mSceneConditionItemBean.setValue(selectStr);
                //设置单位
                String valueName = selectStr;
                if (mDataTypeSpec != null && !TextUtils.isEmpty(mDataTypeSpec.getUnit())) {
                    // For example, picked text "50" with unit "%" stores value "50" and display
                    // name "50%"; with no spec or an empty unit both are "50".
                    valueName = selectStr + mDataTypeSpec.getUnit();
                }
                mSceneConditionItemBean.setValueName(valueName);

                if (mConditionItems == null) {
                    mConditionItems = new ArrayList<>();
                }

                //重复添加，只有一个,需要删除，然后更新
                mConditionItems.remove(mSceneConditionItemBean);
                mConditionItems.add(mSceneConditionItemBean);

                TLogUtils.d("onSelectSpecDataCallback mConditionItems.size() = " + mConditionItems.size() + "， mSceneConditionItemBean = " + mSceneConditionItemBean.toStr());
                updateSelectDevConItem(mSceneConditionItemBean);
            }

        } else {
            //动作
            if (mSceneActionItemBean != null) {
                // Same value and unit handling as the condition branch, applied to the pending
                // action bean.
                mSceneActionItemBean.setValue(selectStr);

                //设置单位
                String valueName = selectStr;
                if (mDataTypeSpec != null && !TextUtils.isEmpty(mDataTypeSpec.getUnit())) {
                    valueName = selectStr + mDataTypeSpec.getUnit();
                }
                mSceneActionItemBean.setValueName(valueName);

                if (mActionItems == null) {
                    mActionItems = new ArrayList<>();
                }

                //重复添加，只有一个,需要删除，然后更新
                mActionItems.remove(mSceneActionItemBean);
                // Keeps one entry per action bean, as in the condition branch.
                mActionItems.add(mSceneActionItemBean);

                TLogUtils.d("onSelectSpecDataCallback mActionItems.size() = " + mActionItems.size() + "mSceneActionItemBean = " + mSceneActionItemBean.toStr());
                updateSelectDevActionItem(mSceneActionItemBean);
            }
        }
    }

    /**
     * Clears the pending bean's value and name and drops it from the list, so the next publish
     * leaves it out; a null nameOrValue is ignored.
     */
    public void onDevAbilityClearCallback(String nameOrValue) {
        if (nameOrValue != null) {
            if ("1".equalsIgnoreCase(actionOrConditionType)) {
                //条件
                if (mSceneConditionItemBean != null) {
                    mSceneConditionItemBean.setValue("");
                    mSceneConditionItemBean.setValueName("");
                    if (mConditionItems != null) {
                        // The bean itself stays pending, so picking again for the same ability
                        // re-adds it.
                        mConditionItems.remove(mSceneConditionItemBean);
                        TLogUtils.d("onDevAbilityClearCallback mConditionItems.size() = " + mConditionItems.size());
                    }
                    // With value and name now empty, the row's selection is blanked too.
                    updateSelectDevConItem(mSceneConditionItemBean);
                }
            }

            if ("2".equalsIgnoreCase(actionOrConditionType)) {
                //动作
                if (mSceneActionItemBean != null) {
                    mSceneActionItemBean.setValue("");
                    mSceneActionItemBean.setValueName("");
                    if (mActionItems != null) {
                        mActionItems.remove(mSceneActionItemBean);
                        TLogUtils.d("onDevAbilityClearCallback mActionItems.size() = " + mActionItems.size());
                    }
                    updateSelectDevActionItem(mSceneActionItemBean);
                }
            }
        }
    }

    /**
     * Copies value and name onto every row whose identifier matches the bean's key
     * case-insensitively, refreshing the activity once per match; an empty key or no match leaves
     * the screen untouched.
     */
    public void updateSelectDevConItem(SceneConditionItemBean sceneConditionItemBea) {
        TLogUtils.d("onDevConItemCallback mSceneConditionItemBean = " + sceneConditionItemBea);
        if (sceneConditionItemBea != null && deviceAbilityList != null) {
            TLogUtils.d("onDevConItemCallback mSceneConditionItemBean = " + sceneConditionItemBea.toStr());
            for (DeviceAbilityBean item : deviceAbilityList) {
                if (!TextUtils.isEmpty(sceneConditionItemBea.getKey()) && sceneConditionItemBea.getKey().equalsIgnoreCase(item.getIdentifier())) {
                    item.setSelectName(sceneConditionItemBea.getValueName());
                    item.setSelectKey(sceneConditionItemBea.getValue());
                    mSelectDevAbilityActivity.onUpdateDevItem(deviceAbilityList);
                }
            }
        }
    }

    /**
     * Action counterpart of updateSelectDevConItem, with the same matching and refresh rules.
     */
    public void updateSelectDevActionItem(SceneActionItemBean mSceneActionItemBean) {
        TLogUtils.d("updateSelectDevActionItem mSceneActionItemBean = " + mSceneActionItemBean);
        if (mSceneActionItemBean != null && deviceAbilityList != null) {
            TLogUtils.d("onDevConItemCallback mSceneActionItemBean = " + mSceneActionItemBean.toStr());
            for (DeviceAbilityBean item : deviceAbilityList) {
                if (!TextUtils.isEmpty(mSceneActionItemBean.getKey()) && mSceneActionItemBean.getKey().equalsIgnoreCase(item.getIdentifier())) {
                    item.setSelectName(mSceneActionItemBean.getValueName());
                    item.setSelectKey(mSceneActionItemBean.getValue());
                    mSelectDevAbilityActivity.onUpdateDevItem(deviceAbilityList);
                }
            }
        }
    }

    /**
     * The row's current selectKey is handed to the dialog along with the options; a pick is stored
     * and published at once, while a clear only removes the bean.
     */
    private void selectDevAbilityInList(ArrayList<SpecEnum> list, String selectKey) {
        SceneDialogUtil.showBottomListDialog(mContext, selectIdentify, list, selectKey, new SceneDialogUtil.ISceneSpecEnumDialog() {
            @Override
            public void selectSpecEnumCallback(SpecEnum mSpecEnum) {
                onSelectSpecEnumCallback(mSpecEnum);
                onClickAddBtn();
            }

            @Override
            public void clearSelect(String key, String nameOrValue) {
                onDevAbilityClearCallback(nameOrValue);
            }
        });
    }

    /**
     * Builds the float picker from min, max and step; min and max must parse as floats.
     */
    private void selectDevAbilityInFloatPick(DataTypeSpec mDataTypeSpec) {
        Float min = Float.parseFloat(mDataTypeSpec.getMin());
        Float max = Float.parseFloat(mDataTypeSpec.getMax());
        // A missing step stays 0 and is passed to getShowFloatData as it is.
        Float step = 0.0F;
        if (!TextUtils.isEmpty(mDataTypeSpec.getStep())) {
            step = Float.parseFloat(mDataTypeSpec.getStep());
        }
        List<IPickerViewData> list = SceneUtil.getInstance().getShowFloatData(min, max, step);

        int defValueSelect = 0;
        String valueSelect = mDataTypeSpec.getDefaultValue();
        // The start index is derived only when a default exists and step is non-zero; otherwise it
        // is 0.
        if (!TextUtils.isEmpty(valueSelect) && step != 0) {
            float value = Float.parseFloat(valueSelect);
            // For example, min 16, step 0.5 and default 20 give (20 − 16) / 0.5 = 8, truncated to
            // int.
            defValueSelect = (int) ((Float.valueOf(value) - min) / step);
        }

        TLogUtils.d("selectDevAbilityInFloatPick mDataTypeSpec = " + mDataTypeSpec.toStr() + ", defValueSelect = " + defValueSelect);
        // Opened with an empty title.
        selectDevPick(mDataTypeSpec, list, "", defValueSelect);
    }

    /**
     * Builds the integer picker; min and max must parse as ints, while an unparsable step is
     * printed and left at 0.
     */
    private void selectDevAbilityInIntPick(DataTypeSpec mDataTypeSpec) {
        int min = Integer.parseInt(mDataTypeSpec.getMin());
        int max = Integer.parseInt(mDataTypeSpec.getMax());
        int step = 0;
        if (!TextUtils.isEmpty(mDataTypeSpec.getStep())) {
            try {
                step = Integer.parseInt(mDataTypeSpec.getStep());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A step of 0 is passed to getShowNumDatas unchanged.
        List<IPickerViewData> list = SceneUtil.getInstance().getShowNumDatas(min, max, step);

        int defValueSelect = 0;
        String valueSelect = mDataTypeSpec.getDefaultValue();
        if (!TextUtils.isEmpty(valueSelect)) {
            try {
                defValueSelect = Integer.parseInt(valueSelect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Integer division truncates. For example, min 16, step 1 and default 20 give index 4.
            // A step below 1 counts as 1, as in the list.
            defValueSelect = (defValueSelect - min) / (step < 1 ? 1 : step);
        }

        selectDevPick(mDataTypeSpec, list, "", defValueSelect);
    }

    /**
     * options1 indexes into the same list shown, and that entry's text becomes the value, with the
     * spec supplying the unit; any exception here is printed, and then nothing is stored or
     * published.
     */
    private void selectDevPick(final DataTypeSpec mDataTypeSpec, final List<IPickerViewData> list, String dialogTitle, int defCurrentPosition) {
        // defCurrentPosition is handed to the picker together with the list.
        PickViewUtils.getPickViewUtils().initNOptionPickerByScene(mContext, list, null, dialogTitle, "",
                defCurrentPosition, 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        try {
                            TLogUtils.d("initNOptionPickerByScene options1 = " + options1 + " , " + list.get(options1).getPickerViewText());
                            // The spec is passed so onSelectSpecDataCallback can append its unit.
                            onSelectSpecDataCallback(mDataTypeSpec, list.get(options1).getPickerViewText());
                            onClickAddBtn();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
