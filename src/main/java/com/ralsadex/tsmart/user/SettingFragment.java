/*
 * Implements the user settings screen through a data-bound layout whose clicks are routed to an
 * inner EventHandler that opens other activities or runs the cache-clearing flow. On each resume
 * it re-observes the view model's user info, recomputes the cache size label and recomputes
 * whether the developer entry is shown. Clearing the cache runs in a fixed order after
 * confirmation, then preloads RN packages again from the stored TSL templates. A main-thread
 * Handler, primed from deleCache, later restores the saved environment index and switches the
 * dialog to a success state. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, and meanwhile receives CloudRequestCMD events that toggle the upgrade badge.
 */
package com.ralsadex.tsmart.user;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.base.BaseBandingFragment;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.event.DataCacheClearEvent;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.AppCleanCacheFilter;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.common.util.DataCleanManager;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.activity.AboutActivity;
import com.ralsadex.tsmart.user.activity.DeveloperActivity;
import com.ralsadex.tsmart.user.activity.HelpAndFeedbackActivity;
import com.ralsadex.tsmart.user.activity.OtherDevActivity;
import com.ralsadex.tsmart.user.activity.RoomSettingActivity;
import com.ralsadex.tsmart.user.activity.SafeSettingActivity;
import com.ralsadex.tsmart.user.activity.SystemNotifyActivity;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;
import com.ralsadex.tsmart.user.databinding.SettingFragmentBinding;
import com.ralsadex.tsmart.user.helper.SettingHelper;
import com.ralsadex.tsmart.user.viewmodel.RoomViewModel;
import com.ralsadex.tsmart.user.viewmodel.SettingViewModel;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述：us setting fragment
 */
@Route(path = "/user/main")
public class SettingFragment extends BaseBandingFragment<SettingFragmentBinding> {

    /**
     * Written to the cache size label once cleaning is reported done; the label is not re-measured
     * at that point, and a measured empty cache would format as 0.0B instead.
     */
    private final static String NONE_SIZE = "0B";
    private SettingViewModel mViewModel;
    private TipsDialog tipsDialog;
    private Context mCtx;

    /**
     * Carries the environment index from the clear-cache confirmation to the delayed message that
     * writes it back.
     */
    private int environmentIndex = 0; //当前环境编号

    /**
     * Message id for the delayed "cleaning done" step; the companion constant is its delay in
     * milliseconds.
     */
    private final int MSG_CLEANFINISH = 2;
    private final int MSG_CLEANFINISH_TIME = 1000;

