/*
 * Saves and restores one current LogTaskResult in SharedPreferences as a Gson JSON string under a
 * single key. updateLocalLogTask overwrites that entry, and getLogTask reads it back. Writing null
 * stores an empty string, which getLogTask reports as null.
 */
package com.ralsadex.tsmart.sdk.global.log.bean;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 备份当前任务个信息到 sharedpreference
 */
public class LogTaskDB {
    private static final String TAG = "LogTaskDB";

    private static final String LOG_CURRENT_TASK = "log_current_task";

    /**
     * 添加或更新当前task信息
     *
     * @param result LogTaskResult
     */
    public static void updateLocalLogTask(SharedPreferences sharedPreferences, LogTaskResult result) {
        // A null result is saved as an empty string rather than removing the key, and getLogTask
        // treats that as "no task".
        String task = "";
        if (result != null) {
            Gson gson = new Gson();
            task = gson.toJson(result);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOG_CURRENT_TASK, task);
        // commit writes synchronously, so a getLogTask call made right after this one sees the new
        // value.
        editor.commit();
    }

    /**
     * 获取本地启动的任务信息
     */
    public static LogTaskResult getLogTask(SharedPreferences sharedPreferences) {
        LogTaskResult result = null;
        String task = sharedPreferences.getString(LOG_CURRENT_TASK, "");
        // Both a missing key and an empty string are returned as null. Non-empty text is parsed by
        // Gson into a LogTaskResult.
        if (!TextUtils.isEmpty(task)) {
            Gson gson = new Gson();
            result = gson.fromJson(task, LogTaskResult.class);
        }
        return result;
    }
}
