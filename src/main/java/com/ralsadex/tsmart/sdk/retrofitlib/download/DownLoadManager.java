/*
 * Runs file downloads on a pool of three threads, writing each into the directory set by
 * setFilePath and resuming from the existing file's length with an HTTP Range request. Callers
 * register a task with addTask, then call startTask or startAllTask; pauseAllTask only changes
 * states, and each worker notices at its next chunk. The task maps and state checks are guarded by
 * the manager's monitor, and the workers map tells a worker whether it still owns its task.
 * Progress, success and failure are posted to the main looper in the order the worker produced
 * them.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.download;

import android.os.Handler;
import android.os.Looper;

import com.ralsadex.tsmart.sdk.retrofitlib.download.model.DownloadInfo;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.IDownloadProgress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files into one directory, resuming paused or interrupted tasks with an HTTP Range
 * request. Callbacks arrive on the main thread.
 */
public class DownLoadManager {

    private static final DownLoadManager INSTANCE = new DownLoadManager();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * At most three downloads run at once; further tasks wait inside the executor while already
     * marked as downloading.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<DownloadInfo, IDownloadProgress> tasks = new LinkedHashMap<>();
    // The runnable queued for each task, replaced by the worker thread once it runs.
    private final Map<DownloadInfo, Object> workers = new LinkedHashMap<>();
    /**
     * Read when a task starts, so a change affects only tasks started afterwards.
     */
    private volatile String filePath;

    public static DownLoadManager getManager() {
        return INSTANCE;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public synchronized void addTask(DownloadInfo info, IDownloadProgress progress) {
        tasks.put(info, progress);
    }

    public synchronized void startTask(final DownloadInfo info) {
        final IDownloadProgress progress = tasks.get(info);
        // A task that was never added, is already queued or running, or has finished is left
        // alone, so a second call does nothing while one worker is pending.
        if (progress == null || info.getState() == DownloadInfo.STATE_DOWNLOADING
                || info.getState() == DownloadInfo.STATE_FINISH) {
            return;
        }
        info.setState(DownloadInfo.STATE_DOWNLOADING);
        final File target = new File(filePath, info.getFileName());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (DownLoadManager.this) {
                    // If startTask ran again for this task before this runnable got a thread, the
                    // map now holds the newer runnable and this one quits without downloading.
                    if (workers.get(info) != this) {
                        return;
                    }
                    // Swapping in the thread lets the download loop check ownership per chunk; a
                    // later startTask overwrites it and the older thread then stops.
                    workers.put(info, Thread.currentThread());
                }
                download(info, target, progress);
            }
        };
        workers.put(info, runnable);
        executor.execute(runnable);
    }

    public synchronized void startAllTask() {
        for (DownloadInfo info : tasks.keySet()) {
            // Tasks still waiting are not started here; only paused or failed ones restart.
            if (info.getState() == DownloadInfo.STATE_PAUSE || info.getState() == DownloadInfo.STATE_ERROR) {
                startTask(info);
            }
        }
    }

    /**
     * Running tasks stop after their current chunk and keep what they have for resuming.
     */
    public synchronized void pauseAllTask() {
        for (DownloadInfo info : tasks.keySet()) {
            if (info.getState() == DownloadInfo.STATE_DOWNLOADING || info.getState() == DownloadInfo.STATE_WAITING) {
                info.setState(DownloadInfo.STATE_PAUSE);
            }
        }
    }

    private void download(final DownloadInfo info, final File target, final IDownloadProgress progress) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Bytes already on disk set the resume point; a missing file sends "bytes=0-".
        long done = target.exists() ? target.length() : 0;
        Request request = new Request.Builder().url(info.getUrl())
                .header("Range", "bytes=" + done + "-").build();
        Response response = null;
        RandomAccessFile out = null;
        try {
            response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Any success other than 206 Partial Content means the range was ignored, so writing
            // restarts at byte 0 and setLength truncates the old partial file.
            if (response.code() != 206) {
                done = 0; // the server sent the whole file
            }
            // An unknown length stays -1; otherwise resumed bytes are added, e.g. 1000 on disk
            // plus a 4000-byte body gives 5000.
            long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
            info.setTotal(total);
            out = new RandomAccessFile(target, "rw");
            out.setLength(done);
            out.seek(done);
            InputStream in = body.byteStream();
            byte[] buf = new byte[8192];
            long start = System.currentTimeMillis();
            long startDone = done;
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checking state and writing under the monitor keeps a pause or restart from
                // landing between check and write; on return the chunk just read is dropped and no
                // callback is posted.
                synchronized (this) {
                    if (info.getState() != DownloadInfo.STATE_DOWNLOADING
                            || workers.get(info) != Thread.currentThread()) {
                        return; // paused, or a newer worker owns the task
                    }
                    out.write(buf, 0, n);
                }
                done += n;
                info.setCurrent(done);
                // Speed is bytes per second since this worker began, e.g. 81920 new bytes after
                // 400 ms gives 204800; the 1 ms floor avoids dividing by zero.
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                postProgress(progress, done, total, (done - startDone) * 1000 / elapsed, false);
            }
            // The final onProgress with isDone true is posted before onSuccess, and the main
            // looper runs them in that order.
            info.setState(DownloadInfo.STATE_FINISH);
            postProgress(progress, done, total, 0, true);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.onSuccess(target.getAbsolutePath());
                }
            });
        } catch (final IOException e) {
            // The partial file is kept, so startTask or startAllTask can resume this task from
            // where it stopped.
            info.setState(DownloadInfo.STATE_ERROR);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.onFailed(e, e.getMessage());
                }
            });
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void postProgress(final IDownloadProgress progress, final long current, final long total,
                              final long speed, final boolean isDone) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress.onProgress(current, total, speed, isDone);
            }
        });
    }
}
