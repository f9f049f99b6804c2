/*
 * Wraps the FileDownloader library behind one shared instance. startDownLoadFileSingle builds a
 * task for a url and a target path, attaches a listener and starts it, then returns the task id
 * that pauseDownLoadTask later takes. Of the library's listener events, only progress, completed
 * and error reach the caller's callback; pending, paused and warn are dropped. The instance keeps
 * no fields, so all callers share only the library's own state.
 */
package com.ralsadex.tsmart.common.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Single-file downloads through FileDownloader (set up by the Application).
 */
public class FileDownloaderManager {

    /**
     * The caller's side of one download; each method gets the library's task, so one callback can
     * tell several downloads apart.
     */
    public interface FileDownLoaderCallBack {
        void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void completed(BaseDownloadTask task);

        void error(BaseDownloadTask task, Throwable e);
    }

    private FileDownloaderManager() {
    }

    /**
     * The nested Holder class is loaded on the first call, so the instance is made lazily and only
     * once, with no explicit locking.
     */
    public static FileDownloaderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Starts downloading url into the file path and returns the task id.
     */
    public int startDownLoadFileSingle(String url, String path, final FileDownLoaderCallBack callBack) {
        // The callback may be null; each forwarding method checks it, so the download still runs
        // even when no one is told.
        return FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (callBack != null) {
                            callBack.progress(task, soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (callBack != null) {
                            callBack.completed(task);
                        }
                    }

                    // A pause from pauseDownLoadTask ends here and is not forwarded, so the caller
                    // hears neither completed nor error for it.
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (callBack != null) {
                            callBack.error(task, e);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    /**
     * taskId is the value that startDownLoadFileSingle returned.
     */
    public void pauseDownLoadTask(int taskId) {
        FileDownloader.getImpl().pause(taskId);
    }

    private static class Holder {
        private static final FileDownloaderManager INSTANCE = new FileDownloaderManager();
    }
}
