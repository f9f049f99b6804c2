package com.ralsadex.tsmart.common.util.head;

import com.ralsadex.tsmart.common.base.BaseApplication;

import java.io.File;

public class PathUtil {

    private static final String THUMB_DIR = "thumb";

    /**
     * Directory for thumbnails made by the app, created if missing: in the external cache, or in
     * the internal cache without external storage.
     */
    public static String getAppThumbPath() {
        File cache = BaseApplication.getmContext().getExternalCacheDir();
        if (cache == null) {
            cache = BaseApplication.getmContext().getCacheDir();
        }
        File dir = new File(cache, THUMB_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
