/*
 * Shows the user's scenes in two lists: manual scenes in a horizontal strip and automatic scenes
 * in a vertical list, with empty-state views that open the matching editor. The ScenePresentImpl
 * singleton loads scenes from the local database and the server, and scene lists arrive as
 * SceneUpdateEvent on the main thread, where updateShowSceneUI splits them by scene type "0"
 * (automatic) into the two field lists the adapters display. Adapter clicks go back to the
 * presenter or open an edit activity. Execution callbacks from the presenter become mHandler
 * messages that refresh the adapters and, for manual scenes, clear the running state two seconds
 * later. Setup runs once the fragment is visible and has a view; push notices, pull-to-refresh and
 * cache-clear events each start a new server load.
 */
package com.ralsadex.tsmart.scenes.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.ralsadex.tsmart.common.event.DataCacheClearEvent;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.ui.GridSpacingItemDecoration;
import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DisplayUtil;
import com.ralsadex.tsmart.common.util.SpaceItemDecoration;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.adapter.AutoSceneAdapter;
import com.ralsadex.tsmart.scenes.adapter.ManualSceneAdapter;
import com.ralsadex.tsmart.scenes.edit.AddSceneMainActivity;
import com.ralsadex.tsmart.scenes.edit.auto.EditAutoSceneActivity;
import com.ralsadex.tsmart.scenes.edit.manul.EditManulSceneActivity;
import com.ralsadex.tsmart.scenes.presenter.IOnSceneBeanClickListener;
import com.ralsadex.tsmart.scenes.presenter.ISceneCallback;
import com.ralsadex.tsmart.scenes.presenter.SceneGlobalLogicImpl;
import com.ralsadex.tsmart.scenes.presenter.ScenePresentImpl;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.push.PushNoticeListener;
import com.ralsadex.tsmart.sdk.push.PushNoticeManager;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My scene
 * Scene setting item click to manage
 * Initiate the scene manager
 * Refresh the interface life cycle
 */

public class MySceneFragment extends Fragment implements IOnSceneBeanClickListener, ISceneCallback {
    /**
     * Set to the host activity in onCreateView and used for toasts, intents and layout managers,
     * so it is null before the first view is created.
     */
    private Context mContext;
    protected TextView manualName;
    // Manual list
    protected RecyclerView mManualRecycler;
    // Automatic scenes
    protected TextView autoName;
    protected RecyclerView mAutoRecycler;
    protected TextView sceneListDefaultTv;
    protected LinearLayout sceneListDefaultLay;
    private PullDownLayout mPullDownLayout;
    protected LinearLayout sceneEmptyView;
    protected LinearLayout sceneManualNoTip;
    protected LinearLayout sceneAutoNoTip;
    /**
     * Initiate the scene manager
     */
    private ScenePresentImpl mScenePresentImpl;
    /**
     * Automatic scenes
     */
    private ArrayList<SceneDataBean> mAutoSceneDataBeanList = new ArrayList<>();
    /**
     * manual
     */
    private ArrayList<SceneDataBean> mManualSceneDataBeanList = new ArrayList<>();
    /**
     * Manual list present
     */
    private ManualSceneAdapter mManualSceneAdapter;
    /**
     * Automatic scene panel
     */
    private AutoSceneAdapter mAutoSceneAdapter;

