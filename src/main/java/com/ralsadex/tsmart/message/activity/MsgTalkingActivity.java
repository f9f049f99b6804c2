/*
 * Shows the message thread for one sender id taken from the intent and fills a RecyclerView
 * through MsgTalkingAdapter. initData reads the extras, sets the toolbar title, builds the adapter
 * over the shared mListData list, shows a loading dialog and asks MsgPrenster for the page at
 * OFFSET. The presenter answers through getPageMessageSuccess or getPageMessageFail, and both
 * dismiss the dialog. On success the page is reversed and put at the front of the list, then the
 * view scrolls to the last item and OFFSET advances. Share replies raised by the adapter go to
 * replyShare, and their results are only logged.
 */
package com.ralsadex.tsmart.message.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.MessageDB;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.DateUtil;
import com.ralsadex.tsmart.message.R;
import com.ralsadex.tsmart.message.adapter.MsgTalkingAdapter;
import com.ralsadex.tsmart.message.presnter.MsgPrenster;
import com.ralsadex.tsmart.message.view.MsgTakingView;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *     desc   :  消息内容界面
 * </pre>
 */
@Route(path = "/message/msgtalk")
public class MsgTalkingActivity extends BaseAppCompatActivity implements MsgTakingView, MsgTalkingAdapter.OnShareReplyClickListener {
    private static final String TAG = "MsgTalkingActivity";

    private RecyclerView recyclerView;

    private List<MessageBean> mListData;
    private MsgTalkingAdapter msgTalkingAdapter;

    private MsgPrenster msgPrenster;
    /**
     * Goes up by one after each successful page and is sent to the presenter as a string.
     */
    private int OFFSET = 0;
    /**
     * Sent with every request as the string "100".
     */
    private final int PAGE_SIZE = 100;
    private String deviceId;
    /**
     * Stays "0" unless the extra is given, and is only written to the log.
     */
    private String unReadMsgCount = "0";
    private String headUrl;

    private TipsDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_activity_talking;
    }


    private void initWidget() {
        recyclerView = findViewById(R.id.recyclerView_msg);
    }

    private void initData() {
        // Each extra is optional; a field keeps its default when its key is absent.
        if (getIntent() != null && getIntent().hasExtra("MSG_FROM_ID")) {
            deviceId = getIntent().getStringExtra("MSG_FROM_ID");
        }
        if (getIntent() != null && getIntent().hasExtra("EXIST_UNREAD_MSG")) {
            unReadMsgCount = getIntent().getStringExtra("EXIST_UNREAD_MSG");
        }
        if (getIntent() != null && getIntent().hasExtra("HEAD_URL")) {
            headUrl = getIntent().getStringExtra("HEAD_URL");
        }

        String nickName;
        // Uses the raw device id as the name when no stored device matches it.
        if (DeviceDB.getDeviceByDeviceId(deviceId) == null) {
            nickName = deviceId;
        } else {
            nickName = DeviceDB.getDeviceByDeviceId(deviceId).getShowName();
        }
        // The id "9999" gets the fixed message title instead of a device name.
        setToolBarTitle(TextUtils.equals("9999", deviceId) ? getString(R.string.message_str_msg_title) : nickName);

        msgPrenster = new MsgPrenster(this);
        mListData = new ArrayList<>();

        // The adapter is given mListData itself, so later changes to that list show up after
        // notifyDataSetChanged.
        msgTalkingAdapter = new MsgTalkingAdapter(this, mListData, headUrl);
        msgTalkingAdapter.setOnShareReplyClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(msgTalkingAdapter);

        TLogUtils.dTag(TAG, "unReadMsgCount = " + unReadMsgCount);
        TLogUtils.dTag(TAG, "MessageDb.size = " + MessageDB.getInstance().getAllMessage().size());

        // The dialog opened here is closed in both presenter callbacks.
        showLoadingDialog(getString(R.string.message_str_loading));
        msgPrenster.requestPageMessage(deviceId, OFFSET + "", PAGE_SIZE + "");
    }

    @Override
    public void getPageMessageSuccess(List<MessageBean> mListPageData) {
        dismissDialog();
        // A local welcome entry is added only for the id "9999" when the very first page comes
        // back empty.
        if (mListPageData.size() == 0 && OFFSET == 0 && deviceId.equals("9999")) {
            MessageBean messageBean = new MessageBean();
            messageBean.setMessage(getString(R.string.message_str_welcome));
            messageBean.setMsgId("123");
            messageBean.setMsgTime(DateUtil.stampToTime(System.currentTimeMillis() + ""));
            messageBean.setDisplayType("txt");
            mListData.add(messageBean);
        }

        TLogUtils.iTag(TAG, "result.size = " + mListPageData.size());
        // Reversing and inserting at index 0 keeps the new page ahead of older entries; a page
        // [m3, m2, m1] becomes [m1, m2, m3] before anything already in the list, such as the
        // welcome entry.
        Collections.reverse(mListPageData);
        mListData.addAll(0, mListPageData);
        msgTalkingAdapter.notifyDataSetChanged();
        // Moves to the last item after each load.
        recyclerView.scrollToPosition(msgTalkingAdapter.getItemCount() - 1);
        OFFSET++;
    }

    @Override
    public void getPageMessageFail(int errorCode, String errorMessage) {
        dismissDialog();
        // On failure the list is left as it was and OFFSET is not advanced, so the next request
        // asks for the same page.
        msgTalkingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShareReplyClick(String messageid, String replyContent) {
        // Sends the reply for one message; success and failure are logged only, and the list is
        // not changed.
        TclSmartManager.getIotManager().replyShare(messageid, replyContent, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                TLogUtils.dTag(TAG, "result = " + s);
            }

            @Override
            public void onFail(String msg, int errorNo) {
                TLogUtils.dTag(TAG, "onFail msg = " + msg);
            }
        });
    }

    private void showLoadingDialog(final String loadingText) {
        // Created once and reused for later loads.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }

        // Shown through runOnUiThread so the method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsDialog.loadLoading(loadingText).showDialog();
            }
        });
    }

    private void dismissDialog() {
        // Does nothing if the dialog was never created, is not showing, or the activity is already
        // destroyed.
        if (tipsDialog != null && tipsDialog.isShowing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.dismiss();
                }
            });
        }
    }
}
