package com.ralsadex.tsmart.common.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Chooses what "clear cache" deletes: everything except the databases and the shared preferences,
 * which hold the devices, the login and the settings.
 */
public class AppCleanCacheFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        File parent = file.getParentFile();
        while (parent != null) {
            String name = parent.getName();
            if ("databases".equals(name) || "shared_prefs".equals(name)) {
                return false;
            }
            parent = parent.getParentFile();
        }
        return true;
    }
}