    /**
     * Bound to the looper of the thread that constructs the fragment, so every adapter refresh and
     * toast below runs there. The switch maps each message code to one action; unknown codes are
     * ignored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only logs; nothing in this class sends this code.
                case 128:
                    TLogUtils.v("handleMessage  UPDATE_SCENE ");
                    break;
                case 132:
                    TLogUtils.v("handleMessage  UPDATE_SCENE_AUTO ");
                    mAutoSceneAdapter.notifyDataSetChanged();
                    break;
                case 133:
                    TLogUtils.v("handleMessage  UPDATE_SCENE_MANUL ");
                    mManualSceneAdapter.notifyDataSetChanged();
                    break;
                case 129:
                    ToastUtil.showLong(mContext, R.string.scene_execute_suc);
                    break;
                case 135:
                    ToastUtil.showLong(mContext, R.string.scene_toast_error);
                    break;
                case 134:
                    // Reset the execution status of a manual scene
                    String sceneId = (String) msg.obj;
                    resetManulExcuStatus(sceneId);
                    break;
                case 130:
                    ToastUtil.showLong(mContext, getString(R.string.scene_network_not_reachable));
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    // Push messages delivered by the SDK
    private final PushNoticeListener mPushNoticeListener = new PushNoticeListener() {
        @Override
        public void onPushNoticeReceived(String code, String payload, String extra) {
            // The payload is only logged; any of the four registered notice codes leads to the
            // same full reload from the server.
            TLogUtils.d("onPushNoticeReceived payload = " + payload);
            if (mScenePresentImpl != null) {
                mScenePresentImpl.getSceneDataFromServer();
            }
        }
    };

    public static MySceneFragment newInstance() {
        return new MySceneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scene_fragment_my_scene, container, false);
        mContext = getActivity();
        // Paired with unregister in onDestroyView, so each created view registers once; EventBus
        // throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        initView(rootView);
        // Keeps sideways swipes, such as scrolling the horizontal manual list, from starting a
        // pull-down refresh.
        mPullDownLayout.disableWhenHorizontalMove(true);
        // Register for scene push messages
        PushNoticeManager.get().registerListener("executeScene", mPushNoticeListener);
        PushNoticeManager.get().registerListener("alterSceneInfo", mPushNoticeListener);
        PushNoticeManager.get().registerListener("addScene", mPushNoticeListener);
        PushNoticeManager.get().registerListener("delScene", mPushNoticeListener);
        // The visible hint may have arrived before this view existed
        if (getUserVisibleHint()) {
            init();
        }

        return rootView;
    }

    /**
     * Initialize the view
     *
     * @param viewRoot
     */
    private void initView(View viewRoot) {

        mPullDownLayout = (PullDownLayout) viewRoot.findViewById(R.id.ptr_view);
        manualName = (TextView) viewRoot.findViewById(R.id.manul_scene_list_head_tv);
        sceneListDefaultTv = (TextView) viewRoot.findViewById(R.id.scene_list_default_tv);
        sceneListDefaultLay = (LinearLayout) viewRoot.findViewById(R.id.scene_list_default_lay);
        mManualRecycler = (RecyclerView) viewRoot.findViewById(R.id.manual_recycler);
        autoName = (TextView) viewRoot.findViewById(R.id.auto_scene_list_head_tv);
        mAutoRecycler = (RecyclerView) viewRoot.findViewById(R.id.mAutoRecycler);
        sceneEmptyView = (LinearLayout) viewRoot.findViewById(R.id.scene_empty_view);
        // Searched inside sceneEmptyView rather than from the root, because the same id is also
        // looked up from the root above; this sets the text of the copy inside the empty view.
        TextView folderTitleTv = (TextView) sceneEmptyView.findViewById(R.id.scene_list_default_tv);
        folderTitleTv.setText(getString(R.string.scene_str_scene_any_no_item));

        sceneManualNoTip = (LinearLayout) viewRoot.findViewById(R.id.scene_manul_no_tip);
        sceneAutoNoTip = (LinearLayout) viewRoot.findViewById(R.id.scene_auto_no_tip);
        // Same pattern for the automatic-scene tip; the manual tip keeps the text from its layout.
        TextView foldTitleTv = (TextView) sceneAutoNoTip.findViewById(R.id.scene_list_default_tv);
        foldTitleTv.setText(getString(R.string.scene_str_scene_auto_no_item));

        sceneAutoNoTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLogUtils.d(" enter EditAutoSceneActivity");
                Intent intent = new Intent(mContext, EditAutoSceneActivity.class);
                startActivity(intent);
            }
        });
        sceneManualNoTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLogUtils.d(" enter EditManulSceneActivity");
                Intent intent = new Intent(mContext, EditManulSceneActivity.class);
                startActivity(intent);
            }
        });
        sceneEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLogUtils.d(" enter AddSceneMainActivity");
                Intent intent = new Intent(mContext, AddSceneMainActivity.class);
                startActivity(intent);
            }
        });
        // After this, a pull-down calls pullFreshListener, which needs mScenePresentImpl set by
        // init.
        mPullDownLayout.setPullFreshListener(pullFreshListener);
    }

    /**
     * Initializes the scenes the first time the fragment becomes visible
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visible hint can arrive before onCreateView, when the views are still null, or again
        // after init has run.
        super.setUserVisibleHint(isVisibleToUser);
        // init() touches the inflated views, so it runs here only once the current view exists
        // and its lists have no adapter yet. Otherwise onCreateView runs it.
        if (isVisibleToUser) {
            // A null adapter means init has not run for the current view. On a recreated view the
            // new RecyclerView has no adapter, so init runs again for it.
            if (mManualRecycler != null && mManualRecycler.getAdapter() == null) {
                init();
            }
        }
    }

    private void init() {
        TLogUtils.d("init");
        // Set the default is not visible
        sceneEmptyView.setVisibility(View.GONE);
        // Manual scenes scroll sideways, spaced 3 dp apart after conversion to pixels.
        mManualRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                false));
        // Add divider
        mManualRecycler.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(mContext, 3)));
        mManualSceneAdapter = new ManualSceneAdapter();
        mManualRecycler.setAdapter(mManualSceneAdapter);
        // The adapter is given the field list itself, so updateShowSceneUI refills the same list
        // object that the adapter shows.
        mManualSceneAdapter.setNewData(mManualSceneDataBeanList);
        mManualSceneAdapter.setIOnSceneBeanClickListener(this);

        // Automatic scenes use a default vertical LinearLayoutManager with a single-column,
        // zero-spacing grid decoration.
        mAutoRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAutoRecycler.addItemDecoration(new GridSpacingItemDecoration(1, 0, 0, false));
        mAutoSceneAdapter = new AutoSceneAdapter();
        mAutoRecycler.setAdapter(mAutoSceneAdapter);
        mAutoSceneAdapter.setNewData(mAutoSceneDataBeanList);
        mAutoSceneAdapter.setIOnSceneBeanClickListener(this);

        // From here the order is: cached scenes from the database first so the lists fill quickly,
        // then a server load, then registration of this fragment for execution callbacks, then
        // device capability and TSL loads.
        mScenePresentImpl = ScenePresentImpl.getInstance(mContext);
        //First load the scene data from the database
        mScenePresentImpl.getSceneDataFromDb();
        //Get scene data from Server
        mScenePresentImpl.getSceneDataFromServer();
        //registration scene callback
        mScenePresentImpl.registSceneCallBack(this);
        //Get device capability information
        SceneGlobalLogicImpl.getInstance().getDeviceAbilityFromServer();
        // Runs on a cached worker pool; see getPublicTsl.
        getPublicTsl();
    }

    /**
     * Refresh the interface to reacquire the database data
     */
    @Override
    public void onResume() {
        TLogUtils.d(" onResume mScenePresentImpl = " + mScenePresentImpl);
        // The presenter is null until init has run. Once it is set, each resume reloads from the
        // database, so scenes changed in the edit activities show up on return.
        if (mScenePresentImpl != null) {
            mScenePresentImpl.getSceneDataFromDb();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TLogUtils.d(" onDestroyView");
        // Undoes the registrations made in onCreateView, so events no longer reach views that are
        // being destroyed.
        EventBus.getDefault().unregister(this);
        PushNoticeManager.get().unRegisterListener(mPushNoticeListener);
        // Passing null removes every pending message and runnable, including the delayed status
        // reset and the 10 s refresh fallback, so none of them touches the destroyed views.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Automatic scene execution and closing
     *
     * @param open
     * @param mSceneDataBean
     */
    @Override
    public void onAutoSceneItemExcuClick(String open, SceneDataBean mSceneDataBean) {
        TLogUtils.d("onAutoSceneItemExcuClick open = " + open);
        // mScenePresentImpl is set in init before this fragment is set as the adapters' listener,
        // so it is non-null whenever an adapter calls this.
        mScenePresentImpl.onAutoSceneItemExcuClick(open, mSceneDataBean);
    }

    /**
     * Single click execution scene
     *
     * @param mSceneDataBean
     */
    @Override
    public void onManualSceneItemExcuClick(SceneDataBean mSceneDataBean) {
        if (null != mSceneDataBean) {
            TLogUtils.d(" onManulSceneItemExcuClick mSceneDataBean = " + mSceneDataBean.toStr());
        }
        // The presenter is called even when the bean is null; only the log is skipped.
        mScenePresentImpl.onManualSceneItemExcuClick(mSceneDataBean);
    }

    /**
     * Delete scene
     *
     * @param mSceneDataBean
     */
    @Override
    public void onSceneItemDelClick(SceneDataBean mSceneDataBean) {
        if (null != mSceneDataBean) {
            TLogUtils.d(" onSceneItemDelClick mSceneDataBean = " + mSceneDataBean.toStr());
        }
        mScenePresentImpl.onSceneItemDelClick(mSceneDataBean);
    }

    /**
     * Click on the scene to enter the edit scene page
     *
     * @param mSceneDataBean
     */
    @Override
    public void onSceneItemClick(SceneDataBean mSceneDataBean) {
        if (null == mSceneDataBean) {
            return;
        }
        TLogUtils.d(" onSceneItemClick mSceneDataBean = " + mSceneDataBean.toStr());
        // Scene type "0" is an automatic scene
        if ("0".equalsIgnoreCase(mSceneDataBean.getSceneType())) {
            // Type "0", compared without case, opens the automatic editor; any other type,
            // including null, opens the manual editor.
            EditAutoSceneActivity.enterAutoSceneActivity(mContext, mSceneDataBean.getSid(),
                    mSceneDataBean.getSceneName());
        } else {
            EditManulSceneActivity.enterManulSceneActivity(mContext, mSceneDataBean.getSid(),
                    mSceneDataBean.getSceneName());
        }
    }

    /********************************************* Refresh scene related functions ***********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScene(SceneUpdateEvent resultEvent) {
        // Events without a type are dropped before the switch, which would throw on null.
        if (resultEvent.getCurSceneEvenTypeEnum() == null) {
            return;
        }
        TLogUtils.d("updateScene event.getCurSceneEvenTypeEnum() = " + resultEvent.getCurSceneEvenTypeEnum());
        switch (resultEvent.getCurSceneEvenTypeEnum()) {
            case UPDATE_SCENE_LIST:
                // Update the list of smart scenes
                updateShowSceneUI(resultEvent.getmSceneDataBeanlist());
                break;
            // Accepted but ignored; automatic items are refreshed through updateDataItemInAuto
            // instead.
            case UPDATE_AUTO_SCENE:
                break;
            case GET_SCENE_DATE_FROM_SERVER:
                // Get scene data from the server
                if (mScenePresentImpl != null) {
                    mScenePresentImpl.getSceneDataFromServer();
                }
                break;
            case GET_SCENE_DATE_FROM_SERVER_OK:
                // Server data is ready, reload it from the local database
                if (mScenePresentImpl != null) {
                    // The server result is not read from the event; the list is reloaded from the
                    // database instead.
                    mScenePresentImpl.getSceneDataFromDb();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Update the scene collection data
     *
     * @param mSceneDataBeanlist
     */
    public synchronized void updateShowSceneUI(ArrayList<SceneDataBean> mSceneDataBeanlist) {
        // Synchronized on the fragment, so two calls cannot interleave their clear-and-refill of
        // the shared lists.
        TLogUtils.d("updateShowSceneUI  ");
        // Refresh to stop
        pullDownRefreshEnd();
        // If there is no scene will show the corresponding empty view
        if (!BaseUtil.isValidData(mSceneDataBeanlist)) {
            // On an empty or invalid list, both sections and both tips are hidden and only the
            // add-scene view shows. The field lists keep their previous contents.
            manualName.setVisibility(View.GONE);
            mManualRecycler.setVisibility(View.GONE);

            autoName.setVisibility(View.GONE);
            mAutoRecycler.setVisibility(View.GONE);

            sceneEmptyView.setVisibility(View.VISIBLE);
            sceneManualNoTip.setVisibility(View.GONE);
            sceneAutoNoTip.setVisibility(View.GONE);
            return;
        }
        // Update scene list data
        mAutoSceneDataBeanList.clear();
        // Example: scenes typed "0", "1", "0" leave two items in the automatic list and one in the
        // manual list.
        mManualSceneDataBeanList.clear();
        for (SceneDataBean sceneDataBean : mSceneDataBeanlist) {
            TLogUtils.v("updateShowScene sceneDataBean = " + sceneDataBean.toStr());
            // Split scenes into automatic and manual ones
            if ("0".equalsIgnoreCase(sceneDataBean.getSceneType())) {
                mAutoSceneDataBeanList.add(sceneDataBean);
            } else {
                mManualSceneDataBeanList.add(sceneDataBean);
            }
        }
        // Each list is sorted by update time, newest first, before the adapters get it.
        sort(mAutoSceneDataBeanList);
        sort(mManualSceneDataBeanList);
        sceneEmptyView.setVisibility(View.GONE);

        manualName.setVisibility(View.VISIBLE);
        autoName.setVisibility(View.VISIBLE);

        mAutoRecycler.setVisibility(View.VISIBLE);
        mManualRecycler.setVisibility(View.VISIBLE);

        sceneAutoNoTip.setVisibility(View.GONE);
        sceneManualNoTip.setVisibility(View.GONE);

        // At most one tip is shown; if both lists fail the check, only the manual tip appears.
        if (!BaseUtil.isValidData(mManualSceneDataBeanList)) {
            sceneManualNoTip.setVisibility(View.VISIBLE);
            sceneAutoNoTip.setVisibility(View.GONE);
        } else if (!BaseUtil.isValidData(mAutoSceneDataBeanList)) {
            sceneManualNoTip.setVisibility(View.GONE);
            sceneAutoNoTip.setVisibility(View.VISIBLE);
        }

        // The adapters are null when a list event arrives before init; the filled lists are then
        // handed to the adapters when init creates them.
        if (mManualSceneAdapter != null) {
            TLogUtils.v("updateShowSceneUI(mManulSceneAdapter)  ");
            mManualSceneAdapter.setNewData(mManualSceneDataBeanList);
        }
        if (null != mAutoSceneAdapter) {
            TLogUtils.v("updateShowSceneUI(mAutoSceneAdapter)  ");
            mAutoSceneAdapter.setNewData(mAutoSceneDataBeanList);
        }
    }


    /*********************************************  Refresh device list related functions *****************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceListCallbackEvent(DeviceListCallbackEvent resultEvent) {
        // Only a successful device-list result triggers the capability reload; null events and
        // other commands are ignored.
        if (null != resultEvent && CloudRequestCMD.GET_DEVICE_LIST_OK == resultEvent.getCloudRequestCMD()) {
            // Get device capability information after the device list is synchronized
            SceneGlobalLogicImpl.getInstance().getDeviceAbilityFromServer();
        }
    }


    /**
     * Ends the pull-down refresh
     */
    private void pullDownRefreshEnd() {
        // Guards against calls before initView has found the layout.
        if (null != mPullDownLayout) {
            mPullDownLayout.refreshComplete();
        }
    }

    /**
     * Refreshes the manual scene list while a manual scene is executing
     *
     * @param mManulSceneDataBean
     */
    @Override
    public void updateUiWhileExcuInManul(SceneDataBean mManulSceneDataBean) {
        if (mManulSceneDataBean == null) {
            TLogUtils.d("updateUiWhileExcuInManul return ");
            return;
        }
        TLogUtils.d("updateUiWhileExcuInManul mManulSceneDataBean = " + mManulSceneDataBean.toStr());
        /***********************************  Manual scene interface refresh state *****************************************/
        if (BaseUtil.isValidData(mManualSceneDataBeanList)) {
            // Removing a pending refresh first merges rapid callbacks into one adapter update. A
            // delayed status reset is then scheduled only if the manual list has items.
            mHandler.removeMessages(133);
            mHandler.sendEmptyMessage(133);
            // Automatically restores the execution status after the execution is completed
            resetManulExcuStatusMsg(mManulSceneDataBean.getSid());
        }
    }

    @Override
    public void updateDataItemInAuto(SceneDataBean mAutoSceneDataBean) {
        // Goes through mHandler so the adapter is notified on the handler's thread. Unlike the
        // manual path, pending refreshes are not merged and no status reset follows.
        if (mAutoSceneDataBean != null) {
            TLogUtils.d("updateDataItemInAuto mAutoSceneDataBean = " + mAutoSceneDataBean.toStr());
            /***********************************  Auto scene interface refresh switch state **************************************/
            mHandler.sendEmptyMessage(132);
        }
    }

    /**
     * Schedules the reset of a manual scene's execution status
     *
     * @param sceneId
     */
    private void resetManulExcuStatusMsg(String sceneId) {
        // The scene id travels in msg.obj and is read back by the handler's reset case.
        Message msg = new Message();
        msg.what = 134;
        msg.obj = sceneId;
        // 2 * 1000 ms: the manual item shows its execution state for two seconds before being
        // reset.
        mHandler.sendMessageDelayed(msg, 2 * 1000);
    }

    /**
     * Resets the execution status of the manual scene with the given id
     *
     * @param sceneId
     */
    private void resetManulExcuStatus(String sceneId) {
        // Only the first scene whose id matches without case has its status set to 0. An invalid
        // id or an empty list changes nothing.
        if (BaseUtil.isValidData(mManualSceneDataBeanList) && BaseUtil.isValidString(sceneId)) {
            for (int i = 0; i < mManualSceneDataBeanList.size(); i++) {
                if (sceneId.equalsIgnoreCase(mManualSceneDataBeanList.get(i).getSid())) {
                    mManualSceneDataBeanList.get(i).setCurExecuStatus(0);
                    break;
                }
            }
        }
        // The refresh is sent even when no scene matched.
        mHandler.sendEmptyMessage(133);
    }

    private void getPublicTsl() {
        // The background step does no work and returns null. The two TSL loads run in onSuccess,
        // after that step completes.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<File>() {
            @Override
            public void onSuccess(@Nullable File result) {
                SceneGlobalLogicImpl.getInstance().getPulicTslAction();
                SceneGlobalLogicImpl.getInstance().getPulicTslCondition();
            }

            @Nullable
            @Override
            public File doInBackground() throws Throwable {
                // The result is not used by onSuccess.
                return null;
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
            }
        });
    }

    /**
     * Handles a pull-down gesture on mPullDownLayout.
     */
    private PullDownLayout.PullFreshListener pullFreshListener = new PullDownLayout.PullFreshListener() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            TLogUtils.d("DeviceListRefreshListener-onRefresh");
            // Without a network, a toast is shown and the indicator is stopped at once, so no
            // server request is made.
            if (!NetWorkUtil.isNetworkAvailable()) {
                // Refresh to stop
                ToastUtil.showSafe(R.string.comm_error_nonetwork);
                pullDownRefreshEnd();
                return;
            }
            try {

                // Any exception from these calls is printed, and then the 10 s fallback is not
                // posted.
                getPublicTsl();
                mScenePresentImpl.getSceneDataFromServer();

                // Stop the refresh indicator if no result arrives in time
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullDownRefreshEnd();
                    }
                }, 10000L);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Processes the event posted when the data cache is cleared
     *
     * @param resultEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cacheClearEvent(DataCacheClearEvent resultEvent) {
        TLogUtils.v("cacheClearEvent  getPublicTsl start");
        // After the cache is cleared, the TSL data and the scene list are fetched again. The scene
        // reload is skipped if init has not set the presenter.
        getPublicTsl();
        if (null != mScenePresentImpl) {
            mScenePresentImpl.getSceneDataFromServer();
        }
    }


    private void sort(ArrayList<SceneDataBean> resultList) {
        // Collections.sort is stable, so scenes with equal update times keep the order they had in
        // the split.
        Collections.sort(resultList, new Comparator<SceneDataBean>() {
            @Override
            public int compare(SceneDataBean paramT1, SceneDataBean paramT2) {
                // Sort order: in descending order
                if (paramT1.getUpdateTime().compareTo(paramT2.getUpdateTime()) < 0) {
                    // A smaller update time sorts later. Example: times "10" and "20" compare
                    // below zero, so this returns 1 and the "20" scene is placed first.
                    return 1;
                } else if (paramT1.getUpdateTime().equalsIgnoreCase(paramT2.getUpdateTime())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

}
