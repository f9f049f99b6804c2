/*
 * Shows recommended scenes read from SuggestSceneDataDB in a pull-to-refresh list. setup wires the
 * recycler, adapter and pull listener, registers on EventBus and posts a delayed reload message.
 * UPDATE_REC_SCENE_LIST events from background threads re-post that same message, so the list is
 * only rebuilt inside the handler callback. A pull with network asks SceneGlobalLogicImpl for new
 * suggestions and caps the animation at ten seconds, and a cache-clear event requests suggestions
 * again. onDestroy unregisters and drops pending messages.
 */
package com.ralsadex.tsmart.scenes.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralsadex.tsmart.common.base.BaseBandingFragment;
import com.ralsadex.tsmart.common.bean.VirtualFeelItem;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntity;
import com.ralsadex.tsmart.common.database.SuggestSceneDataDB;
import com.ralsadex.tsmart.common.event.DataCacheClearEvent;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.common.util.SimplePaddingDecoration;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.adapter.RecSceneAdapter;
import com.ralsadex.tsmart.scenes.databinding.RecommendFragBinding;
import com.ralsadex.tsmart.scenes.presenter.SceneGlobalLogicImpl;
import com.ralsadex.tsmart.scenes.school.SceneSchoolActivity;
import com.ralsadex.tsmart.scenes.school.VirtualFeelActivity;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseBandingFragment<RecommendFragBinding> {
    private static final int UPDATE_REC_SCENE_LIST_UI = 0x200;
    public static final String TAG = RecommendFragment.class.getSimpleName();
    
    /**
     * Reused list instance: each reload clears and refills it in place, then hands the same object
     * to the adapter.
     */
    private ArrayList<SuggestSceneDataEntity> mRecSceneDataBeanList = new ArrayList<>();
    private RecSceneAdapter mAdapter;
    
    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.scene_fragment_recommend;
    }
    
    @Override
    protected void setup() {
        // The guard avoids registering twice if setup runs again on the same instance, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Context context = getContext();
        mBinding.recSceneRecycler.setLayoutManager(new LinearLayoutManager(context));
        mBinding.recSceneRecycler.addItemDecoration(new SimplePaddingDecoration(context, 0));
        
        mAdapter = new RecSceneAdapter();
        mBinding.recSceneRecycler.setAdapter(mAdapter);
        
        // Stops a sideways swipe inside the list from starting a pull-down refresh.
        mBinding.ptrView.disableWhenHorizontalMove(true);
        mBinding.ptrView.setPullFreshListener(pullFreshListener);
        // The scene school banner opens the scene school.
        mBinding.sceneTrainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSceneTrainPage(getContext());
            }
        });
        // The first load goes through the same delayed message the update events use, one second
        // after setup.
        mHandler.sendEmptyMessageDelayed(UPDATE_REC_SCENE_LIST_UI, 1000);
    }
    
    private void jumpVirtualFeelPage(Context context, VirtualFeelItem data) {
        VirtualFeelActivity.enter(context, data);
    }
    
    private void jumpSceneTrainPage(Context context) {
        startActivity(new Intent(context, SceneSchoolActivity.class));
    }
    
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment, and the callback runs there rather than on EventBus background threads.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case UPDATE_REC_SCENE_LIST_UI: {
                    pullDownRefreshEnd();
                    updateRecSceneList();
                    break;
                }
            }
            
            return false;
        }
    });
    
    /**
     * Runs on an EventBus background thread, so it only schedules UI work. Removing the pending
     * message before re-posting debounces bursts: three events 200 ms apart give one reload about
     * one second after the last.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void updateScene(SceneUpdateEvent event) {
        if (event.getCurSceneEvenTypeEnum() == null) {
            return;
        }
        TLogUtils.dTag(TAG, "updateScene event.getCurSceneEvenTypeEnum() = " + event.getCurSceneEvenTypeEnum());

        switch (event.getCurSceneEvenTypeEnum()) {
            case UPDATE_REC_SCENE_LIST: {
                mHandler.removeMessages(UPDATE_REC_SCENE_LIST_UI);
                mHandler.sendEmptyMessageDelayed(UPDATE_REC_SCENE_LIST_UI, 1000);
                break;
            }
            
            default:
                break;
        }
    }
    
    /**
     * Called only from the handler callback. An empty database result hides the recycler instead
     * of passing an empty list to the adapter.
     */
    private void updateRecSceneList() {
        if(mRecSceneDataBeanList != null) {
            mRecSceneDataBeanList.clear();
        } else {
            mRecSceneDataBeanList = new ArrayList<>();
        }
        mRecSceneDataBeanList.addAll(SuggestSceneDataDB.getAllSuggestSceneList());
        TLogUtils.dTag(TAG, "updateRecSceneList mRecSceneDataBeanList.size() = "
                + mRecSceneDataBeanList.size() + ",  getActivity() = " + getActivity());

        // An exception from the binding or adapter is printed and dropped rather than crashing the
        // fragment.
        try {
            if(mRecSceneDataBeanList != null && mRecSceneDataBeanList.size() > 0) {
                mBinding.recSceneRecycler.setVisibility(View.VISIBLE);
                mAdapter.setNewData(mRecSceneDataBeanList);
            } else {
                mBinding.recSceneRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending message and runnable, including the ten-second timeout, keeps
        // queued work from touching the binding after destruction.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Without network, shows a toast and ends the pull at once. Otherwise requests suggestions
     * when Global.isNoLoin() is false and schedules a ten-second fallback that ends the pull; an
     * UPDATE_REC_SCENE_LIST event ends it sooner through the handler message.
     */
    private PullDownLayout.PullFreshListener pullFreshListener = new PullDownLayout.PullFreshListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            TLogUtils.d("DeviceListRefreshListener-onRefresh");
            if (!NetWorkUtil.isNetworkAvailable()) {
                ToastUtil.showSafe(R.string.comm_error_nonetwork);
                pullDownRefreshEnd();
                return;
            }
            try {
                // refresh data
                if (!Global.isNoLoin()) {
                    SceneGlobalLogicImpl.getInstance().getSuggestList();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullDownRefreshEnd();
                    }
                }, 10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Unlike a pull refresh, this asks for suggestions without checking network or login state.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void cacheClearEvent(DataCacheClearEvent event) {
        TLogUtils.dTag(TAG, "cacheClearEvent");
        SceneGlobalLogicImpl.getInstance().getSuggestList();
    }

    /**
     * 下拉结束
     */
    private void pullDownRefreshEnd() {
        if(mBinding.ptrView != null) {
            mBinding.ptrView.refreshComplete();
        }
    }

}
