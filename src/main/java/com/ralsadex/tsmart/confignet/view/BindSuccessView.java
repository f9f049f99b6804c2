/*
 * Callbacks a view implements to show location-reset outcomes, a flat list of location items and
 * an updated location string.
 */
package com.ralsadex.tsmart.confignet.view;

import com.ralsadex.tsmart.common.bean.FlatLocationItem;

import java.util.List;

public interface BindSuccessView {
    void reSetLocationSuccess(String msg);

    void reSetLocationFail();

    void showLocation(List<FlatLocationItem> flatLocationItems);

    void modifySuccess(String location);

    void updateSpinner(String location);
}
