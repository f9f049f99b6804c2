/*
 * Shows a suggested scene chosen by the "sid", "name" and "url" extras: a header image loaded from
 * url, the scene name, a description and a list of actions in a RecyclerView.
 * SuggestScenePresenter is created last in onCreate with this activity as its view, and it reports
 * back through the ISuggestSceneView methods below. Both the initial load and each save show a
 * progress dialog and schedule message 10013 for ten seconds later. If nothing removes that
 * message first, the handler dismisses the dialog and shows a timeout toast. The detail, dismiss
 * and save-result callbacks, cancelling the dialog, and onDestroy all remove the pending message.
 */
package com.ralsadex.tsmart.scenes.suggest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ProgressDialogUtil;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.adapter.RecSceneDetailIntroAdapter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;

import java.util.ArrayList;

public class RecSceneActivity extends BaseAppCompatActivity implements SuggestSceneContract.ISuggestSceneView {
    protected ImageView mBg;
    protected Toolbar toolbar;
    protected RelativeLayout layoutImage;
    protected TextView sceneTitle;
    protected TextView sceneDescTv;
    protected TextView recSceneTipsTv;
    protected RecyclerView recSceneRecycler;
    protected TextView saveBtn;
    protected LinearLayout saveBtnLay;

    private String curSceneName;
    private String curSceneId;
    private String url;
    private RecSceneDetailIntroAdapter mRecSceneDetailIntroAdapter;
    private SuggestScenePresenter mSuggestScenePresenter;
    private ArrayList<SceneActionItemBean> list;
    private ProgressDialog mProgressDialog;

    /**
     * Delay before the timeout message fires, in milliseconds: 10 × 1000 = 10,000.
     */
    private final int TIMEOUT_TIME = 10 * 1000;

    /**
     * sid and name must both be non-empty or onCreate finishes the activity at once; url goes to
     * the image loader, which falls back to a default drawable.
     */
    public static void start(Context context, String sid, String name, String sceneUrl) {
        Intent intent = new Intent(context, RecSceneActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("name", name);
        intent.putExtra("url", sceneUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_rec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setWhiteMode(false);
        super.onCreate(savedInstanceState);
        initView();
        curSceneName = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        curSceneId = getIntent().getStringExtra("sid");
        // Returning here leaves the presenter and the progress dialog null, and onClick, onDestroy
        // and the dialog helpers all check them for null.
        if (TextUtils.isEmpty(curSceneId) || TextUtils.isEmpty(curSceneName)) {
            finish();
            return;
        }

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        updateShowTitle();

        mRecSceneDetailIntroAdapter = new RecSceneDetailIntroAdapter();
        recSceneRecycler.setLayoutManager(new LinearLayoutManager(this));
        recSceneRecycler.setAdapter(mRecSceneDetailIntroAdapter);

        mProgressDialog = ProgressDialogUtil.initProDialog(this);
        // Cancelling the dialog also removes the pending timeout, so no timeout toast appears
        // after the user has dismissed the dialog.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dissmissProgressDialog();
                mHandler.removeMessages(10013);
            }
        });
        showProgressDialog();

