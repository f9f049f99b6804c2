package com.ralsadex.tcastsdk.mediacontroller.bean;

import java.util.Comparator;

/**
 * Orders the TV's apps for the list: by name, ignoring case, then by package.
 */
public class TVAppsInfoComparator implements Comparator<TVAppsInfo> {

    @Override
    public int compare(TVAppsInfo a, TVAppsInfo b) {
        int byName = String.CASE_INSENSITIVE_ORDER.compare(text(a.getAppName()), text(b.getAppName()));
        return byName != 0 ? byName : text(a.getPkgName()).compareTo(text(b.getPkgName()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
