package com.ralsadex.tsmart.sdk.retrofitlib.download.model;

/**
 * One download task: where from, where to, and how far it got.
 */
public class DownloadInfo {

    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_FINISH = 4;
    public static final int STATE_ERROR = 5;

    private final String url;
    private final String fileName;
    private volatile int state = STATE_WAITING;
    private volatile long current;
    private volatile long total;

    /**
     * @param fileName name of the file in the manager's directory
     */
    public DownloadInfo(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * One of the STATE_* codes.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
