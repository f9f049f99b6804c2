/*
 * Binds a RecyclerView list of device rows and a footer row through BaseMultiItemQuickAdapter:
 * item type 0 shows one device, and item type 1 opens the network configuration screen. For a
 * device row, convert works out an online flag and uses it to choose the status label and to
 * decide whether the shortcut control is shown and accepts taps. The shortcut icon comes from
 * matching the device's current value for its item identifier against that shortcut's attributes,
 * either by exact value or by a "$" rule ($any, $>=, $>, $<=, $<). Tapping the control moves to
 * the next attribute whose value has no "$", sends that value through DeviceModelImpl, and stores
 * it back into the Device and DeviceDB. The owning screen supplies the item click listener and the
 * virtual app info list through setters.
 */
package com.ralsadex.tsmart.device.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.Attributes;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.Identifiers;
import com.ralsadex.tsmart.common.bean.Shortcuts;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.views.DeviceSetActivity;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailAdapter extends BaseMultiItemQuickAdapter<DeviceShowBean, BaseViewHolder> {
    private final String TAG = DeviceDetailAdapter.class.getSimpleName();
    private OnDeviceItemClickListener onDeviceItemClickListener;
    /**
     * Starts empty and is replaced as given by setVirtualAppInfo; the row click handler only
     * checks it against null, and null sends the user to the device settings screen instead of the
     * listener.
     */
    private List<AppInfos> appInfoList = new ArrayList<>();

    /**
     * Each DeviceShowBean's item type picks the layout: 0 is a device row and 1 is the footer
     * entry.
     */
    public DeviceDetailAdapter(@Nullable List<DeviceShowBean> data) {
        super(data);
        addItemType(0, R.layout.dev_device_list_item);
        addItemType(1, R.layout.dev_device_footer_item);
    }


    /**
     * The id follows the bean's hashCode, so a bean that is equal after a data reload keeps its
     * id; with no valid data the id is 0.
     */
    @Override
    public long getItemId(int position) {
        if (BaseUtil.isValidList(mData)) {
            return mData.get(position).hashCode();
        } else {
            return 0;
        }
    }


    /**
     * Stores the list reference as passed, without copying it.
     */
    public void setVirtualAppInfo(List<AppInfos> virtualAppInfos) {
        this.appInfoList = virtualAppInfos;
    }

    /**
     * A new ViewHolder wrapper is built on every bind, so every listener and view state is set
     * again each time a recycled row is rebound.
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceShowBean item) {
        TLogUtils.d("convert");
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        switch (helper.getItemViewType()) {
            case 0:
                final Device device = item.getDevice();
                String isOnline = device.getIsOnline();

                //设备在线 true
                // 设备的在线由设备的状态和APP的状态共同决定
                boolean ol = "1".equals(isOnline);
                TLogUtils.d("convert: isLogin = " + Global.isNoLoin());
                boolean isOnLine;
                // 如果是虚拟体验下
                if (Global.isNoLoin()) {
                    isOnLine = ol;
                } else {
                    // Outside virtual mode the device also needs a connected MQTT client; for
                    // example isOnline "1" while MQTT is disconnected shows the row as offline.
                    isOnLine = ol && MqttManager.getInstance().isConnected();
                }
                // An empty head URL uses the default drawable directly, and the same drawable is
                // passed to loadRawPic as its fallback.
                if (!TextUtils.isEmpty(device.getHeadUrl())) {
                    PicGetUtil.getInstance().loadRawPic(mContext, device.getHeadUrl(), null, viewHolder.imgDevIcon, R.drawable.dev_head_default);
                } else {
                    viewHolder.imgDevIcon.setImageResource(R.drawable.dev_head_default);
                }
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoubleClickUtil.shakeClick(v, 800);
                        // The TSL template is looked up by product key at tap time, not at bind
                        // time, so a template stored after binding is still seen.
                        TslTemplateBean tslTemplateBean = TslDB.getTSLByProductKey(device.getProductKey());
                        // The listener is used when the template has at least one AppInfos and a
                        // listener is set.
                        if (tslTemplateBean != null && tslTemplateBean.getAppInfos() != null && tslTemplateBean.getAppInfos().size() > 0 && onDeviceItemClickListener != null) {
                            onDeviceItemClickListener.onDeviceItemClick(device);
                        } else {
                            // Without usable template app infos, the decision falls to
                            // appInfoList: non-null goes to the listener, and null opens the
                            // device settings activity for this device id.
                            if (appInfoList != null) {
                                onDeviceItemClickListener.onDeviceItemClick(device);
                            } else {
                                TLogUtils.d("convert->viewHolder.relativeLayout.setOnClickListener->onClick 云端AppInfo数据为空");
                                DeviceSetActivity.enterDevTalkSetActiivty(mContext, device.getDeviceId());
                            }
                        }
                    }
                });
                //alarm
                if (isOnLine) {
                    // When online, the label is hidden first; only a device with a state
                    // identifier can have it shown again by showDeviceState, with the text for the
                    // current state value.
                    viewHolder.txtOffline.setVisibility(View.GONE);
                    if (BaseUtil.isValidString(device.getDevStateIdentifier())) {
                        showDeviceState(device, isOnLine, viewHolder.txtOffline);
                    }
                } else {
                    // When offline, the label shows the offline text, and the alarm icon is made
                    // INVISIBLE so it keeps its layout space.
                    viewHolder.txtOffline.setVisibility(View.VISIBLE);
                    viewHolder.txtOffline.setText(R.string.dev_dev_offline_state);
                    // A value other than "0" or "1" is written into the label, but the label is
                    // then hidden; for example isOnline "2" leaves the text "2" on a GONE view.
                    if (!isOnline.equals("0") && !isOnline.equals("1")) {
                        viewHolder.txtOffline.setText(isOnline);
                        viewHolder.txtOffline.setVisibility(View.GONE);
                    }
                    viewHolder.alarmImgView.setVisibility(View.INVISIBLE);
                }
                // Virtual mode overrides whatever the online branches set and always shows the
                // label with the fixed virtual-experience text.
                if (Global.isNoLoin()) {
                    viewHolder.txtOffline.setVisibility(View.VISIBLE);
                    viewHolder.txtOffline.setText("虚拟体验");
                }
                // A non-empty nickname takes priority over the device name.
                String name = TextUtils.isEmpty(device.getNickName()) ? device.getDeviceName() : device.getNickName();
                viewHolder.txtName.setText(name);
                String loc = device.getLocationName();
                viewHolder.txtLocation.setText(loc);
                //tsl
                final boolean itemCtrlEnable = isOnLine;
                viewHolder.devCtrlLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemCtrlEnable) {
                            deviceItemCtrl(device, viewHolder.devCtrlLayout, viewHolder.imgDevCtrlState);
                        }

                    }
                });
                // Hides the shortcut control unless the device is online and has an item
                // identifier, then loads the icon for the current value.
                showDeviceItemState1(device, isOnLine, viewHolder.devCtrlLayout, viewHolder.imgDevCtrlState);
                break;
            case 1:
                // The footer row has no data of its own; a tap navigates through ARouter to the
                // network configuration path.
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoubleClickUtil.shakeClick(v, 800);
                        TLogUtils.d("convert：jump to /config/config_net");
                        ARouter.getInstance().build("/config/config_net").navigation(mContext);
                    }
                });
                break;
        }
    }

    /**
     * Callback that receives the Device of the tapped row.
     */
    public interface OnDeviceItemClickListener {
        void onDeviceItemClick(Device device);
    }

    /**
     * The control starts GONE on every bind so that a recycled row does not keep a control visible
     * from an earlier device.
     */
    private void showDeviceItemState1(Device device, boolean isOnLine, FrameLayout layout, ImageView ctrlView) {
        TLogUtils.d("showDeviceItemState1");
        layout.setVisibility(View.GONE);
        if (!isOnLine || null == device || !BaseUtil.isValidString(device.getItemIdentifier())) {
            TLogUtils.d("showDeviceItemState1: !isOnline || null == device || !BaseUtil.isValidString(device.getItemIdentifier()");
            return;
        }
        layout.setVisibility(View.VISIBLE);
        List<Identifiers> identifiersList = device.getIdentifiers();
        // curValue stays "" when no identifier entry matches, and the first matching entry wins.
        String curValue = "";
        // With an empty identifiers list the control is made visible but no icon is loaded here,
        // so the ImageButton keeps its previous image.
        if (BaseUtil.isValidList(identifiersList)) {
            for (Identifiers identifier : identifiersList) {
                if (identifier.getIdentifier().equals(device.getItemIdentifier())) {
                    curValue = identifier.getValue();
                    TLogUtils.d("showDeviceItemState1: curValue:" + curValue);
                    break;
                }
            }
            // The first shortcut whose identifier equals the item identifier supplies the
            // attributes; with none found, no icon is loaded.
            List<Shortcuts> shortcutsList = device.getShortcuts();
            Shortcuts fitShortcuts = null;
            if (BaseUtil.isValidList(shortcutsList)) {
                for (Shortcuts shortcuts : shortcutsList) {
                    if (shortcuts.getIdentifier().equals(device.getItemIdentifier())) {
                        fitShortcuts = shortcuts;
                        break;
                    }
                }
            }
            if (null != fitShortcuts) {
                List<Attributes> attributesList = fitShortcuts.getAttributes();
                Attributes att;
                if (BaseUtil.isValidList(attributesList)) {
                    // An exact value match takes priority over any "$" rule.
                    att = findMatchedAttribute(curValue, attributesList);
                    if (null != att) {
                        String picUrl = att.getImgUrl();
                        TLogUtils.d("showDeviceItemState1: itemctrl photo:" + picUrl);
                        PicGetUtil.getInstance().loadRawPic(mContext, picUrl, null, ctrlView, R.drawable.dev_null);
                    } else {
                        // Without an exact match, only the first attribute whose value contains
                        // "$" is tried; if none exists, the icon is left unchanged.
                        int index = findContain$Attribute(attributesList);
                        if (-1 == index) {
                            TLogUtils.d("showDeviceItemState1: index==-1, return");
                            return;
                        }
                        att = attributesList.get(index);
                        String value = att.getValue();
                        // "$any" shows its icon for any current value, including an empty one,
                        // because it is tested before the empty check.
                        if (value.contains("$any")) {
                            PicGetUtil.getInstance().loadRawPic(mContext, att.getImgUrl(), null, ctrlView, R.drawable.dev_null);
                        } else if (TextUtils.isEmpty(curValue)) {
                            // No current value: no comparison holds and no icon is loaded.
                            TLogUtils.d("showDeviceItemState1: no current value");
                        } else if (value.contains("$>=")) {
                            // "$>=" is tested before "$>" because a "$>=" string also contains
                            // "$>"; "$<=" comes before "$<" for the same reason. For example, rule
                            // "$>=30" with curValue "45" gives 45 >= 30 and loads the icon, while
                            // curValue "20" loads nothing.
                            String partValue = value.replace("$>=", "");
                            // The current value and the threshold must be integer text;
                            // Integer.valueOf throws NumberFormatException otherwise, and nothing
                            // here catches it.
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt >= partValueInt) {
                                PicGetUtil.getInstance().loadRawPic(mContext, att.getImgUrl(), null, ctrlView, R.drawable.dev_null);
                            }
                        } else if (value.contains("$>")) {
                            String partValue = value.replace("$>", "");
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt > partValueInt) {
                                PicGetUtil.getInstance().loadRawPic(mContext, att.getImgUrl(), null, ctrlView, R.drawable.dev_null);
                            }
                        } else if (value.contains("$<=")) {
                            String partValue = value.replace("$<=", "");
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt <= partValueInt) {
                                PicGetUtil.getInstance().loadRawPic(mContext, att.getImgUrl(), null, ctrlView, R.drawable.dev_null);
                            }
                        } else if (value.contains("$<")) {
                            String partValue = value.replace("$<", "");
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt < partValueInt) {
                                PicGetUtil.getInstance().loadRawPic(mContext, att.getImgUrl(), null, ctrlView, R.drawable.dev_null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first attribute whose value contains "$", or -1 for an empty list
     * or when no such attribute exists.
     */
    private int findContain$Attribute(List<Attributes> attributesList) {
        TLogUtils.d("findContain$Attribute");
        if (BaseUtil.isValidList(attributesList)) {
            for (int i = 0; i < attributesList.size(); i++) {
                if (attributesList.get(i).getValue().contains("$")) {
                    Attributes anAttributesList = attributesList.get(i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first attribute whose value equals curValue exactly, or null; no "$" rule is
     * evaluated here.
     */
    private Attributes findMatchedAttribute(String curValue, List<Attributes> attributesList) {
        TLogUtils.d("findMatchedAttribute");
        if (BaseUtil.isValidList(attributesList)) {
            for (Attributes attributes : attributesList) {
                if (attributes.getValue().equals(curValue)) {
                    return attributes;
                }
            }
        }
        return null;
    }

    private Attributes getNextAttribute(String curValue, List<Attributes> attributesList) {
        TLogUtils.d("getNextAttribute");
        Attributes nextAttributes = null;
        if (BaseUtil.isValidList(attributesList)) {
            for (int i = 0; i < attributesList.size(); i++) {
                boolean text = curValue.equals(attributesList.get(i).getText());
                boolean contains = !attributesList.get(i).getValue().contains("$>");
                if (text && contains) {
                    nextAttributes = attributesList.get(i);
                }
            }
        }
        return nextAttributes;
    }

    /**
     * Advances the shortcut to its next value: it reads the current value, picks the next
     * attribute, updates the icon, sends the property set, and then updates the local model. With
     * no current value, no matching shortcut, or no attributes, it returns without doing anything.
     */
    private void deviceItemCtrl(Device device, FrameLayout layout, ImageView ctrlView) {
        TLogUtils.d("deviceItemCtrl");
        String cIdentifier = device.getItemIdentifier();
        List<Identifiers> identifiersList = device.getIdentifiers();
        String curValue = "";
        if (BaseUtil.isValidList(identifiersList)) {
            for (Identifiers identifier : identifiersList) {
                if (identifier.getIdentifier().equals(cIdentifier)) {
                    curValue = identifier.getValue();
                    TLogUtils.d("deviceItemCtrl curValue:" + curValue);
                    break;
                }
            }
        }
        // Nothing is sent without a current value, because the next value is chosen relative to
        // it.
        if (TextUtils.isEmpty(curValue)) {
            TLogUtils.d("deviceItemCtrl：curValue null， return");
            return;
        }
        List<Shortcuts> shortcutsList = device.getShortcuts();
        List<Attributes> attributesList;
        Shortcuts fitShortcuts = null;
        // An empty shortcuts list returns at once; a non-empty list with no identifier match
        // returns at the null check below.
        if (BaseUtil.isValidList(shortcutsList)) {
            for (Shortcuts shortcuts : shortcutsList) {
                if (shortcuts.getIdentifier().equals(cIdentifier)) {
                    fitShortcuts = shortcuts;
                    break;
                }
            }
        } else {
            TLogUtils.d("deviceItemCtrl：shortcutsList null， return");
            return;
        }
        if (null == fitShortcuts) {
            TLogUtils.d("deviceItemCtrl：fitShortcuts null， return");
            return;
        }
        attributesList = fitShortcuts.getAttributes();
        Attributes attributes;
        if (BaseUtil.isValidList(attributesList)) {
            attributes = findNextFitAttributes(attributesList, curValue);
        } else {
            TLogUtils.d("deviceItemCtrl：attributesList null， return");
            return;
        }
        if (null != attributes) {
            String picUrl = attributes.getImgUrl();
            String value = attributes.getValue();
            // The icon changes before the property set is sent and regardless of how that call
            // turns out.
            PicGetUtil.getInstance().loadRawPic(mContext, picUrl, null, ctrlView, R.drawable.dev_null);
            String dataType = fitShortcuts.getDataType();
            // bool, int and enum shortcuts send the next value as an Integer; for example "1" is
            // sent as 1. A value that cannot be parsed is caught and logged, so nothing is sent,
            // but the code carries on and still stores the new value below. Any other data type
            // sends the raw string with the last argument set to true.
            if ("bool".equals(dataType) || "int".equals(dataType) || "enum".equals(dataType)) {
                try {
                    DeviceModelImpl.getInstance().devicePropertySet(device.getDeviceId(), device.getProductKey(), cIdentifier, curValue, Integer.valueOf(value), false);
                } catch (Exception e) {
                    TLogUtils.d("deviceItemCtrl：exception->" + e.getLocalizedMessage());
                }
            } else {
                DeviceModelImpl.getInstance().devicePropertySet(device.getDeviceId(), device.getProductKey(), cIdentifier, curValue, value, true);
            }
            // Every identifier entry with this name gets the new value, and the device is written
            // to DeviceDB once per match, so the next bind shows the new state.
            List<Identifiers> identifiersList2 = device.getIdentifiers();
            if (BaseUtil.isValidList(identifiersList2)) {
                for (int i = 0; i < identifiersList2.size(); i++) {
                    if (identifiersList2.get(i).getIdentifier().equals(cIdentifier)) {
                        TLogUtils.d("deviceItemCtrl：setValue->" + value);
                        device.getIdentifiers().get(i).setValue(value);
                        DeviceDB.insterDevice(device);
                    }
                }
            }
        }
    }

    /**
     * Returns the attribute that follows the current one in list order, wrapping from the end to
     * the start and skipping values that contain "$", or null when neither an exact match nor a
     * satisfied rule is found.
     */
    private Attributes findNextFitAttributes(List<Attributes> attributesList, String curValue) {
        TLogUtils.d("findNextFitAttributes：curValue->" + curValue);
        if (!BaseUtil.isValidList(attributesList)) {
            TLogUtils.d("findNextFitAttributes：list null return");
            return null;
        }
        int index;
        // If the loop finds no exact match, it leaves index equal to the list size, and that is
        // turned into -1 below.
        for (index = 0; index < attributesList.size(); index++) {
            if (attributesList.get(index).getValue().equals(curValue)) {
                TLogUtils.d("findNextFitAttributes curIndex:" + index);
                break;
            }
        }
        if (index >= attributesList.size()) {
            index = -1;
        }
        if (-1 == index) {
            // no exact match: take the first "$" rule the current value satisfies
            for (int i = 0; i < attributesList.size(); i++) {
                String value = attributesList.get(i).getValue();
                if (value.contains("$")) {
                    // A "$any" rule is accepted without any comparison; a "$" value with none of
                    // the known operators is skipped by the final else.
                    if (!attributesList.get(i).getValue().contains("$any")) {
                        // "$>=" is checked before "$>", and "$<=" before "$<", because the longer
                        // operator also contains the shorter one. For example, "$<10" with
                        // curValue "3" passes, since 3 is not >= 10, and i becomes the index.
                        if (value.contains("$>=")) {
                            String partValue = value.replace("$>=", "");
                            // Parsing here has the same requirement as in showDeviceItemState1:
                            // non-numeric text throws NumberFormatException and is not caught.
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt < partValueInt) {
                                continue;
                            }
                        } else if (value.contains("$>")) {
                            String partValue = value.replace("$>", "");
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt <= partValueInt) {
                                continue;
                            }
                        } else if (value.contains("$<=")) {
                            String partValue = value.replace("$<=", "");
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt > partValueInt) {
                                continue;
                            }
                        } else if (value.contains("$<")) {
                            String partValue = value.replace("$<", "");
                            int curValueInt = Integer.valueOf(curValue);
                            int partValueInt = Integer.valueOf(partValue);
                            if (curValueInt >= partValueInt) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    // The matched rule's position stands in for the current index, so the search
                    // for the next value starts right after it.
                    index = i;
                    break;
                }
            }
            TLogUtils.d("findNextFitAttributes curIndex->" + index);
            if (-1 == index)
                return null;
        }
        // Wraps from the last index to 0. For example, values ["0","1","$>5"] with curValue "1"
        // give index 1; the next index is 2, which holds "$>5", so the loop below moves on to 0
        // and returns "0". curValue "7" matches rule "$>5" at 2, wraps to 0, and also returns "0".
        int nextIndex = index == attributesList.size() - 1 ? 0 : index + 1;
        Attributes nextFitAttributes = attributesList.get(nextIndex);
        if (null == nextFitAttributes) {
            TLogUtils.d("findNextFitAttributes attributes null, return");
            return null;
        }
        boolean contains = nextFitAttributes.getValue().contains("$");
        // Steps forward with wrap-around until it reaches a value without "$"; it can only stop if
        // the list holds at least one such value.
        while (contains) {
            if (nextIndex == attributesList.size() - 1) {
                nextIndex = 0;
            } else {
                nextIndex++;
            }
            nextFitAttributes = attributesList.get(nextIndex);
            contains = nextFitAttributes.getValue().contains("$");
        }
        return nextFitAttributes;
    }

    /**
     * Uses the first identifier whose name equals the state identifier; when an attribute matches
     * its value, the label is made visible with that attribute's text. Otherwise the label stays
     * as convert left it.
     */
    private void showDeviceState(Device device, boolean isOnLine, TextView view) {
        TLogUtils.d("showDeviceState： isOnline->" + isOnLine);
        if (!isOnLine) {
            return;
        }
        List<Identifiers> identifiersList = device.getIdentifiers();
        if (BaseUtil.isValidList(identifiersList)) {
            for (Identifiers identifier : identifiersList) {
                if (identifier.getIdentifier().equals(device.getDevStateIdentifier())) {
                    String curValue = identifier.getValue();
                    TLogUtils.d("showDeviceState： curValue->" + curValue);
                    Attributes att = getDevStateAttributes(device, curValue);
                    if (att != null) {
                        view.setVisibility(View.VISIBLE);
                        String content = att.getText();
                        TLogUtils.d("showDeviceState： content->" + content);
                        view.setText(content);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Scans every shortcut for the state identifier and returns the first attribute whose value
     * equals curValue exactly; "$" rules are not evaluated for state text.
     */
    private Attributes getDevStateAttributes(Device device, String curValue) {
        TLogUtils.d("getDevStateAttributes： value->" + curValue);
        List<Shortcuts> shortcutsList = device.getShortcuts();
        if (BaseUtil.isValidList(shortcutsList)) {
            for (Shortcuts shortcuts : shortcutsList) {
                if (shortcuts.getIdentifier().equals(device.getDevStateIdentifier())) {
                    List<Attributes> attributesList = shortcuts.getAttributes();
                    for (Attributes attributes : attributesList) {
                        if (attributes.getValue().equals(curValue)) {
                            return attributes;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void setOnDeviceItemClickListener(OnDeviceItemClickListener onDeviceItemClickListener) {
        this.onDeviceItemClickListener = onDeviceItemClickListener;
    }

    /**
     * Looks up the row's views by id once per bind. The footer branch of convert uses only
     * relativeLayout, so the footer layout needs at least that id.
     */
    class ViewHolder extends BaseViewHolder {
        LinearLayout relativeLayout;
        FrameLayout devCtrlLayout;
        ImageView imgDevIcon;
        TextView txtOffline;
        TextView txtName;
        TextView txtLocation;
        ImageButton imgDevCtrlState;
        ImageView alarmImgView;

        ViewHolder(View view) {
            super(view);
            this.relativeLayout = (LinearLayout) view.findViewById(R.id.device_list_item_relativeLayout);
            this.devCtrlLayout = (FrameLayout) view.findViewById(R.id.devCtrlLayout);
            this.imgDevIcon = (ImageView) view.findViewById(R.id.imgDevIcon);
            this.txtOffline = (TextView) view.findViewById(R.id.imgDevState1);
            this.txtName = (TextView) view.findViewById(R.id.txtDeviceName);
            this.txtLocation = (TextView) view.findViewById(R.id.txtDeviceLocation);
            this.imgDevCtrlState = (ImageButton) view.findViewById(R.id.imgDevCtrlState);
            this.alarmImgView = (ImageView) view.findViewById(R.id.alarmImgView);
        }
    }
}
