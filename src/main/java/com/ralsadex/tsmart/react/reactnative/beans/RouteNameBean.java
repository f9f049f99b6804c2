/*
 * Pairs an integer flag named isNewAC with a page name, so the pair can pass through Java
 * serialization.
 */
package com.ralsadex.tsmart.react.reactnative.beans;

import java.io.Serializable;

public class RouteNameBean implements Serializable {
    /**
     * This is an int, not a boolean, and nothing here limits its value.
     */
    private int isNewAC;
    private String whichPage;

    public RouteNameBean(int isNewAC, String whichPage) {
        this.isNewAC = isNewAC;
        this.whichPage = whichPage;
    }

    public int getIsNewAC() {
        return isNewAC;
    }

    public void setIsNewAC(int isNewAC) {
        this.isNewAC = isNewAC;
    }

    public String getWhichPage() {
        return whichPage;
    }

    public void setWhichPage(String whichPage) {
        this.whichPage = whichPage;
    }
}
