package com.ralsadex.tsmart.sdk.global.log.bean;

/**
 * The last log task whose cached logs were handled, and whether they were uploaded.
 */
public class TaskIdInfoBean {

    private String taskid;
    private boolean alreadyupload;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public boolean isAlreadyupload() {
        return alreadyupload;
    }

    public void setAlreadyupload(boolean alreadyupload) {
        this.alreadyupload = alreadyupload;
    }

    @Override
    public String toString() {
        return "TaskIdInfoBean{" +
                "taskid='" + taskid + '\'' +
                ", alreadyupload=" + alreadyupload +
                '}';
    }
}
