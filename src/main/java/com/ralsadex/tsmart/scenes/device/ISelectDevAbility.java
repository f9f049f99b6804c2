/*
 * The calls the device-ability picker screen makes into its logic: create with the launching
 * intent, destroy, item tap and add tap.
 */
package com.ralsadex.tsmart.scenes.device;

import android.content.Intent;

import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;

public interface ISelectDevAbility {
    void onActivityCreate(Intent intent);

    public void onActivityDestroy();

    public void clickDeviceAbilityItem(DeviceAbilityBean bean);

    public void onClickAddBtn();
}
