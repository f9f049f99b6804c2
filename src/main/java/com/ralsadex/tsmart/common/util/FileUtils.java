package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Total size in bytes of the files under dir; 0 for null or a missing directory.
     */
    public static long getDirLength(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                len += file.isDirectory() ? getDirLength(file) : file.length();
            }
        }
        return len;
    }

    /**
     * Path of fileName inside the app's external files directory of the given type (for example
     * Environment.DIRECTORY_DOWNLOADS), or inside the internal files directory when external
     * storage is not available. The directory is created.
     */
    public static String getFilePath(Context context, String dirType, String fileName) {
        File dir = context.getExternalFilesDir(dirType);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirType);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Directory that pictures are saved into, ending in a separator: callers put a file name
     * right after it (VideoLayout.takePhoto).
     */
    public static String getPicturePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Text of an asset file as UTF-8, or null when it cannot be read.
     */
    public static String readAssetsStr(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Unpacks the zip file into destDir.
     */
    public static void unZipFile(String zipFilePath, String destDir) throws IOException {
        ZipUtils.unzipFile(zipFilePath, destDir);
    }
}
