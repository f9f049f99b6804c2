/*
 * Holds one top-level category: its name and id, the SmallClassBean entries under it, and a
 * selection flag.
 */
package com.ralsadex.tsmart.confignet.bean;

import java.util.List;

public class BigClassBean {

    private String bigClassName;
    private String bigClassId;
    private List<SmallClassBean> smallClassInfos;
    private boolean select;

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public String getBigClassName() {
        return bigClassName;
    }

    public void setBigClassName(String bigClassName) {
        this.bigClassName = bigClassName;
    }

    public String getBigClassId() {
        return bigClassId;
    }

    public void setBigClassId(String bigClassId) {
        this.bigClassId = bigClassId;
    }

    /**
     * Keeps the given list itself, not a copy, so changes made through either reference show in
     * both.
     */
    public void setSmallClassInfos(List<SmallClassBean> testBeanList) {
        smallClassInfos = testBeanList;
    }

    public List<SmallClassBean> getSmallClassInfos() {
        return smallClassInfos;
    }
}
