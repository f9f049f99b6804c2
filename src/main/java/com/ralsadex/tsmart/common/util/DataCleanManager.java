package com.ralsadex.tsmart.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

/**
 * Deletes the app's local data: caches, databases, shared preferences and files.
 */
public class DataCleanManager {

    /** Deletes the contents of /data/data/package/cache. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir(), null);
    }

    /** Deletes the contents of the external cache directory. */
    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir(), null);
    }

    /** Deletes the contents of /data/data/package/databases. */
    public static void cleanDatabases(Context context) {
        deleteContents(databasesDir(context), null);
    }

    /** Deletes the contents of /data/data/package/shared_prefs. */
    public static void cleanSharedPreference(Context context) {
        deleteContents(sharedPrefsDir(context), null);
    }

    /** Deletes the contents of /data/data/package/files. */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir(), null);
    }

    /**
     * Deletes, in all of the places above, the files that filter accepts.
     */
    public static void cleanApplicationData(Context context, FileFilter filter) {
        for (File dir : appDataDirs(context)) {
            deleteContents(dir, filter);
        }
    }

    /**
     * Size in bytes of the files that cleanApplicationData would delete with this filter.
     */
    public static long getAppCache(Context context, FileFilter filter) {
        long size = 0;
        for (File dir : appDataDirs(context)) {
            size += sizeOf(dir, filter);
        }
        return size;
    }

    private static File[] appDataDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(), databasesDir(context),
                sharedPrefsDir(context), context.getFilesDir()};
    }

    private static File databasesDir(Context context) {
        return new File(context.getApplicationInfo().dataDir, "databases");
    }

    private static File sharedPrefsDir(Context context) {
        return new File(context.getApplicationInfo().dataDir, "shared_prefs");
    }

    /**
     * Deletes the accepted files below dir (all of them for a null filter), and the directories
     * that end up empty; dir itself stays.
     */
    private static void deleteContents(File dir, FileFilter filter) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file, filter);
                String[] left = file.list();
                if (left != null && left.length == 0) {
                    file.delete();
                }
            } else if (filter == null || filter.accept(file)) {
                file.delete();
            }
        }
    }

    private static long sizeOf(File dir, FileFilter filter) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    size += sizeOf(file, filter);
                } else if (filter == null || filter.accept(file)) {
                    size += file.length();
                }
            }
        }
        return size;
    }
}
