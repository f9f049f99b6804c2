/*
 * Contract the environment selection screen drives: setup, loading and reading properties, item
 * clicks, address updates, posting on add, and teardown.
 */
package com.ralsadex.tsmart.scenes.edit.auto;

import android.content.Intent;

import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;

import java.util.ArrayList;

public interface ISelectEnv {
    void onActivityCreate(Intent intent);

    void updateData();

    ArrayList<PropertyItem> getProperties();

    void onActivityDestroy();

    void clickPublicPropertyItem(PropertyItem item);

    void onClickAddBtn(String addressText);

    void setAddressText(String addressText);
}
