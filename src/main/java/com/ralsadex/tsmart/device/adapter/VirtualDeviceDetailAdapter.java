/*
 * Binds a list of devices to rows of a single layout type, each showing an icon, a name, a
 * location and a multi-state control icon. convert wires three click handlers per row. A card tap
 * either hands the device to the registered OnDeviceItemClickListener or opens DeviceSetActivity.
 * A tap on the control button toggles one adapter-wide flag. A tap on the control area moves the
 * device's shortcut to its next attribute and sends that value through DeviceModelImpl. To find
 * the current value, showDeviceItemState1 and deviceItemCtrl match the device's item identifier
 * against its identifiers, then against its shortcuts, then against that shortcut's attributes;
 * showSwitchView turns the chosen attribute's image key into the on or off drawable.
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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.Attributes;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.Identifiers;
import com.ralsadex.tsmart.common.bean.Shortcuts;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Only view type 0 is registered and bound; any other type falls to the empty default branch in
 * convert.
 */
public class VirtualDeviceDetailAdapter extends BaseMultiItemQuickAdapter<DeviceShowBean, BaseViewHolder> {

  /**
   * The card tap only checks this for null; setVirtualAppInfo replaces the reference.
   */
  private List<AppInfos> appInfoList = new ArrayList<>();
  /**
   * One flag serves the whole adapter, so tapping the control button on any row flips the same
   * value; it starts true, so the first tap shows the off drawable.
   */
  private boolean switchIsTurnOn = true;

  private OnDeviceItemClickListener onDeviceItemClickListener;

  public VirtualDeviceDetailAdapter(@Nullable List<DeviceShowBean> data) {
    super(data);
    addItemType(0, R.layout.dev_device_list_item);
  }

  /**
   * Uses the bean's hashCode as the item id; when the data list is not valid, every position
   * reports 0.
   */
  @Override
  public long getItemId(int position) {
    if (BaseUtil.isValidList(mData)) {
      return mData.get(position).hashCode();
    } else {
      return 0;
    }
  }

  public void setVirtualAppInfo(List<AppInfos> appInfoList) {
    this.appInfoList = appInfoList;
  }

