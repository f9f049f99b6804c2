package com.ralsadex.tsmart.sdk.retrofitlib.upload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Files to send in one multipart upload, and the URL (absolute, or a path under the base URL) to
 * send them to.
 */
public class FileUploadEntity {

    private final String url;
    private final List<File> files = new ArrayList<>();

    public FileUploadEntity(String url, File file) {
        this.url = url;
        if (file != null) {
            files.add(file);
        }
    }

    public String getUrl() {
        return url;
    }

    public List<File> getFiles() {
        return files;
    }

    /**
     * Sum of the files' sizes in bytes.
     */
    public long getFilesTotalSize() {
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        return total;
    }
}