    /**
     * Bound to the main looper so handleMessage runs on the UI thread and may touch the dialog and
     * binding; onDestroy drops any pending message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLEANFINISH) {
                // environmentIndex is read in the clear-cache callback before deleCache runs.
                // This message fires at least 1000 ms later, so it always sees that value.
                ComSpUtil.setCurEnvIndex(environmentIndex);

                // The same tipsDialog that deleCache put into its loading state is switched to
                // success here and shown again.
                tipsDialog.loadSuccess(getResources().getString(R.string.user_clean_success));
                tipsDialog.show();
                mBinding.tvCacheSize.setText(NONE_SIZE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * get fragment instance
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for deleCache and getAppCacheCapacity, which both skip their work while it is null.
        mCtx = BaseApplication.getmContext();
        tipsDialog = new TipsDialog(getActivity());
        // Builds a standalone RoomViewModel from the application, not one from ViewModelProviders,
        // just to call loadCustomizeLocation(true).
        new RoomViewModel(getActivity().getApplication()).loadCustomizeLocation(true);
        // Must stay paired with the unregister in onDestroy; EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setup() {
        // onResume checks mViewModel for null before observing, so user info is bound only after
        // this has run.
        mViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // Gives the layout's click bindings an EventHandler to call into.
        mBinding.setHandler(new EventHandler());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewModel != null) {
            LiveData<UserInfoBean> userInfo = mViewModel.getUserInfo();
            // Removing earlier observers first stops each resume from adding another observer to
            // the same LiveData.
            userInfo.removeObservers(this);
            userInfo.observe(this, new Observer<UserInfoBean>() {
                @Override
                public void onChanged(@Nullable UserInfoBean userInfoBean) {
                    // Null values are ignored, so the last bound user stays on screen.
                    if (userInfoBean != null) {
                        mBinding.setUser(userInfoBean);
                    }
                }
            });
        }
        // Runs on every resume, so the label reflects files written while other pages were open.
        refreshCacheSize();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so MSG_CLEANFINISH cannot reach views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * format data to xxB,xxKB,xxMB,xxGB
     */
    public static String byte2FitMemorySize(final long memorySize) {
        // Units step at powers of 1024 with one decimal in the device locale, e.g. 1536 gives
        // 1536/1024 = 1.5, so "1.5KB", and 500 gives "500.0B". A negative size returns a message
        // string instead of a size.
        if (memorySize < 0) {
            return "shouldn't be less than zero!";
        } else if (memorySize < 1024) {
            return String.format(Locale.getDefault(), "%.1fB", (double) memorySize);
        } else if (memorySize < 1048576) {
            return String.format(Locale.getDefault(), "%.1fKB", (double) memorySize / 1024);
        } else if (memorySize < 1073741824) {
            return String.format(Locale.getDefault(), "%.1fMB", (double) memorySize / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.1fGB", (double) memorySize / 1073741824);
        }
    }

    private void refreshCacheSize() {
        // A detached fragment has no context, so the refresh is skipped.
        if (getContext() == null) return;
        long internalCacheSize = FileUtils.getDirLength(getContext().getCacheDir());
        long externalCacheSize = FileUtils.getDirLength(getContext().getExternalCacheDir());
        // The label shows the sum of the internal and external cache directories.
        mBinding.tvCacheSize.setText(byte2FitMemorySize(internalCacheSize + externalCacheSize));
        mBinding.setDeveloper(isDeveloper());
    }

    /**
     * check whether the current user is in the developer list
     */
    private boolean isDeveloper() {
        String myName = UserManger.getInstance().getUserId();
        for (int i = 0; i < RnConst.DEVELOPER_NAME_LIST.length; i++) {
            // equals is called on the list entry, so a null user id just fails every comparison
            // and the method returns false.
            if (RnConst.DEVELOPER_NAME_LIST[i].equals(myName)) {
                return true;
            }
        }
        return false;
    }

    private void clearWebViewCache(Context context) {
        // Cookies are cleared in both the platform WebView and the com.tencent.smtt WebView, each
        // after its sync manager is created.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
        // Removes the named database files from this app's database directory.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        // Throwaway WebView instances exist only to call clearCache(true), which also drops
        // disk-cached files.
        new WebView(context).clearCache(true);
        new com.tencent.smtt.sdk.WebView(context).clearCache(true);
    }


    private void deleCache() {
        // Loading state shown first; the delayed message later reuses this dialog for success.
        tipsDialog.loadLoading(getResources().getString(R.string.user_clean_loading));
        tipsDialog.show();
        // Any pending completion message is removed before a new one is posted, so repeated clears
        // leave at most one pending.
        handler.removeMessages(MSG_CLEANFINISH);
        // The 1000 ms delay counts from here, not from when cleanApplicationData returns.
        handler.sendEmptyMessageDelayed(MSG_CLEANFINISH, MSG_CLEANFINISH_TIME);
        TLogUtils.iTag("ljwcache", "start delete");
        if (mCtx != null) {
            DataCleanManager.cleanApplicationData(mCtx, new AppCleanCacheFilter());
        }
        TLogUtils.iTag("ljwcache", "delete finish isSuccess: ");
        // Only logs the cache size measured after cleaning; nothing on screen uses it.
        getAppCacheCapacity();
    }

    private void getAppCacheCapacity() {
        if (mCtx != null) {
            TLogUtils.iTag("ljwcache", "allCache: " + DataCleanManager.getAppCache(mCtx, new AppCleanCacheFilter()));
        }
    }

    /**
     * Non-static, so its methods can call the fragment's startActivity and getString; each takes
     * the clicked View and uses its context.
     */
    public class EventHandler {

        /**
         * go to safe setting
         */
        public void goToSafeSetting(View view) {
            startActivity(new Intent(view.getContext(), SafeSettingActivity.class));
        }

        /**
         * go to room setting
         */
        public void goToRoomSetting(View view) {
            startActivity(new Intent(view.getContext(), RoomSettingActivity.class));
        }

        /**
         * go to other setting
         */
        public void goToOtherSetting(View view) {
            startActivity(new Intent(view.getContext(), OtherDevActivity.class));
        }


        /**
         * go to msg setting
         */
        public void goToMsgSetting(View view) {
            startActivity(new Intent(view.getContext(), SystemNotifyActivity.class));
        }

        /**
         * go to help page
         */
        public void goToHelp(View view) {
            // The help page URL comes from stored config params and is passed together with the
            // page title.
            String url = ComSpUtil.getConfigParams().getHelpPageUrl();
            HelpAndFeedbackActivity.show(
                    view.getContext(),
                    url,
                    getString(R.string.user_str_help_setting));
        }

        /**
         * Jump to about us page
         */
        public void goToAboutUs(View view) {
            startActivity(new Intent(view.getContext(), AboutActivity.class));
        }


        /**
         * go to developer page
         */
        public void goToDeveloper(View view) {
            startActivity(new Intent(view.getContext(), DeveloperActivity.class));
        }


        /**
         * goto user setting
         */
        public void goToUserSetting(View view) {
            startActivity(new Intent(view.getContext(), UserInfoActivity.class));
        }

        /**
         * Clear the cache
         */
        public void clearCache(View view) {
            // Nothing is cleared unless the user confirms in the dialog.
            SettingHelper.showCleanCacheDialog(view.getContext(), new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(View view, BaseDialog baseDialog) {
                    // Order: environment index, RN package cache, app data, event, WebView data,
                    // then preload. The index is captured before cleaning and restored by the
                    // delayed message.
                    environmentIndex = ComSpUtil.getCurEnvIndex();
                    RnPathUtils.clearRnPathCache(); //清除rn文件包缓存
                    deleCache();
                    TLogUtils.dTag("--->", "clearCache");
                    // Posted after app data is cleaned, so subscribers can react to the cleared
                    // state.
                    EventBus.getDefault().post(new DataCacheClearEvent());
                    if (getContext() != null) {
                        clearWebViewCache(getContext());
                    }
                    // The dialog is dismissed before preloading starts, since the loop below may
                    // return early.
                    baseDialog.dismiss();
                    //清除完缓存，触发预加载
                    List<TslTemplateBean> list = TslDB.getAllTSLTemplate();
                    if (getContext() == null) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // Only templates with a non-empty app info list are preloaded, each using
                        // its first entry and its product key.
                        if (list.get(i).getAppInfos() != null && !list.get(i).getAppInfos().isEmpty()) {
                            RnPathUtils.preDownload(getContext(), (AppInfos) list.get(i).getAppInfos().get(0), list.get(i).getProductKey());
                        }

                    }
                }
            });
        }

    }

    /**
     * Runs on the main thread; APP_UPGRADE_NOTIFY shows the version text and red dot,
     * APP_UPGRADE_NO_NOTIFY hides both, and other commands change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotity(CloudRequestCMD cmd) {
        if (cmd == null) {
            return;
        }
        if (cmd == CloudRequestCMD.APP_UPGRADE_NOTIFY) {
            mBinding.txtVersionState.setText(getString(R.string.user_app_new_version_detect));
            mBinding.txtVersionState.setVisibility(View.VISIBLE);
            mBinding.imgRedPoint.setVisibility(View.VISIBLE);
        } else if (cmd == CloudRequestCMD.APP_UPGRADE_NO_NOTIFY) {
            mBinding.txtVersionState.setVisibility(View.GONE);
            mBinding.imgRedPoint.setVisibility(View.GONE);
        }
    }
}
