/*
 * Formats each log call once and sends it to up to three sinks: logcat, an append-only log file
 * under the app's files dir, and the floating log viewer. Every level method funnels into log,
 * which resolves the tag and the caller head and then calls print2Console, print2File and
 * print2FloatView in that order. File appends are queued on one daemon thread and run under the
 * class lock, which getUploadLog also takes, so packing and appending never interleave on
 * currentFile. Files roll on task size or age limits, the oldest are trimmed past the cache cap,
 * and getUploadLog packs them into a zip that autoUploadLog hands to TLogUploadManager.
 */
package com.ralsadex.tsmart.sdk.global.log;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Log helper: prints through android.util.Log and, when file logging is on or a remote log task
 * runs, appends every line to a log file under the app's files dir; the floating log viewer, while
 * open, shows every line. Log files are packed into zips
 * (in {@link Config#getZipDir()}) for upload by {@link TLogUploadManager}.
 * <p>
 * Sizes are in KB, times in milliseconds.
 */
public final class TLogUtils {

    /**
     * Android's priority constants run from VERBOSE 2 to ASSERT 7; log turns any other type into
     * D, so type - V always indexes LEVELS from 0 to 5.
     */
    private static final int V = Log.VERBOSE;
    private static final int D = Log.DEBUG;
    private static final int I = Log.INFO;
    private static final int W = Log.WARN;
    private static final int E = Log.ERROR;
    private static final int A = Log.ASSERT;

    /**
     * One letter per level in the order V to A; for ERROR (6), print2File reads LEVELS[6 - 2],
     * which is 'E'.
     */
    private static final char[] LEVELS = {'V', 'D', 'I', 'W', 'E', 'A'};
    private static final String LOG_DIR = "tlog";
    private static final String ZIP_DIR = "tlog_zip";
    /**
     * LOG_PREFIX and LOG_SUFFIX wrap a yyyyMMdd_HHmmss_SSS timestamp to form each log file name.
     */
    private static final String LOG_PREFIX = "tlog_";
    private static final String LOG_SUFFIX = ".log";
    private static final String LINE_SEP = System.getProperty("line.separator");
    /**
     * The borders frame a console message only when borderSwitch is on; LEFT_BORDER prefixes the
     * head and each body line inside the frame.
     */
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    /**
     * android.util.Log drops characters past about 4 KB in one call.
     */
    private static final int MAX_LEN = 3000;
    /**
     * The default cap is 10,240 KB, which trimCache turns into 10,485,760 bytes by multiplying by
     * 1024.
     */
    private static final int DEFAULT_MAX_CACHE_KB = 10 * 1024;

    /**
     * CONFIG is the single shared switch set, read on every log call and by the file thread.
     */
    private static final Config CONFIG = new Config();
    /**
     * A single worker keeps file appends in the order log was called; because it is a daemon it
     * does not keep the JVM from exiting.
     */
    private static final ExecutorService FILE_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TLogUtils-file");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * -1 means unset: trimCache then uses DEFAULT_MAX_CACHE_KB, and obtainCurrentFile applies no
     * size or time limit, because each check requires a value above 0.
     */
    private static volatile int maxCacheSizeKb = -1;
    private static volatile int taskLogSizeKb = -1;
    private static volatile int taskLogTimeMs = -1;
    /**
     * Read on every log call; when true, lines go to file even with log2FileSwitch off, and
     * obtainCurrentFile applies the task roll limits.
     */
    private static volatile boolean taskStarted = false;

    /**
     * The file now written to and when it was started; guarded by TLogUtils.class.
     */
    private static File currentFile;
    /**
     * obtainCurrentFile compares now - currentFileStart against taskLogTimeMs.
     */
    private static long currentFileStart;

    private TLogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void v(Object... contents) {
        log(V, null, contents);
    }

    public static void vTag(String tag, Object... contents) {
        log(V, tag, contents);
    }

    public static void d(Object... contents) {
        log(D, null, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(D, tag, contents);
    }

    public static void i(Object... contents) {
        log(I, null, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(I, tag, contents);
    }

    public static void w(Object... contents) {
        log(W, null, contents);
    }

    public static void wTag(String tag, Object... contents) {
        log(W, tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(E, tag, contents);
    }

    public static void aTag(String tag, Object... contents) {
        log(A, tag, contents);
    }

    public static void log(int type, String tag, Object... contents) {
        // Taken once at the start, so a single value decides the file sink for the whole call even
        // if the task flag changes meanwhile.
        boolean toFile = CONFIG.log2FileSwitch || taskStarted;
        // An out-of-range type becomes DEBUG, which keeps type - V a valid LEVELS index in
        // print2File.
        if (type < V || type > A) {
            type = D;
        }
        boolean noTag = tag == null || tag.trim().length() == 0;
        // The stack walk costs time, so it runs only when a default tag or the head needs the
        // caller.
        StackTraceElement caller = noTag || CONFIG.logHeadSwitch ? findCaller() : null;
        if (noTag) {
            // With no tag, the caller's outer class name is used; for example,
            // com.app.MainActivity$1 gives MainActivity, and TLogUtils is used when no outside
            // frame is found.
            tag = caller == null ? "TLogUtils" : simpleName(caller.getClassName());
        }
        // Head example: main, com.app.Foo.bar(Foo.java:42), with the thread name first.
        String head = CONFIG.logHeadSwitch && caller != null
                ? Thread.currentThread().getName() + ", " + caller.getClassName() + "." + caller.getMethodName()
                + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")"
                : null;
        String body = formatContents(contents);
        if (CONFIG.consoleSwitch) {
            print2Console(type, tag, head, body);
        }
        if (toFile) {
            print2File(type, tag, head, body);
        }
        // The viewer gets the body without the head, and it is called whatever the console and
        // file switches say.
        print2FloatView(type, tag, body);
    }

    /**
     * Sets the cap on all cached log files together; the oldest files are deleted past it. A value
     * of 0 or less restores the default cap.
     */
    public static void setMaxCacheSize(int sizeKb) {
        // Read only by trimCache, which runs when a new log file is begun, so a new cap takes
        // effect at the next roll.
        maxCacheSizeKb = sizeKb;
    }

    /**
     * While a task runs, the current log file is closed and a new one begun once it reaches this
     * size. 0 or less: no size limit per file.
     */
    public static void setTaskLogSize(int sizeKb) {
        // Checked by obtainCurrentFile before each queued write, and only while taskStarted is
        // true.
        taskLogSizeKb = sizeKb;
    }

    /**
     * While a task runs, the current log file is closed and a new one begun once it covers this
     * span. 0 or less: no time limit per file.
     */
    public static void setTaskLogTime(int timeMs) {
        taskLogTimeMs = timeMs;
    }

    /**
     * A running task writes logs to file even when the file switch is off.
     */
    public static void setTaskStartFlag(boolean started) {
        taskStarted = started;
    }

    /**
     * Packs the cached log files into a new zip in the zip dir and deletes them.
     *
     * @param includeCurrent also pack the file being written now (a new one is begun afterwards);
     *                       false packs only the files already closed
     * @return the zip, or null when there is nothing to pack or packing failed
     */
    public static File getUploadLog(boolean includeCurrent) {
        // The file thread holds the same lock while it appends, so no line is written into a file
        // while that file is zipped or deleted.
        synchronized (TLogUtils.class) {
            File logDir = getLogDir();
            if (logDir == null) {
                return null;
            }
            File[] files = logDir.listFiles();
            if (files == null) {
                return null;
            }
            List<File> packed = new ArrayList<>();
            for (File f : files) {
                // Subdirectories and empty files are left in place and are not zipped.
                if (!f.isFile() || f.length() == 0) {
                    continue;
                }
                // File.equals compares paths, so this matches the file that print2File is
                // appending to.
                if (!includeCurrent && f.equals(currentFile)) {
                    continue;
                }
                packed.add(f);
            }
            if (packed.isEmpty()) {
                return null;
            }
            File zipDir = new File(CONFIG.getZipDir());
            if (!zipDir.exists() && !zipDir.mkdirs()) {
                return null;
            }
            // The millisecond timestamp in the name keeps calls made in different milliseconds
            // from overwriting a zip still waiting for upload.
            File zip = new File(zipDir, "log_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                    .format(new Date()) + ".zip");
            try {
                zipFiles(packed, zip);
            } catch (IOException e) {
                Log.e("TLogUtils", "zip log failed", e);
                // The partial zip is removed and the log files are kept, so no log is deleted
                // unless zipping succeeded.
                zip.delete();
                return null;
            }
            // Logs are deleted only after the zip is complete; clearing currentFile makes the next
            // write roll to a fresh file with its own head.
            for (File f : packed) {
                f.delete();
                if (f.equals(currentFile)) {
                    currentFile = null;
                }
            }
            return zip;
        }
    }

    /**
     * Packs all cached logs, the current file included, and uploads the zip; the zip is deleted
     * once uploaded, else it stays in the zip dir for the next retry.
     */
    public static void autoUploadLog() {
        // true also packs the file being written, so the next log line starts a new file.
        final File zip = getUploadLog(true);
        if (zip == null) {
            return;
        }
        TLogUploadManager.getInstance().getLogUploadUrlAndUpload(zip,
                new UploadProgress() {
                    @Override
                    public void onSuccess(String message) {
                        // The result of deleteFile is ignored; if the delete fails, the zip stays
                        // in the zip dir.
                        deleteFile(zip);
                    }

                    @Override
                    public void onFailed(Throwable e, String reason) {
                        // This goes through log like any other message, so with file logging on it
                        // also lands in the next log file.
                        iTag("TLogUtils", "auto upload failed, kept: " + zip.getName());
                    }

                    @Override
                    public void onProgress(long current, long max, boolean down) {
                    }
                });
    }

    /**
     * Deletes a file, or a directory with its contents.
     */
    public static boolean deleteFile(File file) {
        // Null or absent files count as deleted and give true.
        if (file == null || !file.exists()) {
            return true;
        }
        // Children go first because File.delete fails on a non-empty directory; their results are
        // ignored, and only the final delete decides the return value.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    // ------------------------------------------------------------------------------------------

    private static StackTraceElement findCaller() {
        // A new Throwable captures the current stack; frames inside TLogUtils come first, so the
        // first frame from another class name is the logging call site.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement e : stack) {
            if (!e.getClassName().equals(TLogUtils.class.getName())) {
                return e;
            }
        }
        return null;
    }

    /**
     * Drops the package and any nested part, so a.b.Outer$Inner gives Outer; a name starting with
     * $ is kept whole, because inner must be above 0.
     */
    private static String simpleName(String className) {
        String name = className.substring(className.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }

    /**
     * A single argument is printed as is; several become numbered lines, e.g. d("id", 7) gives
     * args[0] = id and args[1] = 7 on two lines. A null varargs array prints null.
     */
    private static String formatContents(Object... contents) {
        if (contents == null) {
            return "null";
        }
        if (contents.length == 1) {
            return toStr(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(LINE_SEP);
            }
            sb.append("args[").append(i).append("] = ").append(toStr(contents[i]));
        }
        return sb.toString();
    }

    private static String toStr(Object o) {
        if (o == null) {
            return "null";
        }
        // A Throwable is logged as its full stack trace, causes included, through printStackTrace.
        if (o instanceof Throwable) {
            StringWriter sw = new StringWriter();
            ((Throwable) o).printStackTrace(new PrintWriter(sw));
            return sw.toString();
        }
        // Object arrays, nested ones included, are expanded with deepToString.
        if (o instanceof Object[]) {
            return Arrays.deepToString((Object[]) o);
        }
        return o.toString();
    }

    /**
     * Builds the whole message first, then emits it in one or more Log.println calls depending on
     * its length.
     */
    private static void print2Console(int type, String tag, String head, String body) {
        StringBuilder sb = new StringBuilder();
        if (CONFIG.borderSwitch) {
            sb.append(TOP_BORDER).append(LINE_SEP);
            if (head != null) {
                sb.append(LEFT_BORDER).append(head).append(LINE_SEP);
            }
            // Each body line gets its own border prefix, so a multi-line body stays inside the
            // frame.
            for (String line : body.split(LINE_SEP)) {
                sb.append(LEFT_BORDER).append(line).append(LINE_SEP);
            }
            sb.append(BOTTOM_BORDER);
        } else {
            if (head != null) {
                sb.append(head).append(LINE_SEP);
            }
            sb.append(body);
        }
        String msg = sb.toString();
        if (msg.length() <= MAX_LEN) {
            Log.println(type, tag, msg);
        } else if (CONFIG.singleTagSwitch) {
            // The message is cut into fixed 3000-char slices regardless of line ends; a 7000-char
            // message goes out as 3000, 3000 and 1000 chars.
            for (int start = 0; start < msg.length(); start += MAX_LEN) {
                Log.println(type, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LEN)));
            }
        } else {
            // One call per line, so the border lines become separate entries.
            for (String line : msg.split(LINE_SEP)) {
                Log.println(type, tag, line);
            }
        }
    }

    /**
     * The floating log viewer (TFloatLogManager) shows each line while it is open.
     */
    private static void print2FloatView(int type, String tag, String body) {
        // ASSERT and ERROR both reach the viewer's error method.
        switch (type) {
            case V:
                TFloatLogManager.v(tag, body);
                break;
            case D:
                TFloatLogManager.d(tag, body);
                break;
            case I:
                TFloatLogManager.i(tag, body);
                break;
            case W:
                TFloatLogManager.w(tag, body);
                break;
            default:
                TFloatLogManager.e(tag, body);
                break;
        }
    }

    private static void print2File(int type, final String tag, String head, String body) {
        // The time is taken on the calling thread, so it records when log was called, not when the
        // queued write runs.
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Example line: 12:00:00.000 then I/Main: hello, with the optional head on its own line
        // before the body.
        final String line = time + " " + LEVELS[type - V] + "/" + tag + ": "
                + (head != null ? head + LINE_SEP : "") + body + LINE_SEP;
        FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Holding the lock makes the roll check and the append one step with respect to
                // getUploadLog.
                synchronized (TLogUtils.class) {
                    File file = obtainCurrentFile();
                    if (file == null) {
                        return;
                    }
                    BufferedWriter bw = null;
                    try {
                        // The file is opened in append mode for each line and closed right after,
                        // so the line is written out before the lock is released and no handle is
                        // left on a rolled file.
                        bw = new BufferedWriter(new FileWriter(file, true));
                        bw.write(line);
                    } catch (IOException e) {
                        Log.e("TLogUtils", "log to " + file + " failed", e);
                    } finally {
                        if (bw != null) {
                            try {
                                bw.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the file to append to, beginning a new one when there is none or a task limit is
     * reached. Caller holds the class lock.
     */
    private static File obtainCurrentFile() {
        // Null when the SDK has no context; the queued line is then dropped.
        File logDir = getLogDir();
        if (logDir == null) {
            return null;
        }
        if (!logDir.exists() && !logDir.mkdirs()) {
            return null;
        }
        long now = System.currentTimeMillis();
        // A new file is begun when none is set, when the current one was deleted by packing or
        // trimming, or when the log dir path has changed since it was created.
        boolean roll = currentFile == null || !currentFile.exists() || !logDir.equals(currentFile.getParentFile());
        if (!roll && taskStarted) {
            // These limits apply only while a task runs, and 1024L keeps the product a long; e.g.
            // 512 KB rolls at 524,288 bytes, and 60000 ms rolls one minute after the file was
            // begun.
            roll = (taskLogSizeKb > 0 && currentFile.length() >= taskLogSizeKb * 1024L)
                    || (taskLogTimeMs > 0 && now - currentFileStart >= taskLogTimeMs);
        }
        if (roll) {
            // Trimming runs before the new file exists, so the cap counts only files already
            // written, and the outgoing current file may itself be deleted.
            trimCache(logDir);
            currentFile = new File(logDir, LOG_PREFIX
                    + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(now)) + LOG_SUFFIX);
            currentFileStart = now;
            // Each new file starts with the head block, so it is non-empty before its first line.
            writeFileHead(currentFile);
        }
        return currentFile;
    }

    private static void writeFileHead(File file) {
        // The version stays empty when there is no context or the package lookup throws.
        Context context = TclSmartSdk.getInstance().getContext();
        String version = "";
        if (context != null) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
        }
        String head = "************* Log Head ****************" + LINE_SEP
                + "Date of Log        : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + LINE_SEP
                + "Device Manufacturer: " + android.os.Build.MANUFACTURER + LINE_SEP
                + "Device Model       : " + android.os.Build.MODEL + LINE_SEP
                + "Android Version    : " + android.os.Build.VERSION.RELEASE + LINE_SEP
                + "App VersionName    : " + version + LINE_SEP
                + "Env                : " + CONFIG.envName() + LINE_SEP
                + "************* Log Head ****************" + LINE_SEP + LINE_SEP;
        FileWriter fw = null;
        try {
            fw = new FileWriter(file, true);
            fw.write(head);
        } catch (IOException e) {
            Log.e("TLogUtils", "log head failed", e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Deletes the oldest log files until the directory fits the cache cap.
     */
    private static void trimCache(File logDir) {
        File[] files = logDir.listFiles();
        if (files == null) {
            return;
        }
        // Cap in bytes; e.g. setMaxCacheSize(2048) gives 2,097,152, while 0 or -1 gives the
        // 10,485,760-byte default.
        long cap = (maxCacheSizeKb > 0 ? maxCacheSizeKb : DEFAULT_MAX_CACHE_KB) * 1024L;
        long total = 0;
        // The total covers every entry in the log dir; a directory adds only its own length, not
        // its contents.
        for (File f : files) {
            total += f.length();
        }
        if (total <= cap) {
            return;
        }
        // Sorted oldest first by last-modified time, so the newest logs are kept.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Each file's size is subtracted before its delete, whether or not the delete succeeds.
        for (File f : files) {
            if (total <= cap) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /**
     * Each file becomes one entry named after the file alone, so the zip is flat; both streams are
     * closed even if a read or write throws.
     */
    private static void zipFiles(List<File> files, File zip) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        try {
            byte[] buf = new byte[8192];
            for (File f : files) {
                zos.putNextEntry(new ZipEntry(f.getName()));
                InputStream in = new FileInputStream(f);
                try {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        zos.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            zos.close();
        }
    }

    private static File getLogDir() {
        Context context = TclSmartSdk.getInstance().getContext();
        // Null when TclSmartSdk has no context yet; callers then skip all file work.
        return context == null ? null : new File(context.getFilesDir(), LOG_DIR);
    }

    /**
     * Switches of the logger; each setter returns the config for chaining.
     */
    public static final class Config {
        /**
         * Volatile, so a switch set on one thread is seen by the file thread and other logging
         * threads without locking.
         */
        private volatile boolean consoleSwitch = true;
        private volatile boolean log2FileSwitch = false;
        private volatile boolean borderSwitch = true;
        private volatile boolean singleTagSwitch = true;
        private volatile boolean logHeadSwitch = true;
        /**
         * Read only by envName, for the file head.
         */
        private volatile int env = 0;

        private Config() {
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        /**
         * true: a long message goes out under its tag in as few calls as possible; false: one
         * call per line.
         */
        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
            return this;
        }

        /**
         * Head: thread and calling code location, printed before each message.
         */
        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        /**
         * 0 release, 1 test, 2 debug (Global.getAppType()); written into each log file's head.
         */
        public Config setEnv(int env) {
            this.env = env;
            return this;
        }

        /**
         * Directory of the zips waiting for upload.
         */
        public String getZipDir() {
            Context context = TclSmartSdk.getInstance().getContext();
            // Falls back to java.io.tmpdir when there is no context; getUploadLog reaches this
            // only after getLogDir has found one.
            File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
            return new File(base, ZIP_DIR).getAbsolutePath();
        }

        /**
         * Unknown values are written as the bare number.
         */
        private String envName() {
            switch (env) {
                case 0:
                    return "release";
                case 1:
                    return "test";
                case 2:
                    return "debug";
                default:
                    return String.valueOf(env);
            }
        }
    }
}
