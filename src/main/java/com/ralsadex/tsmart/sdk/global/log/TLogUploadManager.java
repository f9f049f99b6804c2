/*
 * Registers the device with a remote log service, fetches log tasks, applies them to the local
 * TLogUtils logger and uploads log archives to URLs the service hands out. A single instance keeps
 * its state in static fields and in one SharedPreferences file: the registration token, the cached
 * task list, the last task id and the saved log-to-file switch. init must run first, because it
 * opens those preferences and most methods read them without a null check. devLogRegister replays
 * the cached task, obtains a token if needed and then calls getLogTask. processLogTasks turns the
 * tasks into a size and time limit, a periodic upload timer and an optional one-off upload of
 * older logs. App foreground and background events, delivered through the lifecycle listener,
 * trigger a new fetch once more than ten minutes have passed.
 */
package com.ralsadex.tsmart.sdk.global.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.bean.DevRegParams;
import com.ralsadex.tsmart.sdk.global.log.bean.DevRegResult;
import com.ralsadex.tsmart.sdk.global.log.bean.LogTaskDB;
import com.ralsadex.tsmart.sdk.global.log.bean.LogTaskResult;
import com.ralsadex.tsmart.sdk.global.log.bean.LogUploadUrlParams;
import com.ralsadex.tsmart.sdk.global.log.bean.LogUploadUrlResult2;
import com.ralsadex.tsmart.sdk.global.log.bean.TaskIdInfoBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpLog;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;
import com.ralsadex.video.biz.biz.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class TLogUploadManager implements Utils.OnAppStatusChangedListener {

    private static final String TAG = "TLogUploadManager";

    /**
     * Static, so every caller shares one preferences file; it stays null until init or isTaskStart
     * opens it.
     */
    private static SharedPreferences sharedPreferences;

    private static final String LOG_DEV_REG_TOKEN = "log_dev_reg_token";

    private static final String LOG_HAS_CACHE_FORBIDDEN_FLAG = "log_has_cache_forbidden_flag";
    private static final String LOG_LAST_ENABLED_PRINT2FILE = "log_last_enabled_print2file";
    private static final String LOG_LAST_GET_TASK_MAXSIZE = "log_last_get_task_maxsize";
    private static final String LOG_LAST_GET_TASK_MAXTIME = "log_last_get_task_maxtime";
    private static final String LOG_LAST_GET_TASK_TIME = "log_last_get_task_time";
    private static final String LOG_LAST_APP_BACKGROUND_TIME = "log_last_app_background_time";

    /**
     * 保存上次的 taskId 及是否已上传，同 taskId 的任务只上传一次
     */
    private static final String LOG_LAST_TASK_ID = "log_last_task_id";
    private static final String LOG_LAST_TASK_ID_INFO = "log_last_task_id_info";

    private static final String LOG_UPLOADING = "log_uploading";

    private static final String LOG_EXCUTE_TASK_FLAG = "log_excute_task_flag";

    /**
     * Single-thread scheduler for periodic uploads; it is null whenever no timer is running.
     */
    private ScheduledThreadPoolExecutor timer;
    /**
     * Period of the upload timer in milliseconds, set from a task's max_time in seconds. It is -1
     * after stopUpLoadCyclicity, so it must be set again before each start.
     */
    private static int MEMORY_LOG_FILE_MONITOR_INTERVAL = -1;
    /**
     * True while a periodic upload is scheduled; startUpLoadCyclicity uses it to avoid scheduling
     * a second run.
     */
    private static boolean isTimerStarting = false;

    private static boolean DEBUG = true;

    /**
     * Registration parameters shared by all setters below; devLogRegister signs and sends this
     * object.
     */
    private static DevRegParams config = new DevRegParams();
    /**
     * Parameters for the upload-URL request; getLogUploadUrlAndUpload overwrites all four fields
     * set by the setters before each request.
     */
    private static LogUploadUrlParams uploadConfig = new LogUploadUrlParams();

    public static DevRegParams getConfig() {
        return config;
    }

    /**
     * Setters return this so that calls can be chained on the singleton.
     */
    public TLogUploadManager setFileId(String fileId) {
        uploadConfig.setFileId(fileId);
        return this;
    }

    public TLogUploadManager setPartNum(String partnum) {
        uploadConfig.setPartnum(partnum);
        return this;
    }

    public TLogUploadManager setFileType(String fileType) {
        uploadConfig.setType(fileType);
        return this;
    }

    public TLogUploadManager setTar(boolean isTar) {
        uploadConfig.setTar(isTar);
        return this;
    }

    static {
        // Runs once, when the class loads, and reads the user id current at that moment;
        // devLogRegister reads the id again before each registration.
        config.setDnum(TclSmartManager.getUserManger().getUserId());
        config.setMode(getEnv(Global.getAppType()));
        config.setSoftVersion("Android-" + Build.VERSION.RELEASE);
        // App type 0 selects the release app id and key; every other type selects the test pair.
        config.setAppId(Global.getAppType() == 0 ? "YOUR_APP_ID" : "YOUR_TEST_APP_ID");
        config.setOsType("App");
        config.setTmVersion("3.0.1.44556");
        config.setWirelessMac("");
        config.setRegion("CN");
        config.setLanguage("zh-CN");
        config.setClientType("Android");
        config.setSecurityKey(Global.getAppType() == 0 ? "YOUR_SECURITY_KEY" : "YOUR_TEST_SECURITY_KEY");
    }

    /**
     * Changes the shared static config, so the value applies to every later registration.
     */
    public TLogUploadManager setUserId(String userId) {
        config.setDnum(userId);
        return this;
    }

    /**
     * @param mode debug 千里眼测试环境
     *             haproxy 千里眼预发环境
     *             release 千里眼生产环境
     */
    public TLogUploadManager setEnvironment(String mode) {
        config.setMode(mode);
        return this;
    }

    public TLogUploadManager setEncrptKey() {
        return this;
    }

    public TLogUploadManager setMachineAndroidVersion(String softVersion) {
        config.setSoftVersion("Android-" + softVersion);
        return this;
    }

    public TLogUploadManager setOsType(String osType) {
        config.setOsType(osType);
        return this;
    }

    public TLogUploadManager setAppVersion(String appVersion) {
        config.setTmVersion(appVersion);
        return this;
    }

    public TLogUploadManager setAppid(String appid) {
        config.setAppId(appid);
        return this;
    }

    public TLogUploadManager setWirelessMac(String wirelessMac) {
        config.setWirelessMac(wirelessMac);
        return this;
    }

    public TLogUploadManager setRegion(String region) {
        config.setRegion(region);
        return this;
    }

    public TLogUploadManager setLanguage(String language) {
        config.setLanguage(language);
        return this;
    }

    public TLogUploadManager setClientType(String clientType) {
        config.setClientType(clientType);
        return this;
    }

    private TLogUploadManager() {
        super();
    }

    /**
     * Sets up logging from saved state, so this must run before any method that reads
     * sharedPreferences. Without a context, file logging is switched off and neither the
     * preferences nor the lifecycle listener is set up.
     */
    public void init() {

        TLogUtils.getConfig()
                .setBorderSwitch(false)
                .setSingleTagSwitch(false)
                .setLogHeadSwitch(true)
                .setEnv(Global.getAppType());

        if (TclSmartSdk.getInstance().getContext() != null) {
            sharedPreferences = TclSmartSdk.getInstance().getContext().getSharedPreferences(LOG_UPLOADING, Context.MODE_PRIVATE);
            if (Global.getAppType() == 0) {
                // release 版暂时不需要控制台输出 log
                TLogUtils.getConfig().setConsoleSwitch(false);
            }

            // 非 DEBUG 的 release 版，不开启 log 日志打印
            if (!DEBUG && Global.getAppType() == 0) {
                TLogUtils.getConfig().setLog2FileSwitch(false);
                return;
            }

            // 当前开关状态启动时设定为上次的状态值
            if (isHasCacheForbiddenFlag()) {
                TLogUtils.getConfig().setLog2FileSwitch(sharedPreferences.getBoolean(LOG_LAST_ENABLED_PRINT2FILE, false));
            }

            // 设置上次命令设置的日志大小
            if (sharedPreferences.getInt(LOG_LAST_GET_TASK_MAXSIZE, -1) > 0) {
                TLogUtils.setMaxCacheSize(sharedPreferences.getInt(LOG_LAST_GET_TASK_MAXSIZE, -1));
            }

            // 上传未成功的 log 日志
            checkUnSucLogZips();

            // The listener is registered under TAG, and it is what later drives onForeground and
            // onBackground.
            Utils.getActivityLifecycle().addOnAppStatusChangedListener(TAG, this);
        } else {
            TLogUtils.getConfig().setLog2FileSwitch(false);
        }
    }

    /**
     * Reapplies the task list saved by the last processLogTasks call, without history upload and
     * without resetting a running timer, since isFirstGetTask is false.
     */
    public void rebuildTask() {
        try {
            // The exception is caught at once and only printed, so execution continues to the next
            // statement either way.
            if (sharedPreferences == null) {
                throw new Exception("you must be init SDK first!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogTaskResult logTaskResult = LogTaskDB.getLogTask(sharedPreferences);
        if (logTaskResult != null) {
            TLogUtils.iTag(TAG, "取出的缓存任务是：" + logTaskResult.toString());
            processLogTasks(logTaskResult, false);
        }
    }

    // 用于标记是否存在控制台控制开启/关闭本地日志缓存的任务
    private void setLogHasCacheForbiddenFlag() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(LOG_HAS_CACHE_FORBIDDEN_FLAG, true);
        editor.commit();
    }

    // 是否存在控制台控制开启/关闭本地日志缓存的任务
    private boolean isHasCacheForbiddenFlag() {
        return sharedPreferences.getBoolean(LOG_HAS_CACHE_FORBIDDEN_FLAG, false);
    }

    // task 是否开始执行中
    public static boolean isTaskStart() {
        if (sharedPreferences == null) {
            sharedPreferences = TclSmartSdk.getInstance().getContext().getSharedPreferences(LOG_UPLOADING, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(LOG_EXCUTE_TASK_FLAG, false);
    }

    /**
     * Blanking the token makes the next devLogRegister or reGetLogTask register the device again.
     */
    public void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOG_DEV_REG_TOKEN, "");
        editor.commit();
    }

    private static TLogUploadManager instance;

    /**
     * Lazily creates the single instance on its first call; the private constructor blocks other
     * instances.
     */
    public static TLogUploadManager getInstance() {
        if (instance == null) {
            instance = new TLogUploadManager();
        }
        return instance;
    }

    /**
     * 获取时间间隔 天
     *
     * @return 时间差 天
     */
    private long getDaysSpan(long time, long compareTime) {
        long span = time - compareTime;
        if (span < 0) {
            span = -span;
        }
        return span / (1000 * 60 * 60 * 24);
    }

    /**
     * 获取时间间隔 分钟
     *
     * @return 时间差 分钟
     */
    private long getMinutesSpan(long time, long compareTime) {
        long span = time - compareTime;
        if (span < 0) {
            span = -span;
        }
        return span / (1000 * 60);
    }

    /**
     * 日志设备登记
     */
    public void devLogRegister(boolean isForce) {

        // 非 DEBUG 的 release 版，不开启 log 日志打印
        if (!DEBUG && Global.getAppType() == 0) {
            return;
        }
        // The cached task is applied before the network call, so limits and timers from the last
        // session hold while registration is pending.
        rebuildTask();
        String token = sharedPreferences.getString(LOG_DEV_REG_TOKEN, "");
        // Registration is skipped when a token is already stored and isForce is false; in that
        // case tasks are fetched with the stored token.
        if (isForce || TextUtils.isEmpty(token)) {
            config.setDnum(TclSmartManager.getUserManger().getUserId());
            // Timestamp in whole seconds, set before getSign so the signature covers the current
            // time.
            config.setTimeStamp(System.currentTimeMillis() / 1000 + "");
            config.setSign(config.getSign());

            TclSmartManager.getSettingManager().logRegister(config, new IHttpBaseResponse<DevRegResult>() {

                @Override
                public void onSuccess(DevRegResult devRegResult) {

                    // Any non-zero error_code leaves the old token, or none, in place, and no task
                    // fetch follows.
                    if (devRegResult.getError_code() == 0) {
                        TLogUtils.vTag(TAG, "devLogRegister token received");

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(LOG_DEV_REG_TOKEN, devRegResult.getData().getToken());
                        editor.commit();

                        getLogTask();
                    }

                }

                @Override
                public void onFail(String message, int status) {
                    super.onFail(message, status);
                    TLogUtils.vTag(TAG, "devLogRegister failure:" + message);
                }
            });
        } else {
            TLogUtils.eTag(TAG, "devLogRegister token not null");
            getLogTask();
        }
    }

    /**
     * 获取远程日志任务
     */
    private void getLogTask() {

        String token = sharedPreferences.getString(LOG_DEV_REG_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            TLogUtils.eTag(TAG, "token null");
            return;
        }
        token = "app " + token;
        TclSmartManager.getSettingManager().getLogTasks(token, new IHttpBaseResponse<LogTaskResult>() {

            @Override
            public void onSuccess(LogTaskResult logTaskResult) {
                processLogTasks(logTaskResult, true);
            }

            @Override
            public void onFail(String message, int status) {
                super.onFail(message, status);
            }
        });
    }

    /**
     * Applies a task list. A null list is treated like an empty one: limits are reset to -1, the
     * cached list is cleared and the timer stops. isFirstGetTask is true only for a list fresh
     * from the server, which alone may start a history upload or change a running timer's period.
     */
    private void processLogTasks(LogTaskResult logTaskResult, boolean isFirstGetTask) {
        TLogUtils.vTag(TAG, "task: " + logTaskResult + ", isFirstGetTask:" + isFirstGetTask);
        if (logTaskResult == null || logTaskResult.getData() == null || logTaskResult.getData().getTasks() == null) {
            startTask(-1, -1);
            LogTaskDB.updateLocalLogTask(sharedPreferences, null);
            // 终止上传
            stopUpLoadCyclicity();
            return;
        }

        if (logTaskResult.getData().getTasks().size() > 0) {
            String taskId = "";
            boolean isNeedToUpload = false;

            int maxSize = 0;
            int maxTime = 0;
            int changedCurLogFile = -1; // 当前的 log 文件属性是否改变，-1: 未改变；0：从允许打印到本地文件 改为 不允许；1：从不许打印到本地文件 改为 允许

            for (LogTaskResult.DataBean.TasksBean task : logTaskResult.getData().getTasks()) {
                // 说明执行此任务需要上传缓存日志
                LogTaskResult.DataBean.TasksBean.CommandPackageBean.ParamsBean param = task.getCommand_package().get(0).getParams();
                if (isFirstGetTask && BaseUtil.isValidString(param.getUpload_cached_log())) {
                    // When several tasks ask for a history upload, the id of the last qualifying
                    // task is the one recorded.
                    if ("1".equals(param.getUpload_cached_log()) && isNeedToUpload(task.getId())) {
                        taskId = task.getId();
                        isNeedToUpload = true;
                    }
                }

                // Limits are maxima across all tasks, starting from 0, so zero or negative values
                // never lower them. For example, max_time values of 60 and 300 give maxTime 300.
                if (param.getMax_size() > maxSize) {
                    maxSize = param.getMax_size();
                }

                if (param.getMax_time() > maxTime) {
                    maxTime = param.getMax_time();
                }

                /**
                 * 命令中不含此属性时不做处理；含有此属性时，以后面的命令为准。
                 */
                if (!TextUtils.isEmpty(param.getEnable_cache_log())) {
                    // Any non-empty value sets the flag, even one that is neither enable nor
                    // disable; such a value leaves changedCurLogFile unchanged.
                    setLogHasCacheForbiddenFlag();
                    if ("enable".equalsIgnoreCase(param.getEnable_cache_log())) {
                        changedCurLogFile = 1;
                    } else if ("disable".equalsIgnoreCase(param.getEnable_cache_log())) {
                        changedCurLogFile = 0;
                    }
                }
            }

            // 有需要上传缓存日志的任务时，上传历史日志
            if (isNeedToUpload) {
                tryToUploadHisLog(taskId);
            }

            // 开始任务，设置任务中的日志大小、时间参数
            startTask(maxSize, maxTime);

            // Example: maxTime 300 gives a timer period of 300,000 ms.
            if (maxTime > 0) {
                // 有本地日志缓存功能（即有 maxTime 日志缓存任务），可以正常启动时间定时器
                if (isTimerStarting) {
                    // A running timer is rebuilt only for a fresh list whose period differs; a
                    // replayed cached list keeps the current period.
                    if (isFirstGetTask) {
                        if (MEMORY_LOG_FILE_MONITOR_INTERVAL != maxTime * 1000) {
                            // Stopping comes first because stopUpLoadCyclicity resets the interval
                            // to -1; the new period must be assigned after it.
                            stopUpLoadCyclicity();
                            MEMORY_LOG_FILE_MONITOR_INTERVAL = maxTime * 1000;
                            try {
                                // 延迟 2 秒钟启动新的日志定时上传任务
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startTimerTask();
                        }
                    }
                } else {
                    MEMORY_LOG_FILE_MONITOR_INTERVAL = maxTime * 1000;
                    startTimerTask();
                }
            } else {
                stopUpLoadCyclicity();
            }

            // 当前是否向本地打印日志文件的状态进行调整
            if (changedCurLogFile >= 0) {
                // changedCurLog2FileStatus sets the same switch again and also saves it, so init
                // can restore it on the next start.
                TLogUtils.getConfig().setLog2FileSwitch(changedCurLogFile == 1 ? true : false);
                changedCurLog2FileStatus(changedCurLogFile == 1 ? true : false);
            }
            // The list is saved last, and rebuildTask and getLogUploadUrlAndUpload read it back
            // later.
            LogTaskDB.updateLocalLogTask(sharedPreferences, logTaskResult);
        } else {
            // 任务列表为空，则清空本地缓存的任务
            startTask(-1, -1);
            LogTaskDB.updateLocalLogTask(sharedPreferences, null);
            // 终止上传
            stopUpLoadCyclicity();

            // 不清理本地日志配置属性信息
        }
    }

    // 尝试上传以前的日志
    private void tryToUploadHisLog(String taskId) {
        File cacheLog = TLogUtils.getUploadLog(false);
        if (cacheLog != null) {
            // The task id is recorded as uploaded only after the upload succeeds, so
            // isNeedToUpload skips this id only once its logs have been sent.

            if (NetWorkUtils.getInstance().isWifiConnected(TclSmartSdk.getInstance().getContext())) {
                final String logName = cacheLog.getName();
                TLogUtils.iTag(TAG, "开始尝试上传历史日志:" + logName);

                getLogUploadUrlAndUpload(cacheLog, new UploadProgress() {
                    @Override
                    public void onSuccess(String message) {
                        TLogUtils.iTag(TAG, "尝试上传历史日志成功:" + logName);
                        saveLastTaskIdInfo(taskId, true);
                        // The file is deleted only after a successful upload; on failure it stays
                        // for a later attempt.
                        TLogUtils.deleteFile(cacheLog);
                    }

                    @Override
                    public void onFailed(Throwable e, String reason) {
                        // 保留原位置
                        TLogUtils.iTag(TAG, "尝试上传历史日志失败:" + logName);

                    }

                    @Override
                    public void onProgress(long current, long max, boolean down) {
                    }
                });
            }
        }
    }

    /**
     * Over Wi-Fi, uploads each file left in the zip directory and deletes each one that succeeds.
     * listFiles returns null when the directory is missing, and then nothing happens.
     */
    private void checkUnSucLogZips() {

        if (NetWorkUtils.getInstance().isWifiConnected(TclSmartSdk.getInstance().getContext())) {
            File rootFile = new File(TLogUtils.getConfig().getZipDir());
            File[] zipFiles = rootFile.listFiles();
            if (zipFiles != null && zipFiles.length > 0) {
                TLogUtils.iTag(TAG, "垃圾桶文件数量是：" + zipFiles.length);
                for (File zip : zipFiles) {
                    TLogUtils.iTag(TAG, "开始上传任务是：" + zip.getName());
                    // Each file gets its own URL request and upload, and these run in parallel
                    // with no ordering between them.
                    getLogUploadUrlAndUpload(zip, new UploadProgress() {
                        @Override
                        public void onSuccess(String message) {
                            TLogUtils.vTag(TAG, "上传上次未成功的日志成功！文件是： " + zip.getName());
                            TLogUtils.deleteFile(zip);
                        }

                        @Override
                        public void onFailed(Throwable e, String reason) {
                            TLogUtils.vTag(TAG, "上传上次未成功的日志失败！理由是： " + e + ", reason:" + reason);
                        }

                        @Override
                        public void onProgress(long current, long max, boolean down) {

                        }
                    });
                }
            }
        }
    }

    // 改变了当前日志打印到本地的状态
    private void changedCurLog2FileStatus(boolean isChanged) {

        TLogUtils.getConfig().setLog2FileSwitch(isChanged);

        // 保存此次修改后的设置，下次启动时会从这里读取并设置当前的状态
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(LOG_LAST_ENABLED_PRINT2FILE, isChanged);
        editor.commit();
    }

    // 保存本次的任务 id，用于后续如果重复接受相同的 id，可以忽略不再执行
    private void saveLastTaskIdInfo(String taskId, boolean isUploadLog) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        TaskIdInfoBean bean = new TaskIdInfoBean();
        bean.setTaskid(taskId);
        bean.setAlreadyupload(isUploadLog);
        editor.putString(LOG_LAST_TASK_ID, new Gson().toJson(bean));
        editor.commit();
    }

    /**
     * Returns false only when the stored record has the same task id and is marked uploaded. An
     * empty record or a different id means the upload is needed.
     */
    private boolean isNeedToUpload(String taskId) {
        String taskIdInfo = sharedPreferences.getString(LOG_LAST_TASK_ID, "");
        TLogUtils.iTag("isNeedToUpload: ", "本地taskid信息： " + taskIdInfo + ", 现在taskid：" + taskId);
        if (TextUtils.isEmpty(taskIdInfo)) {
            return true;
        } else {
            Map<String, Object> map = new HashMap<>(1);
            TaskIdInfoBean bean = new Gson().fromJson(taskIdInfo, TaskIdInfoBean.class);
            if (bean.getTaskid().equals(taskId) && bean.isAlreadyupload()) {
                return false;
            }
        }
        return true;
    }

    // 修改文件 log 文件大小
    private void changedCurLog2FileMaxSize(int maxSize) {
        TLogUtils.iTag(TAG, "set MaxSize: " + maxSize);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LOG_LAST_GET_TASK_MAXSIZE, maxSize);
        editor.commit();
    }

    // 修改 log 文件缓冲时间
    private void changedCurLog2FileMaxTime(int maxTime) {
        MEMORY_LOG_FILE_MONITOR_INTERVAL = maxTime * 1000;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LOG_LAST_GET_TASK_MAXTIME, MEMORY_LOG_FILE_MONITOR_INTERVAL);
        editor.commit();
    }

    /**
     * 根据文件id、环境、app获取上传文件url
     */
    public void getLogUploadUrlAndUpload(final File log, final UploadProgress callback) {
        String token = sharedPreferences.getString(LOG_DEV_REG_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            TLogUtils.eTag(TAG, "token null");
            return;
        }

        TLogUtils.vTag(TAG, "请求的token: ***");

        LogTaskResult logTaskResult = LogTaskDB.getLogTask(sharedPreferences);
        if (logTaskResult != null) {
            String fileId = logTaskResult.getData().getTasks().get(0).getCommand_package().get(0).getParams().getFile_id();

            uploadConfig.setFileId(fileId);
            // These fixed values replace anything set earlier through setPartNum, setFileType or
            // setTar.
            uploadConfig.setPartnum("1");
            uploadConfig.setType("zip");
            uploadConfig.setTar(true);

            token = "app " + token;
            TclSmartManager.getSettingManager().getLogUploadUrl(uploadConfig, token, new IHttpBaseResponse<LogUploadUrlResult2>() {
                @Override
                public void onSuccess(LogUploadUrlResult2 logUploadUrlResult2) {
                    TLogUtils.vTag(TAG, "获取url: " + logUploadUrlResult2.toString());
                    // The URL returned by the service is passed to uploadLogFile with the same
                    // file and callback.
                    uploadLogFile(logUploadUrlResult2.getData().getUrl(), log, callback);
                }

                @Override
                public void onFail(String message, int status) {
                    TLogUtils.vTag(TAG, "获取url失败: " + message + status);
                    super.onFail(message, status);
                }
            });
        }
    }

    /**
     * Sends the file as the body of an HTTP PUT to the decoded URL. The callback runs on OkHttp's
     * background thread, not on the caller's thread.
     */
    private void uploadLogFile(String url, File file, final UploadProgress callback) {

        if (file != null) {
            String service_url = "";
            try {
                // If decoding fails, service_url stays empty, and the request is built with that
                // empty URL.
                service_url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // BODY level logs full request and response bodies through HttpLog.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLog()).setLevel(HttpLoggingInterceptor.Level.BODY);

            // MultipartBody.FORM only sets the content type to multipart/form-data; the body is
            // the raw file bytes, not a multipart form.
            RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
            Request request = new Request.Builder()
                    .url(service_url)
                    .put(requestBody)
                    .build();

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor).build();
            // newBuilder reuses the interceptor and adds a 50-second write timeout for large
            // archives.
            Call call = okHttpClient.newBuilder()
                    .writeTimeout(50, TimeUnit.SECONDS).build().newCall(request);

            TLogUtils.vTag(TAG, "uploadLogFile start uploading..");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TLogUtils.vTag(TAG, "uploadLogFile uploading failure...------->" + e.toString());
                    if (callback != null) {
                        callback.onFailed(e, "failure");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing first is allowed because isSuccessful and message read only the
                    // status line, not the body.
                    response.close();
                    if (response.isSuccessful()) {
                        TLogUtils.vTag(TAG, "uploadLogFile upload success");
                        if (callback != null) {
                            // The HTTP reason phrase is passed to onSuccess as its message.
                            callback.onSuccess(response.message());
                        }
                    } else {
                        TLogUtils.vTag("uploadLogFile uploading failure...");
                        if (callback != null) {
                            callback.onFailed(null, "failure");
                        }
                    }

                }
            });
        }
    }

    // 开始日志任务
    private void startTask(int maxDataSize, int maxTime) {
        boolean isExcuteTask = maxDataSize > 0 || maxTime > 0 ? true : false;
        TLogUtils.iTag(TAG, "任务" + (isExcuteTask ? "开始" : "停止"));
        TLogUtils.setTaskLogSize(maxDataSize);
        TLogUtils.setTaskLogTime(maxTime * 1000);
        TLogUtils.setTaskStartFlag(isExcuteTask);
    }

    // 开始定时任务，日志文件的定时上传
    private void startTimerTask() {
        startUpLoadCyclicity();
    }

    // 重新获取任务，距上次进入后台超过 10 分钟时才重新获取
    private void reGetLogTask() {
        long lastDateLong = sharedPreferences.getLong(LOG_LAST_APP_BACKGROUND_TIME, -1);
        if (lastDateLong > 0) {
            long currentTime = System.currentTimeMillis();

            long mintueTime = getMinutesSpan(currentTime, lastDateLong);
            TLogUtils.iTag(TAG, "reGetLogTask 时间差为：" + mintueTime + "分钟");
            if (mintueTime > 10) {
                String token = sharedPreferences.getString(LOG_DEV_REG_TOKEN, "");
                if (TextUtils.isEmpty(token)) {
                    devLogRegister(true);
                } else {
                    getLogTask();
                }
            }
        } else {
            // No background time is stored yet, so no fetch happens on this path.
            TLogUtils.iTag(TAG, "reGetLogTask 第一次启动");
        }
    }

    // 停止定时器
    private void stopUpLoadCyclicity() {
        if (timer != null) {
            timer.shutdown();
            timer = null;
            isTimerStarting = false;
            MEMORY_LOG_FILE_MONITOR_INTERVAL = -1;
            TLogUtils.iTag(TAG, "停止定时任务");
        }
    }

    // 开始定时器
    private void startUpLoadCyclicity() {
        // The guard is the static flag rather than the timer, so only stopUpLoadCyclicity can
        // allow a new schedule.
        if (isTimerStarting) {
            return;
        }

        if (timer == null) {
            timer = new ScheduledThreadPoolExecutor(1);
        }

        isTimerStarting = true;
        // The first run comes after one full period, then one every period. The interval must be
        // positive, or scheduleAtFixedRate throws IllegalArgumentException.
        timer.scheduleAtFixedRate(new Runnable()
        {
            public void run() {
                TLogUtils.iTag(TAG, "执行定时任务：上传日志");
                TLogUtils.autoUploadLog();
            }
        }, MEMORY_LOG_FILE_MONITOR_INTERVAL, MEMORY_LOG_FILE_MONITOR_INTERVAL, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onForeground() {
        TLogUtils.iTag(TAG, "app onForeground");
        reGetLogTask();
    }

    @Override
    public void onBackground() {
        TLogUtils.iTag(TAG, "app onBackground");
        // This timestamp is what reGetLogTask measures against on the next onForeground.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LOG_LAST_APP_BACKGROUND_TIME, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Maps app type to a registration mode: 0 gives release, 2 gives debug, and 1 or any other
     * value gives test.
     */
    private static String getEnv(int appType) {
        String env;
        switch (appType) {
            case 0:
                env = "release";
                break;
            case 1:
                env = "test";
                break;
            case 2:
                env = "debug";
                break;
            default:
                env = "test";
                break;
        }
        return env;
    }
}
