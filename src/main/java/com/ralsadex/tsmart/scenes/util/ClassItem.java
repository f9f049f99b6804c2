/*
 * Holds two int values, resId and itemNameStr, with a string itemKey. The no-argument constructor
 * leaves them at 0, 0 and null, and resId has no setter, so only the three-argument constructor
 * sets it.
 */
package com.ralsadex.tsmart.scenes.util;

public class ClassItem  {
    private int resId ;
    private int itemNameStr ;
    public ClassItem() {
    }
    private String itemKey;
    public ClassItem(int resId, int itemName, String itemKey) {
        this.resId = resId;
        this.itemNameStr = itemName;
        this.itemKey = itemKey;
    }
    public int getResId() {
        return resId;
    }


    public int getItemNameStr() {
        return itemNameStr;
    }

    public void setItemNameStr(int itemNameStr) {
        this.itemNameStr = itemNameStr;
    }
    public String getItemKey() {
        return itemKey;
    }
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

}
