/*
 * Decides whether a command package asks to fetch logs, by checking its method and property
 * against the fixed values "read" and "software.log". It also holds the switch for cyclic log
 * upload.
 */
package com.ralsadex.tsmart.sdk.global.log;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.log.bean.LogTaskResult;

import java.util.ArrayList;
import java.util.List;

public class TLogUploadConstants {
    private static List<String> signs = new ArrayList<>();

    static {
        signs.add("read");
        signs.add("software.log");
    }

    /**
     * 针对命令包下载日志进行了分类型处理，现只处理 read 和 software.log 的值
     * @return 返回当前的LogTaskResult.DataBean.TasksBean.CommandPackageBean 是否处于协商标识中；如果返回true 命令包的操作类型是read software.log；返回false为其他情况
     */
    public static boolean isAllowedToGetLog(Object object){
        // Any object of another type, including null, gives false. Method and property must each
        // match one of the two values, compared trimmed and ignoring case; for example " READ"
        // with "software.log" passes.
        if (object instanceof LogTaskResult.DataBean.TasksBean.CommandPackageBean) {
            LogTaskResult.DataBean.TasksBean.CommandPackageBean packageBean = (LogTaskResult.DataBean.TasksBean.CommandPackageBean) object;
            return isInSigns(packageBean.getMethod())&&isInSigns(packageBean.getProperty());
        }
        return false;
    }

    private static boolean isInSigns(String source) {
        // Null or empty input never matches.
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (String sign :
                signs) {
            if (source.trim().equalsIgnoreCase(sign)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 循环上传日志的开关
     * @return true  代表开启循环上传日志；false为关闭自动循环上传
     */
    public static boolean isAllowedToUpLoadCyclicity(){
        // Always returns false, so cyclic upload stays off.
        return false;
    }


}
