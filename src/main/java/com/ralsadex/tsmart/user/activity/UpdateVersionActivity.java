/*
 * Shows an app-upgrade prompt built from the UpdateVersionResultInfo passed in the "info" extra,
 * then downloads the package with FileDownloader and installs it. onCreate derives the local file
 * path in the downloads folder, parses the upgrade type and sets the prompt's texts and buttons by
 * type. The right button swaps the prompt panel for the download panel and calls updateDone. The
 * download listener drives the progress views. On completion it closes the activity and installs
 * from m_filePath; on error it returns to the prompt.
 */
package com.ralsadex.tsmart.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ralsadex.tsmart.common.bean.UpdateVersionResultInfo;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.user.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 版本升级的Activity
 */
@Route(path = "/app/update")
public class UpdateVersionActivity extends Activity {
    public static final String TAG = UpdateVersionActivity.class.getSimpleName();

    /**
     * Only two of these states are ever assigned, FORCE_UPGRADE_NO_APK and NORMAL_UPGRADE_NO_APK.
     * NONE is the starting value and makes refreshDialogUI do nothing.
     */
    enum UpgradeState {
        NORMAL_UPGRADE_NO_APK,
        FORCE_UPGRADE_NO_APK,
        NORMAL_UPGRADE_WITH_APK,
        FORCE_UPGRADE_WITH_APK,
        NONE
    }

    private RelativeLayout updateDialog; // 升级提示界面
    private LinearLayout updateDoing; // 下载升级界面

    private UpgradeState mUpgradeState = UpgradeState.NONE;


    private TextView tvTips;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnLeft;
    private TextView btnRight;
    private ImageView imageClose;
    private Button btnExit;

    private Button confirmOkOne;// 下载界面的确定按钮
    private TextView hintText;

    public TextView progressPercent;// 下载进度百分比
    public TextView progressText;// 已下载大小/总大小
    public LinearLayout progressBarLayout;// 进度条
    public ProgressBar progressBarDownload;

    private final int INSTALL_PERMISS_CODE = 1;

    /**
     * Stays -1 when the upgrade type cannot be parsed. It then matches no branch in onCreate or
     * onBackPressed.
     */
    private int type = -1;
    private String versionName = "";
    private String text = "";

    /**
     * Set once in onCreate and read by updateDone and installApk, so installing after finish still
     * finds the file.
     */
    private String m_filePath = "";

    private UpdateVersionResultInfo m_updateInfo = null;

    public boolean isInstallApk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //版本升级提示界面
        setContentView(R.layout.user_activity_setting_updateversion);

        // 初始化对话框
        initDialogView();
        // 初始化下载控件及监听
        initDownloadingView();

        // The extra must be present: its file name, URL and version are used without a null check.
        m_updateInfo = (UpdateVersionResultInfo) getIntent().getSerializableExtra("info");

        String fileName = m_updateInfo.getFileName();
        //文件名包含TSmart时，在文件名中加入版本号
        if (fileName.contains("TSmart")) {
            // replace swaps every ".apk" for "_" before the version is appended. For example,
            // "TSmart.apk" with version "2.1" becomes "TSmart_2.1.apk".
            String newFileName = fileName.replace(".apk", "_");
            String version = m_updateInfo.getVersionName();
            fileName = newFileName + version + ".apk";
        }

        // Keeps only the last path segment, so "a/b/TSmart_2.1.apk" is saved as "TSmart_2.1.apk"
        // directly in the downloads folder.
        fileName = new File(fileName).getName();