        // The timeout is scheduled before the presenter is built, so a callback that arrives
        // during construction already finds a message to remove.
        mHandler.sendEmptyMessageDelayed(10013, TIMEOUT_TIME);
        mSuggestScenePresenter = new SuggestScenePresenter(this, curSceneId, curSceneName, this);
    }

    /**
     * The toolbar becomes a transparent action bar with an empty title, and the scene name is
     * shown in sceneTitle instead. Any exception from setting the action bar title is swallowed.
     */
    private void updateShowTitle() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getDrawable(R.drawable.comm_title_icon_back_white));
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.comm_transparent));
        setToolBarTitle("");
        try {
            getSupportActionBar().setTitle("");
        } catch (Exception e) {

        }
        sceneTitle.setText(curSceneName);
        PicGetUtil.getInstance().loadRawPic(this, url, null, mBg,
                R.drawable.scene_rec_default);
    }

    private void initView() {
        mBg = (ImageView) findViewById(R.id.img_iv);
        toolbar = findViewById(R.id.toolbar);
        sceneTitle = (TextView) findViewById(R.id.scene_title_tv);
        sceneDescTv = (TextView) findViewById(R.id.scene_desc_tv);
        layoutImage = (RelativeLayout) findViewById(R.id.layout_image);
        recSceneTipsTv = (TextView) findViewById(R.id.rec_scene_tips_tv);
        recSceneRecycler = (RecyclerView) findViewById(R.id.rec_scene_recycler);
        saveBtn = (TextView) findViewById(R.id.save_rec_scene_btn);
        saveBtnLay = (LinearLayout) findViewById(R.id.save_rec_scene_btn_lay);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.save_rec_scene_btn
                || view.getId() == R.id.save_rec_scene_btn_lay) {
            // Saving goes ahead only when the presenter exists and says the scene can be saved;
            // otherwise a short toast shows the scene_suggest_no_dev_tip string.
            if (mSuggestScenePresenter != null && mSuggestScenePresenter.getCanBeSaved()) {
                mSuggestScenePresenter.saveSceneData();
                showProgressDialog();
                // Each save schedules its own 10-second timeout alongside the progress dialog.
                mHandler.sendEmptyMessageDelayed(10013, TIMEOUT_TIME);
            } else {
                ToastUtil.showShort(this, getResources().getString(R.string.scene_suggest_no_dev_tip));
            }
        }
    }


    /**
     * setContentView is called after show() because showing the dialog builds its default content,
     * which this call then replaces with the custom layout; the text in that layout is set to the
     * scene_load string.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.getWindow().getAttributes();
            mProgressDialog.getWindow().setGravity(Gravity.CENTER);
            mProgressDialog.show();
            mProgressDialog.setCancelable(true);
            mProgressDialog.setContentView(R.layout.comm_progress_dialog_layout);
            TextView msg = (TextView) mProgressDialog.findViewById(R.id.loading_progressbar_text);
            msg.setText(getResources().getString(R.string.scene_load));
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing, so every path can call it
     * without checking first.
     */
    private void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Only message 10013, the load or save timeout, is handled; it dismisses the dialog and shows
     * the timeout toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 10013: {
                    TLogUtils.d("INT_UPDATEUSERINFO_TIMEOUT");
                    dissmissProgressDialog();
                    ToastUtil.showShort(RecSceneActivity.this, getResources().getString(R.string.scene_toast_error_timeout));
                    break;
                }
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the pending timeout removed, so the handler cannot toast
        // after the activity is gone; then the presenter is told about the destroy.
        dissmissProgressDialog();
        mHandler.removeMessages(10013);
        if (mSuggestScenePresenter != null) {
            mSuggestScenePresenter.onActivityDestroy();
        }
    }

    @Override
    public void updateShowDesc(String desc) {
        // A null or empty description leaves the current text as it is.
        if (!TextUtils.isEmpty(desc)) {
            sceneDescTv.setText(desc);
        }

    }

    @Override
    public void updateShowDetailInfo(SceneDataBean sceneDataBean) {
        // The action list is read on the calling thread, while removing the timeout, dismissing
        // the dialog and filling the adapter are posted to the UI thread.
        list = sceneDataBean.getActions();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.removeMessages(10013);
                dissmissProgressDialog();
                mRecSceneDetailIntroAdapter.setNewData(list);
            }
        });

    }

    @Override
    public void finishActivity() {
        finish();
    }



    /**
     * Removes the timeout and dismisses the dialog directly on the calling thread.
     */
    @Override
    public void disProgressDialog() {
        mHandler.removeMessages(10013);
        dissmissProgressDialog();
    }


    @Override
    public void updateSaveSceneData(boolean result, String msg) {
        mHandler.removeMessages(10013);
    }
}
