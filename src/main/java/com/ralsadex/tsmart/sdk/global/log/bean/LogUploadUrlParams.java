/*
 * A plain holder for the parameters of a log upload URL: part number, file type inside a tar
 * archive, a tar flag and a file id. The KEY_ constants give the parameter names that other code
 * can pair with these values.
 */
package com.ralsadex.tsmart.sdk.global.log.bean;

public class LogUploadUrlParams {

    public final static String KEY_TAR = "tar";

    public final static String KEY_PARTNUM = "partnum";
    public final static String KEY_TYPE = "type";

    // partnum 表示分片编号
    private String partnum;

    // type 表示 tar 压缩包中文件类型
    private String type;

    /**
     * Set through setTar and read through isTar, matching the "tar" key.
     */
    private boolean isTar;

    /**
     * fileId has a getter and a setter but is not included in toString.
     */
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPartnum() {
        return partnum;
    }

    public void setPartnum(String partnum) {
        this.partnum = partnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTar() {
        return isTar;
    }

    public void setTar(boolean tar) {
        isTar = tar;
    }

    @Override
    public String toString() {
        return "LogUploadUrlParams{" +
                "partnum='" + partnum + '\'' +
                ", type='" + type + '\'' +
                ", isTar=" + isTar +
                '}';
    }
}