  @Override
  protected void convert(final BaseViewHolder baseViewHolder, DeviceShowBean item) {
    TLogUtils.d("convert");
    // A new holder wraps the item view on every bind, so the view lookups run each time.
    final ViewHolder viewHolder = new ViewHolder(baseViewHolder.itemView);
    switch (baseViewHolder.getItemViewType()) {
      case 0:
        final Device device;
        device = item.getDevice();
        // A non-empty head URL is loaded through PicGetUtil with the default head drawable passed
        // along; an empty one sets the default drawable directly.
        if (!TextUtils.isEmpty(device.getHeadUrl())) {

          PicGetUtil.getInstance().loadRawPic(mContext, device.getHeadUrl(),
            null, viewHolder.imgDevIcon,
            R.drawable.dev_head_default);
        } else {
          viewHolder.imgDevIcon.setImageResource(R.drawable.dev_head_default);
        }

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            DoubleClickUtil.shakeClick(view, 800);
            // The template is read by product key at tap time, so the decision uses whatever the
            // database holds when the row is tapped.
            TslTemplateBean tsl = TslDB.getTSLByProductKey(device.getProductKey());
            // Without a template carrying app infos, or without a listener, a null appInfoList or
            // a missing listener opens the settings screen by device id; otherwise the listener
            // gets the tap.
            if (tsl == null || tsl.getAppInfos() == null || tsl.getAppInfos().size() <= 0
              || onDeviceItemClickListener == null) {
              // With a null listener b is true, so the else branch only calls the listener when it
              // is set.
              boolean b = appInfoList == null || onDeviceItemClickListener == null;
              if (b) {
                TLogUtils.d(
                  "convert->viewHolder.relativeLayout.setOnClickListener->onClick 云端AppInfo数据为空");
                DeviceSetActivity.enterDevTalkSetActiivty(mContext, device.getDeviceId());
              } else {
                onDeviceItemClickListener.onDeviceItemClick(device);
              }

            } else {
              onDeviceItemClickListener.onDeviceItemClick(device);
            }
          }
        });

        viewHolder.imgDevCtrlState.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Only the icon changes here; no property value is sent for this toggle.
            if (switchIsTurnOn) {
              ((ImageView) view).setImageResource(R.drawable.dev_turn_off);
              switchIsTurnOn = false;
            } else {
              ((ImageView) view).setImageResource(R.drawable.dev_turn_on);
              switchIsTurnOn = true;
            }
          }
        });

        // Rows get the virtual-experience label when Global reports no login; otherwise the
        // label's visibility is left as it was.
        if (Global.isNoLoin()) {
          viewHolder.txtOffline.setVisibility(View.VISIBLE);
          viewHolder.txtOffline.setText("虚拟体验");
        }

        // The nickname wins when non-empty; otherwise the device name is shown.
        viewHolder.txtName.setText(
          TextUtils.isEmpty(device.getNickName()) ? device.getDeviceName() : device.getNickName());
        String spaceNameStr = device.getLocationName();
        viewHolder.txtLocation.setText(spaceNameStr);

        //自定义区域
        viewHolder.devCtrlLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Passes this row's own views so the next-state icon is drawn in the tapped row.
            deviceItemCtrl(device, viewHolder.devCtrlLayout, viewHolder.imgDevCtrlState);
          }
        });
        // Draws the current state on every bind, after the handlers are attached.
        showDeviceItemState1(device, viewHolder.devCtrlLayout, viewHolder.imgDevCtrlState);
        break;

      default:
        break;
    }
  }

  /**
   * 显示多状态元素
   *
   * @param device      设备
   * @param ctrlContent 状态显示layout
   * @param ctrlImg     操作图标
   */
  private void showDeviceItemState1(Device device, FrameLayout ctrlContent, ImageView ctrlImg) {
    TLogUtils.d("showDeviceItemState1");
    // The control area is hidden first so that devices without a valid item identifier show none;
    // it is shown again once that check passes.
    ctrlContent.setVisibility(View.GONE);
    if (null == device || !BaseUtil.isValidString(device.getItemIdentifier())) {
      TLogUtils.d(
        "showDeviceItemState1: null == device || !BaseUtil.isValidString(device.getItemIdentifier()");
      return;
    }
    ctrlContent.setVisibility(View.VISIBLE);
    String curValue = "";
    List<Identifiers> idList = device.getIdentifiers();
    // The first matching identifier wins; if none matches, curValue stays empty and is still
    // passed to the attribute search.
    if (BaseUtil.isValidList(idList)) {
      for (Identifiers id : idList) {
        if (id.getIdentifier().equals(device.getItemIdentifier())) {
          curValue = id.getValue();
          TLogUtils.d("showDeviceItemState1: curValue:" + curValue);
          break;
        }
      }
    } else {
      // This return and the ones below leave the control area visible with its icon unchanged.
      return;
    }
    List<Shortcuts> shortcutsList = device.getShortcuts();
    Shortcuts fitShortcuts = null;
    if (BaseUtil.isValidList(shortcutsList)) {
      for (Shortcuts shortcuts : shortcutsList) {
        if (shortcuts.getIdentifier().equals(device.getItemIdentifier())) {
          fitShortcuts = shortcuts;
          break;
        }
      }
    } else {
      return;
    }
    if (null == fitShortcuts) {
      return;
    }
    List<Attributes> attributesList = fitShortcuts.getAttributes();
    if (BaseUtil.isValidList(attributesList)) {
      // Example: attributes valued "0" and "1" with a current value of "1" pick the second
      // attribute and its image key.
      Attributes fitAttr = findMatchedAttribute(curValue, attributesList);
      if (null != fitAttr) {
        String imgUrl = fitAttr.getImgUrl();
        TLogUtils.d("showDeviceItemState1: itemctrl photo:" + imgUrl);
        showSwitchView(imgUrl, ctrlImg);
      }
    }
  }

  /**
   * Returns the first attribute whose value equals the given one exactly, or null when nothing
   * matches or the list is not valid.
   */
  private Attributes findMatchedAttribute(String value, List<Attributes> list) {
    TLogUtils.d("findMatchedAttribute");
    if (!BaseUtil.isValidList(list)) {
      return null;
    }
    Attributes fitAttr = null;
    for (Attributes attr : list) {
      if (attr.getValue().equals(value)) {
        fitAttr = attr;
        break;
      }
    }
    return fitAttr;
  }

  /**
   * 多状态操作项
   *
   * @param device      设备
   * @param ctrlContent 状态显示Layout
   * @param ctrlImg     操作图标
   */
  private void deviceItemCtrl(Device device, FrameLayout ctrlContent, ImageView ctrlImg) {
    TLogUtils.d("deviceItemCtrl");
    // This follows the same lookup chain as showDeviceItemState1, but an empty current value stops
    // the action, so nothing is sent.
    String itemId = device.getItemIdentifier();
    String curValue = "";
    List<Identifiers> idList = device.getIdentifiers();
    if (BaseUtil.isValidList(idList)) {
      for (Identifiers id : idList) {
        if (id.getIdentifier().equals(itemId)) {
          curValue = id.getValue();
          TLogUtils.d("deviceItemCtrl curValue:" + curValue);
          break;
        }
      }
    }
    if (TextUtils.isEmpty(curValue)) {
      TLogUtils.d("deviceItemCtrl：curValue null， return");
      return;
    }

    List<Shortcuts> shortcutsList = device.getShortcuts();
    if (!BaseUtil.isValidList(shortcutsList)) {
      TLogUtils.d("deviceItemCtrl：shortcutsList null， return");
      return;
    }
    Shortcuts fitShortcuts = null;
    for (Shortcuts shortcuts : shortcutsList) {
      if (shortcuts.getIdentifier().equals(itemId)) {
        fitShortcuts = shortcuts;
        break;
      }
    }

    if (null == fitShortcuts) {
      TLogUtils.d("deviceItemCtrl：fitShortcuts null， return");
      return;
    }
    List<Attributes> attributesList = fitShortcuts.getAttributes();
    if (!BaseUtil.isValidList(attributesList)) {
      TLogUtils.d("deviceItemCtrl：attributesList null， return");
      return;
    }
    // The icon switches before sending, so it shows the new state even if the send below fails.
    Attributes fitAttr = findNextFitAttributes(attributesList, curValue);
    if (null != fitAttr) {
      String imgUrl = fitAttr.getImgUrl();
      String matchValue = fitAttr.getValue();
      showSwitchView(imgUrl, ctrlImg);
      String dataType = fitShortcuts.getDataType();
      // For bool, int and enum the next value is sent as an Integer; if it doesn't parse,
      // Integer.valueOf throws, the exception is logged and nothing is sent, though the icon has
      // already changed. Other data types send the raw string with true as the last argument.
      if ("bool".equals(dataType) || "int".equals(dataType) || "enum".equals(dataType)) {
        try {
          DeviceModelImpl.getInstance().devicePropertySet(device.getDeviceId(),
            device.getProductKey(),
            itemId, curValue, Integer.valueOf(matchValue), false);
        } catch (Exception e) {
          TLogUtils.d("deviceItemCtrl：exception->" + e.getLocalizedMessage());
        }
      } else {
        DeviceModelImpl.getInstance().devicePropertySet(device.getDeviceId(),
          device.getProductKey(), itemId, curValue, matchValue,
          true);
      }
    }
  }

  /**
   * 显示开关
   *
   * @param imgUrl 显示图片地址
   * @param ctrl   开关操作对象
   */
  private void showSwitchView(String imgUrl, ImageView ctrl) {
    // Only the exact key "turnon" gives the on drawable; any other key, including one in a
    // different case, shows off.
    if (imgUrl.equals("turnon")) {
      ctrl.setImageResource(R.drawable.dev_turn_on);
    } else {
      ctrl.setImageResource(R.drawable.dev_turn_off);
    }
  }

  /**
   * Example with values "0", "1", "2": a current "1" at index 1 gives "2"; a current "2" at the
   * last index wraps to "0"; a value not in the list leaves the index at -1 and yields "0".
   */
  private Attributes findNextFitAttributes(List<Attributes> attributeslist, String value) {
    TLogUtils.d("findNextFitAttributes：curValue->" + value);
    if (!BaseUtil.isValidList(attributeslist)) {
      TLogUtils.d("findNextFitAttributes：list null return");
      return null;
    }
    int cruIndex = -1;
    for (int ix = 0; ix < attributeslist.size(); ix++) {
      if (attributeslist.get(ix).getValue().equals(value)) {
        cruIndex = ix;
        TLogUtils.d("findNextFitAttributes curIndex:" + cruIndex);
        break;
      }
    }

    // 取下一个状态，末尾时回到第一个
    int matchIndex = 0;
    // With a non-empty list, -1 differs from size - 1, so a missing current value maps to index 0.
    if (cruIndex != attributeslist.size() - 1) {
      matchIndex = cruIndex + 1;
    }
    Attributes attributes = attributeslist.get(matchIndex);
    // get returns null here only when the list holds a null entry at that index.
    if (null == attributes) {
      TLogUtils.d("findNextFitAttributes attributes null, return");
      return null;
    }
    return attributes;
  }

  class ViewHolder extends BaseViewHolder {

    LinearLayout relativeLayout;

    FrameLayout devCtrlLayout;

    ImageView imgDevIcon;   // 设备

    ImageButton imgDevCtrlState;

    ImageView alarmImgView; // 告警

    TextView txtName;     // 名称

    TextView txtOffline;      // 状态提示

    TextView txtLocation;   // 位置

    /**
     * Assigns each view field from the row's layout by id.
     */
    ViewHolder(View view) {
      super(view);
      relativeLayout = view.findViewById(R.id.device_list_item_relativeLayout);
      devCtrlLayout = view.findViewById(R.id.devCtrlLayout);
      imgDevIcon = view.findViewById(R.id.imgDevIcon);
      txtOffline = view.findViewById(R.id.imgDevState1);
      txtName = view.findViewById(R.id.txtDeviceName);
      txtLocation = view.findViewById(R.id.txtDeviceLocation);
      imgDevCtrlState = view.findViewById(R.id.imgDevCtrlState);
      alarmImgView = view.findViewById(R.id.alarmImgView);
    }
  }

  /**
   * The listener is read at tap time, so setting it after rows are bound still takes effect.
   */
  public void setOnDeviceItemClickListener(OnDeviceItemClickListener onDeviceItemClickListener) {
    this.onDeviceItemClickListener = onDeviceItemClickListener;
  }

  public interface OnDeviceItemClickListener {
    void onDeviceItemClick(Device device);
  }
}
