/*
 * Builds scene conditions from the public property definitions and posts them over EventBus.
 * updateData loads clones of the public properties, minus the time property, and hands the list to
 * SelectEnvActivity. Clicking an item opens an enum list dialog or a range picker, whose result is
 * stored in a SceneConditionItemBean kept in mConditionItems. A selection rewrites the matching
 * item's select name and key and re-sends the list to the activity. onClickAddBtn then posts a
 * SceneUpdateEvent with all conditions and the address and finishes the activity; without an
 * address from setAddressText, clicks only show a toast and nothing is posted.
 */
package com.ralsadex.tsmart.scenes.edit.auto;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.blankj.utilcode.util.ToastUtils;
import com.contrarywind.interfaces.IPickerViewData;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntity;
import com.ralsadex.tsmart.common.database.PublicTslDb;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.ui.PickViewUtils;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CloneUtils;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.ConditionItemBean;
import com.ralsadex.tsmart.scenes.util.SceneDialogUtil;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItemCondition;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItemDataType;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItemDataTypeSpec;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SpecEnum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectEnvImpl  implements ISelectEnv {

    /**
     * Shared by reference with the activity after the first callback; items are edited in place so
     * the activity's list reflects selections.
     */
    private ArrayList<PropertyItem> properties = new ArrayList<>();          //环境设置
    private Context context;
    private SelectEnvActivity mSelectEnvActivity;
    /**
     * The condition being edited for the most recently clicked item; the dialog and picker
     * callbacks write into it.
     */
    private SceneConditionItemBean mSceneConditionItemBean;
    /**
     * Conditions collected so far, at most one entry per bean thanks to remove-then-add; posted
     * as-is by onClickAddBtn.
     */
    private ArrayList<SceneConditionItemBean> mConditionItems;
    /**
     * First picker column, the comparison options; the second column holds the numeric values.
     */
    private List<IPickerViewData> mConditionsPickData1 = new ArrayList<>();
    private List<IPickerViewData> mConditionsPickData2;
    private String addressText;

    public SelectEnvImpl(Context context, SelectEnvActivity mSelectEnvActivity) {
        this.context = context;
        this.mSelectEnvActivity = mSelectEnvActivity;
    }

    public void onActivityCreate(Intent intent){
        // Starts empty on each screen, so no earlier condition can be reused until one is selected
        // here.
        mConditionItems = new ArrayList<>();
    }

    public void updateData() {
        // Looked up with key "0", the same product key later set on each condition; a missing
        // entity or property list leaves the current list untouched and skips the callback.
        PulicTslEntity mPulicTslEntity = PublicTslDb.getPulicTslEntity("0");

        if (mPulicTslEntity == null || mPulicTslEntity.getProperties() == null) {
            return;
        }

        if (properties != null) {
            // Cleared in place rather than replaced, keeping the list object the activity already
            // holds.
            properties.clear();
        }

        for (PropertyItem item : mPulicTslEntity.getProperties()) {
            // Works on the clones from CloneUtils so selection fields are set on these items and
            // not on the entity's own; null clones are skipped and the time property is never
            // offered here.
            PropertyItem propertyItem = CloneUtils.clone(item);
            if (propertyItem != null) {
                TLogUtils.d("updateData propertyItem = " + propertyItem.toStr());

                if (!"time".equals(propertyItem.getIdentifier()))
                    properties.add(propertyItem);
            } else {
                TLogUtils.d("updateData propertyItem = null");
            }
        }

        if(properties!=null){
            TLogUtils.d("updateData properties " + properties.size());
        }


        mSelectEnvActivity.onUpdatePublicConItemCallback(properties);
    }

    public ArrayList<PropertyItem> getProperties() {
        return properties;
    }


    /**
     * Clearing the shared list also empties the activity's reference to it.
     */
    public void onActivityDestroy() {
        if (properties != null) {
            properties.clear();
            properties = null;
        }

        if (mConditionItems != null) {
            mConditionItems.clear();
            mConditionItems = null;
        }

        mSceneConditionItemBean = null;
    }

    public void clickPublicPropertyItem(PropertyItem mPropertyItem) {

        TLogUtils.d("clickPublicPropertyItem addressText = " + addressText);

        // Without an address no condition is started, only a toast.
        if (TextUtils.isEmpty(addressText)) {
            ToastUtils.showShort(R.string.scene_address_no_set);
            return;
        }

        TLogUtils.d("clickPublicPropertyItem mPropertyItem = " + mPropertyItem.toStr());

        // A fresh bean is used unless an existing condition has the same key, compared ignoring
        // case, in which case that one is edited so it is not added twice.
        mSceneConditionItemBean = new SceneConditionItemBean();

        TLogUtils.d("clickPublicPropertyItem mSceneConditionItemBean(1) = " + mSceneConditionItemBean);

        if (BaseUtil.isValidData(mConditionItems)) {
            for (SceneConditionItemBean mSceneConditionItemBeanTemp : mConditionItems) {
                if (mSceneConditionItemBeanTemp.getKey().equalsIgnoreCase(mPropertyItem.getIdentifier())) {
                    mSceneConditionItemBean = mSceneConditionItemBeanTemp;
                    break;
                }
            }
        }

        TLogUtils.d("clickPublicPropertyItem mSceneConditionItemBean(2) = " + mSceneConditionItemBean);

        // Environment conditions carry no device, and product key "0" matches the public property
        // source.
        mSceneConditionItemBean.setConditionType("common");
        mSceneConditionItemBean.setKey(mPropertyItem.getIdentifier());
        mSceneConditionItemBean.setKeyName(mPropertyItem.getName());
        mSceneConditionItemBean.setDeviceId("");
        mSceneConditionItemBean.setDeviceName("");
        mSceneConditionItemBean.setProductKey("0");

        PropertyItemDataType mPropertyItemDataType = mPropertyItem.getDataType();
        TLogUtils.d("clickPublicPropertyItem name = " + mPropertyItem.getName());

        // The two checks are independent: a list-type item opens the enum dialog, and any item
        // with a data type and a non-empty condition list opens the range picker, so an item
        // meeting both opens both.
        if (mPropertyItemDataType != null && SceneUtil.isListDialog(mPropertyItemDataType.getType())) {
            final PropertyItemDataTypeSpec mPropertyItemDataTypeSpec = mPropertyItemDataType.getSpecs();

            TLogUtils.d("clickPublicPropertyItem mPropertyItemDataTypeSpec = " + mPropertyItemDataTypeSpec.toStr());

            SceneDialogUtil.showBottomListDialog(context, mPropertyItem.getIdentifier(), mPropertyItemDataTypeSpec.getEnumsList(), mPropertyItem.getSelectKey(), new SceneDialogUtil.ISceneSpecEnumDialog() {
                @Override
                public void selectSpecEnumCallback(SpecEnum mSpecEnum) {
                    TLogUtils.d("clickPublicPropertyItem selectSpecEnumCallback  specEnum = " + mSpecEnum.toStr());
                    // Picking an enum stores it and posts immediately, closing the screen;
                    // clearing only resets the stored value and refreshes the list.
                    onSelectSpecEnumCallback(mSpecEnum);
                    onClickAddBtn(addressText);
                }

                @Override
                public void clearSelect(String identity, String deName) {
                    onClearCallback(deName);
                }
            });
        }

        if (mPropertyItemDataType != null && BaseUtil.isValidData(mPropertyItem.getCondition())) {
            showPickView(mPropertyItem.getIdentifier(), mPropertyItemDataType, mPropertyItem.getCondition());
        }
    }

    /**
     * 选择范围
     *
     * @param mPropertyItemDataType
     * @param mArrayList
     */
    private void showPickView(String identity, final PropertyItemDataType mPropertyItemDataType, final ArrayList<PropertyItemCondition> mArrayList) {

        // Min, max, step and default must all parse as integers; otherwise the exception is caught
        // and no picker is shown.
        try {
            final PropertyItemDataTypeSpec mPropertyItemDataTypeSpec = mPropertyItemDataType.getSpecs();
            final int begin = Integer.parseInt(mPropertyItemDataTypeSpec.getMin());
            int end = Integer.parseInt(mPropertyItemDataTypeSpec.getMax());
            int num = Integer.parseInt(mPropertyItemDataTypeSpec.getStep());

            int defValue = Integer.parseInt(mPropertyItemDataTypeSpec.getDefaultValue());

            mConditionsPickData1 = getShowCondition(identity, mArrayList);
            mConditionsPickData2 = SceneUtil.getInstance().getShowNumDatas(begin, end, num);

            int dlaySelect = 0;

            try {
                int defInt = defValue - begin;
                // Preselects position (default - min) / step in the value column, with a step
                // below 1 treated as 1; e.g. min 16, default 26, step 2 gives (26 - 16) / 2 = 5.
                dlaySelect = defInt / (num < 1 ? 1 : num);
            } catch (Exception e) {
                e.printStackTrace();
            }

            PickViewUtils.getPickViewUtils().initNOptionPickerByScene(context, mConditionsPickData1, mConditionsPickData2, "",
                    "", 0, dlaySelect, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3, View v) {

                            TLogUtils.d("onOptionsSelect  options1 = " + option1 + ", options2 = " + option2 + ", options3 = " + option3);


                            // A bean is only present after clickPublicPropertyItem; without it the
                            // selection is dropped and nothing is posted.
                            if (mSceneConditionItemBean != null) {
                                // An option whose text equals the localized clear-selection string
                                // wipes the condition and removes it from the collected list.
                                if (mConditionsPickData1.get(option1).getPickerViewText().equalsIgnoreCase(context.getResources().getString(R.string.scene_clear_select))) {
                                    mSceneConditionItemBean.setValue("");
                                    mSceneConditionItemBean.setValueName("");
                                    mSceneConditionItemBean.setCondition("");
                                    mSceneConditionItemBean.setConditionName("");
                                    if (mConditionItems != null) {
                                        mConditionItems.remove(mSceneConditionItemBean);
                                        TLogUtils.d("onDevAbilityClearCallback mConditionItems.size() = " + mConditionItems.size());
                                    }

                                } else {
                                    mSceneConditionItemBean.setValue(mConditionsPickData2.get(option2).getPickerViewText());
                                    // The display name joins the picked value and the unit, e.g.
                                    // value "26" with unit "°C" gives "26°C".
                                    mSceneConditionItemBean.setValueName(mConditionsPickData2.get(option2).getPickerViewText() + mPropertyItemDataTypeSpec.getUnit());
                                    mSceneConditionItemBean.setConditionName(mConditionsPickData1.get(option1).getPickerViewText());

                                    for (PropertyItemCondition mPropertyItemCondition : mArrayList) {
                                        // Recovers the condition key by matching the picked text
                                        // against each condition's value ignoring case; with
                                        // several matches the last one wins.
                                        if (mPropertyItemCondition.getValue().equalsIgnoreCase(mConditionsPickData1.get(option1).getPickerViewText())) {
                                            mSceneConditionItemBean.setCondition(mPropertyItemCondition.getKey());
                                        }

                                    }

                                    //add in the last
                                    if (mConditionItems == null) {
                                        mConditionItems = new ArrayList<>();
                                    }
                                    mConditionItems.remove(mSceneConditionItemBean);
                                    mConditionItems.add(mSceneConditionItemBean);
                                    TLogUtils.d("onOptionsSelect mConditionItems.size() = " + mConditionItems.size() + ",mSceneConditionItemBean = " + mSceneConditionItemBean.toStr());

                                }
                                // Both clearing and selecting refresh the shown items and then
                                // post and close the screen.
                                updateShowPoperties();
                                onClickAddBtn(addressText);
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets only value and value name, leaving the condition fields, then drops the bean from the
     * collected list.
     */
    private void onClearCallback(String identity) {
        if (mSceneConditionItemBean != null) {
            mSceneConditionItemBean.setValue("");
            mSceneConditionItemBean.setValueName("");
            if (mConditionItems != null) {
                mConditionItems.remove(mSceneConditionItemBean);
                TLogUtils.d("onDevAbilityClearCallback mConditionItems.size() = " + mConditionItems.size());
            }

            updateShowPoperties();
        }
    }

    /**
     * An empty address posts nothing; otherwise the event carries the collected conditions list
     * itself and the address, and the activity is closed right after posting.
     */
    public void onClickAddBtn(String addressText) {
        if (TextUtils.isEmpty(addressText)) {
            TLogUtils.d("onClickAddBtn addressText no");
            return;
        }
        SceneUpdateEvent mSceneUpdateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.SCENE_ADD_DEV_CONDITION);

        mSceneUpdateEvent.setmConditionItems(mConditionItems);
        mSceneUpdateEvent.setSceneAdressText(addressText);

        EventBus.getDefault().post(mSceneUpdateEvent);
        if (mSelectEnvActivity != null) {
            mSelectEnvActivity.finishSelf();
        }
    }

    /**
     * Stores the enum's key as value and its text as value name; a null enum or missing bean
     * changes nothing.
     */
    public void onSelectSpecEnumCallback(final SpecEnum mSpecEnum) {

        TLogUtils.d("onSelectSpecEnumCallback mSpecEnum = " + mSpecEnum);

        if (mSpecEnum == null) {
            return;
        }

        TLogUtils.d("onSelectSpecEnumCallback mSpecEnum = " + mSpecEnum.toStr());

        if (mSceneConditionItemBean != null) {
            mSceneConditionItemBean.setValue(mSpecEnum.getKey());
            mSceneConditionItemBean.setValueName(mSpecEnum.getValue());

            //add in the last
            if (mConditionItems == null) {
                mConditionItems = new ArrayList<>();
            }
            mConditionItems.remove(mSceneConditionItemBean);
            mConditionItems.add(mSceneConditionItemBean);
            TLogUtils.d("onSelectSpecEnumCallback mConditionItems.size() = " + mConditionItems.size() + ",mSceneConditionItemBean = " + mSceneConditionItemBean.toStr());

            updateShowPoperties();
        }

    }

    /**
     * Copies the current bean onto the item with the same identifier: select name is condition
     * name plus value name when a condition name exists, else just the value name, and select key
     * is the value. The list is re-sent to the activity even when nothing matched.
     */
    private void updateShowPoperties() {
        if (mSceneConditionItemBean != null && properties != null) {
            TLogUtils.d("onSelectSpecEnumCallback mSceneConditionItemBean = " + mSceneConditionItemBean.toStr());
            for (PropertyItem mPropertyItem : properties) {
                if (!TextUtils.isEmpty(mSceneConditionItemBean.getKey()) && mSceneConditionItemBean.getKey().equalsIgnoreCase(mPropertyItem.getIdentifier())) {
                    if (BaseUtil.isValidString(mSceneConditionItemBean.getConditionName()))
                        mPropertyItem.setSelectName(mSceneConditionItemBean.getConditionName() + mSceneConditionItemBean.getValueName());
                    else mPropertyItem.setSelectName(mSceneConditionItemBean.getValueName());

                    mPropertyItem.setSelectKey(mSceneConditionItemBean.getValue());
                }
            }

        }
        mSelectEnvActivity.onUpdatePublicConItemCallback(properties);
    }


    /**
     * Wraps each condition in a ConditionItemBean for the picker's first column, keeping input
     * order.
     */
    private List<IPickerViewData> getShowCondition(String identity, ArrayList<PropertyItemCondition> mArrayList) {
        List<IPickerViewData> pickerViewDatas = new ArrayList<>();
        for (PropertyItemCondition mPropertyItemCondition : mArrayList) {
            ConditionItemBean conditionItemBean = new ConditionItemBean();
            conditionItemBean.setmPropertyItemCondition(mPropertyItemCondition);
            pickerViewDatas.add(conditionItemBean);
        }
        return pickerViewDatas;
    }

    /**
     * Set by the activity on every address change; an empty value blocks clicks and posting.
     */
    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }
}