        m_filePath = FileUtils.getFilePath(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        TLogUtils.dTag(TAG, "m_filePath:" + m_filePath);

        // 设置升级类型
        try {
            // The type is parsed first, so a non-numeric or null type jumps to the catch with
            // versionName still "". The tips line then reads just "V", and the default upgrade tip
            // is shown.
            this.type = Integer.valueOf(m_updateInfo.getUpgradeType());
            // 设置版本号
            this.versionName = m_updateInfo.getVersionName();
            if (!BaseUtil.isValidString(versionName)) versionName = "";
            // 设置升级说明
            TLogUtils.dTag(TAG, "updateContent:" + m_updateInfo.getUpgradeContent());
            String upgradeContent = TextUtils.isEmpty(m_updateInfo.getUpgradeContent()) ? getString(R.string.user_str_upgrade_tip) : m_updateInfo.getUpgradeContent();
            tvContent.setText(upgradeContent);
            modifyContentGravity();
        } catch (Exception e) {
            tvContent.setText(R.string.user_str_upgrade_tip);
            modifyContentGravity();
        }

        // 等待更新的提示文字
        hintText.setText(getString(R.string.user_str_update_wait));

        // 获取在线版本文本，如："V1.0.1"
        String newVersion = "V" + versionName;
        String content;
        // 如果是强制升级且没有apk
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Type 1 hides the cancel button and blocks closing by outside touch, leaving update as
        // the only choice. Types 2 and 4 keep cancel. Any other type skips refreshDialogUI, so the
        // layout's own texts stay. In both branches a network hint appears whenever the connection
        // is not Wi-Fi.
        if (type == 1 ) {
            TLogUtils.dTag(TAG, "install apk is no exist for 1");
            content = getString(R.string.user_str_update_newversion);
            mUpgradeState = UpgradeState.FORCE_UPGRADE_NO_APK;
            refreshDialogUI(mUpgradeState, newVersion, content);
            if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI) {
                ((TextView) findViewById(R.id.hint_text_network)).setVisibility(View.VISIBLE);
            }
            // 设置强制升级，用户只能更新，不能取消。。。
            this.setFinishOnTouchOutside(false);
            if (btnLeft != null) {
                btnLeft.setVisibility(View.GONE);
            }
        } else if (type == 2 || type == 4) {
            TLogUtils.dTag(TAG, "install apk is no exist for 2");
            content = getString(R.string.user_str_update_newversion);
            mUpgradeState = UpgradeState.NORMAL_UPGRADE_NO_APK;
            refreshDialogUI(mUpgradeState, newVersion, content);
            if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI) {
                ((TextView) findViewById(R.id.hint_text_network)).setVisibility(View.VISIBLE);
            }
        }

        // 如果是第三方应用
        if (m_updateInfo.getIsThirdApp()) {
            // Applied after the type branches, so for a third-party app these texts replace the
            // ones refreshDialogUI set. The upgrade content becomes the title.
            tvTips.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvTitle.setText(m_updateInfo.getUpgradeContent());
            btnLeft.setText(getString(R.string.comm_cancel));
            btnRight.setText(getString(R.string.user_download_atonce));
        }
    }

    /**
     * 当文字框内容大于1行时，内容左对齐，否则，居中对齐
     */
    private void modifyContentGravity() {
        // TextView reports 0 lines before it has been laid out, so calls made during onCreate take
        // the centered branch.
        int totalLineCount = tvContent.getLineCount();
        TLogUtils.eTag(TAG, "文本显示行数==》" + totalLineCount);
        if (totalLineCount > 1) {
            tvContent.setGravity(Gravity.START);
        } else {
            tvContent.setGravity(Gravity.CENTER);
        }
    }

    private void installApk() {
        AppUtils.installApp(m_filePath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 重写返回键，防止强制升级用户手动返回退出程序,如果是手动升级，返回不做任何操作
     */
    @Override
    public void onBackPressed() {
        TLogUtils.dTag(TAG, "onBackPressed->" + this.type);
        // Types 1 and 3 send the task to the background. super is never called, so back never
        // closes this activity for any type.
        if (this.type == 1 || this.type == 3) {
            // 返回退回到后台
            this.moveTaskToBack(true);
        }
    }

    /**
     * 窗口宽度铺满屏幕
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Reapplied on every focus change so the window keeps the full screen width.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    /**
     * 初始化对话框
     */
    private void initDialogView() {
        // 设置升级提示界面
        updateDialog = (RelativeLayout) findViewById(R.id.updateDialog);
        updateDoing = (LinearLayout) findViewById(R.id.updateDoing);

        // 对话框视图
        tvTips = (TextView) updateDialog.findViewById(R.id.tv_tips);
        tvTitle = (TextView) updateDialog.findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(false);
        tvContent = (TextView) updateDialog.findViewById(R.id.tv_content);
        tvContent.setText(R.string.user_str_upgrade_tip);
        modifyContentGravity();
        btnLeft = (TextView) updateDialog.findViewById(R.id.btn_left);
        btnRight = (TextView) updateDialog.findViewById(R.id.btn_right);
        imageClose = (ImageView) updateDialog.findViewById(R.id.image_close);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(mOnClickListener);

        btnLeft.setOnClickListener(mOnClickListener);
        btnRight.setOnClickListener(mOnClickListener);
        imageClose.setOnClickListener(mOnClickListener);
        (findViewById(R.id.root_layout)).setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化下载控件及监听
     */
    private void initDownloadingView() {
        hintText = (TextView) findViewById(R.id.hint_text);
        confirmOkOne = (Button) findViewById(R.id.confirm_ok_one);
        confirmOkOne.setOnClickListener(mOnClickListener);
        progressBarLayout = (LinearLayout) findViewById(R.id.progressBar_layout);
        progressBarDownload = (ProgressBar) findViewById(R.id.progressBar_download);
        progressPercent = (TextView) findViewById(R.id.progress_percent);
        progressText = (TextView) findViewById(R.id.progress_text);
    }

    /**
     * 界面点击事件类
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left || id == R.id.image_close) {
                // 确认取消
                finish();
            } else if (id == R.id.btn_right) {
                // 显示下载界面
                updateDoing.setVisibility(View.VISIBLE);
                // The download panel is widened to the screen width before the prompt panel is
                // hidden.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) updateDoing.getLayoutParams();
                // 设置宽度
                lp.width = ScreenUtils.getScreenWidth();
                updateDoing.setLayoutParams(lp);
                updateDialog.setVisibility(View.GONE);
                // 升级
                updateDone();
            } else if (id == R.id.btnExit) {// 退出
                finish();
            } else if (id == R.id.confirm_ok_one) {// 确认
                finish();
            } else if (id == R.id.root_layout) {

            }
        }
    };

    /**
     * 下载升级
     */
    private void updateDone() {
        // Status 3 keeps the existing task and only swaps in this activity's listener. Any other
        // status creates a new task on the same URL and path.
        byte status = FileDownloader.getImpl().getStatus(m_updateInfo.getUrl(), m_filePath);
        TLogUtils.dTag(TAG, "FileDownloadStatus: " + status);
        // 任务正在下载时只替换监听
        if (status == 3) {
            FileDownloader.getImpl().replaceListener(m_updateInfo.getUrl(), m_filePath, fileDownloadListener);
        } else {
            BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(m_updateInfo.getUrl());
            baseDownloadTask.setPath(m_filePath);
            baseDownloadTask.setListener(fileDownloadListener).start();
        }
    }

    /**
     * 更新UI
     */
    private void refreshDialogUI(UpgradeState state, String tips, String title) {
        switch (state) {
            case NORMAL_UPGRADE_NO_APK:
            case FORCE_UPGRADE_NO_APK:
            case NORMAL_UPGRADE_WITH_APK:
            case FORCE_UPGRADE_WITH_APK:
                tvTips.setText(tips);
                tvTitle.setText(title);
                btnLeft.setText(getString(R.string.comm_cancel));
                btnRight.setText(getString(R.string.user_updateversion_button_strright));
                imageClose.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 下载监听
     */
    private FileDownloadListener fileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TLogUtils.dTag(TAG, "FileDownloadListener pending");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The ratio is truncated to a whole percent; for example, 3,000,000 of 12,000,000
            // bytes gives 0.25 and shows 25%.
            final float percentage = soFarBytes / (float) totalBytes;
            DecimalFormat df = new DecimalFormat(".00");
            df.format(percentage);
            int present = (int) (percentage * 100.0F);
            progressBarDownload.setProgress(present);
            TLogUtils.dTag(TAG, "present:" + present + "%");
            progressPercent.setText(present + "%");
            progressText.setText(CommonUtil.getPrintSize(soFarBytes) + "/" + CommonUtil.getPrintSize(totalBytes));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            //版本更新完成，进行安装
            finish();
            // Runs after finish; it needs only m_filePath, which finishing does not clear.
            installApk();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TLogUtils.dTag(TAG, "FileDownloadListener paused");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // 下载失败: back to the dialog, whose update button starts the download again
            TLogUtils.eTag(TAG, "error:" + e.getMessage());
            ToastUtil.showSafe(R.string.comm_operation_error);
            // The panels are swapped back so the prompt is visible again.
            updateDoing.setVisibility(View.GONE);
            updateDialog.setVisibility(View.VISIBLE);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            TLogUtils.dTag("warn");
            // Calls updateDone again, which either attaches to the running task or creates a new
            // one, depending on the status it reads.
            updateDone();
        }
    };
}
