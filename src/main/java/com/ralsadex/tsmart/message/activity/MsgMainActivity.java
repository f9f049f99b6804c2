package com.ralsadex.tsmart.message.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.MainMessageDb;
import com.ralsadex.tsmart.common.event.MsgNotifyCallbackEvent;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.DateUtil;
import com.ralsadex.tsmart.message.R;
import com.ralsadex.tsmart.message.adapter.MsgMainAdapter;
import com.ralsadex.tsmart.message.presnter.MsgCountPresenter;
import com.ralsadex.tsmart.message.view.MainMsgView;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc    : 消息主界面
 * </pre>
 */
@Route(path = "/message/main")
public class MsgMainActivity extends BaseAppCompatActivity implements MsgMainAdapter.OnClickInterface, MainMsgView {
    private static final String TAG = "MsgMainActivity";

    private RecyclerView mRecyclerView;

    private List<MainMessageBean> mList;
    private MsgMainAdapter msgMainAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private MsgCountPresenter msgCountPresenter;

    private AlertDialog mDialog;

    private TipsDialog tipsDialog;

    /**
     * Sorts newest first by the last message time. If either time fails to parse, the pair
     * compares as equal.
     */
    private Comparator<MainMessageBean> comparator = new Comparator<MainMessageBean>() {
        @Override
        public int compare(MainMessageBean msg1, MainMessageBean msg2) {
            long count1;
            long count2;
            try {
                count1 = DateUtil.getDateTime(msg1.getLastMessage().getMsgTime());
                count2 = DateUtil.getDateTime(msg2.getLastMessage().getMsgTime());
                TLogUtils.dTag(TAG, "count1 = " + count1 + ", count2 = " + count2);
            } catch (Exception e) {
                TLogUtils.eTag(TAG, e.getLocalizedMessage());
                return 0;
            }
            // newest first
            return Long.compare(count2, count1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
        initData();
        initEvent();

        // Registered from creation until onDestroy, so notify events also trigger a reload while
        // the screen is paused.
        EventBus.getDefault().register(this);
    }

    private void initWidget() {
        mRecyclerView = findViewById(R.id.msg_recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_main_activity;
    }

    private void initData() {
        mList = new ArrayList<>();
        msgCountPresenter = new MsgCountPresenter(this);
        setToolBarTitle(getResources().getString(R.string.message_str_msg));

        msgMainAdapter = new MsgMainAdapter(this, mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(msgMainAdapter);
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the return from MsgTalkingActivity.
        requestData();
        super.onResume();
    }


    /**
     * 收到消息通知后重新请求数据。
     *
     * @param callbackEvent 消息通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNotifyMessage(MsgNotifyCallbackEvent callbackEvent) {
        requestData();
    }

    private void requestData() {
        // Both onGetMsgSuccess and onGetMsgFail dismiss this dialog.
        showLoadingDialog(getString(R.string.message_str_loading));
        msgCountPresenter.requestMsgCount();
    }

    @Override
    public void onItemClick(MainMessageBean deviceMessageName, int code) {
        Intent intent = new Intent(MsgMainActivity.this, MsgTalkingActivity.class);
        intent.putExtra("MSG_FROM_ID", deviceMessageName.getFromId());
        // The unread count travels as a String. MsgTalkingActivity reads it with getStringExtra
        // and falls back to "0".
        intent.putExtra("EXIST_UNREAD_MSG", deviceMessageName.getUnreadMsgCount());
        // Only devices found in DeviceDB supply a head URL. Otherwise the extra is absent and the
        // chat screen gets a null headUrl.
        if (DeviceDB.getDeviceByDeviceId(deviceMessageName.getFromId()) != null) {
            String headUrl = DeviceDB.getDeviceByDeviceId(deviceMessageName.getFromId()).getHeadUrl();
            TLogUtils.dTag(TAG, "headUrl = " + headUrl);
            intent.putExtra("HEAD_URL", headUrl);
        }

        // "9999" is the fromId of the built-in assistant entry (see initAssistor). Its unread
        // count is cleared and written back here because that entry lives in MainMessageDb.
        if (deviceMessageName.getFromId().equals("9999")) {
            deviceMessageName.setUnreadMsgCount("0");
            MainMessageDb.insertMessage(deviceMessageName);
        }

        startActivity(intent);
    }

    @Override
    public void onItemLongClick(MainMessageBean deviceMessageName, int code) {
        TLogUtils.dTag(TAG, "onItemLongClick");
        if (deviceMessageName == null) return;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDeleteClick(deviceMessageName);
                // Removes by the position captured at long-press and updates the screen at once.
                // The database row is deleted only in onDeleteMsgSuccess.
                mList.remove(code);
                msgMainAdapter.notifyDataSetChanged();
            }
        };
        mDialog = DialogUtil.getListDialog(this, null, null, R.array.dialog_last_chat_longclick2, listener);
        mDialog.show();
    }

    private void onDeleteClick(MainMessageBean deviceMessageName) {
        TLogUtils.dTag(TAG, "onDeleteClick deviceMessageName = " + deviceMessageName.getFromId());
        msgCountPresenter.deleteMsgById(deviceMessageName.getFromId());
    }

    private void disDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Sets every stored entry's unread count to "0" and writes them all back. Returns true if any
     * stored entry is the assistant or comes from a device not in DeviceDB.
     */
    private boolean clearUnReadCount() {
        boolean isNeedTip = false;
        if (MainMessageDb.getAllMainMessage().size() > 0) {
            List<MainMessageBean> mAllList = new ArrayList<>();
            mAllList.addAll(MainMessageDb.getAllMainMessage());

            for (int i = 0; i < mAllList.size(); i++) {
                mAllList.get(i).setUnreadMsgCount("0");
                if (mAllList.get(i).getFromId().equals("9999")) {
                    isNeedTip = true;
                    continue;
                }
                if (DeviceDB.getDeviceByDeviceId(mAllList.get(i).getFromId()) == null) {
                    isNeedTip = true;
                }
            }

            MainMessageDb.insertMessageList(mAllList);
        }
        return isNeedTip;
    }

    @Override
    public void onGetMsgSuccess(List<MainMessageBean> deviceMessageNames) {
        dismissDialog();
        // This must run before the list is rebuilt, because its result decides whether the
        // assistant welcome entry is inserted again below.
        boolean isNeedTip = clearUnReadCount();
        mList.clear();
        List<MainMessageBean> list;
        if (MainMessageDb.getAllMainMessage().size() == 0) {
            initAssistor();
        } else {
            if (!isNeedTip) {
                initAssistor();
            }
        }
        list = new ArrayList<>();
        int unReadMsg = 0;
        // Only assistant entries and entries from devices in DeviceDB are stored; all others are
        // dropped. Unread counts of assistant entries must parse as integers.
        for (int i = 0; i < deviceMessageNames.size(); i++) {
            if (deviceMessageNames.get(i) != null) {
                if ("9999".equals(deviceMessageNames.get(i).getFromId())) {
                    deviceMessageNames.get(i).setFromId("9999");
                    MainMessageBean.LastMessageBean lastMessageBean = new MainMessageBean.LastMessageBean();
                    lastMessageBean.setMessage(deviceMessageNames.get(i).getLastMessage().getMessage());
                    lastMessageBean.setDisplayType("txt");
                    // Stamped with the current time so the assistant sorts to the top under the
                    // newest-first comparator.
                    lastMessageBean.setMsgTime(DateUtil.stampToTime(System.currentTimeMillis() + ""));
                    deviceMessageNames.get(i).setLastMessage(lastMessageBean);
                    // Unread counts are summed across assistant entries. The sum is stored only
                    // when the entry is last in the response: counts "2" then "3", with the second
                    // last, give "5".
                    unReadMsg += Integer.parseInt(deviceMessageNames.get(i).getUnreadMsgCount());
                    TLogUtils.dTag(TAG, "unReadMsg = " + unReadMsg);
                    if (i == deviceMessageNames.size() - 1) {
                        deviceMessageNames.get(i).setUnreadMsgCount(unReadMsg + "");
                    }
                } else {
                    if (DeviceDB.getDeviceByDeviceId(deviceMessageNames.get(i).getFromId()) == null) {
                        continue;
                    }
                }
                list.add(deviceMessageNames.get(i));
            }
        }
        MainMessageDb.insertMessageList(list);
        // The screen is rebuilt from the database rather than from the response, so earlier stored
        // entries still appear.
        mList.addAll(MainMessageDb.getAllMainMessage());

        Collections.sort(mList, comparator);

        msgMainAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGetMsgFail(int errorCode, String errorMessage) {
        TLogUtils.dTag(TAG, "onFail msg = " + errorMessage);
        dismissDialog();
        mList.clear();
        // With nothing stored, a placeholder is shown and not saved. Its fromId is the title
        // string, not "9999".
        if (MainMessageDb.getAllMainMessage().size() == 0) {
            MainMessageBean deviceMessageName = new MainMessageBean();
            deviceMessageName.setFromId(getString(R.string.message_str_msg_title));
            MainMessageBean.LastMessageBean lastMessageBean = new MainMessageBean.LastMessageBean();
            lastMessageBean.setMessage(getString(R.string.message_str_welcome));
            lastMessageBean.setDisplayType("txt");
            lastMessageBean.setMsgTime(DateUtil.stampToTime(System.currentTimeMillis() + ""));
            deviceMessageName.setLastMessage(lastMessageBean);
            deviceMessageName.setUnreadMsgCount("0");
            mList.add(deviceMessageName);
        } else {
            mList.addAll(MainMessageDb.getAllMainMessage());
        }
        msgMainAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDeleteMsgSuccess(String deviceName) {
        MainMessageDb.deleteMessageById(deviceName);
        disDialog();
    }

    @Override
    public void onDeleteMsgFail(int errorCode, String errorMessage) {
        disDialog();
        Toast.makeText(this, getString(R.string.message_str_delete_fail), Toast.LENGTH_SHORT).show();
    }


    private void initAssistor() {
        MainMessageBean deviceMessageName = new MainMessageBean();
        deviceMessageName.setFromId("9999");
        MainMessageBean.LastMessageBean lastMessageBean = new MainMessageBean.LastMessageBean();
        lastMessageBean.setMessage(getString(R.string.message_str_welcome));
        lastMessageBean.setDisplayType("txt");
        lastMessageBean.setMsgTime(DateUtil.stampToTime(System.currentTimeMillis() + ""));
        deviceMessageName.setLastMessage(lastMessageBean);
        deviceMessageName.setUnreadMsgCount("0");
        MainMessageDb.insertMessage(deviceMessageName);
    }

    private void showLoadingDialog(final String loadingText) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }

        // Posted to the UI thread so the method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsDialog.loadLoading(loadingText).showDialog();
            }
        });
    }

    private void dismissDialog() {
        // Skipped once the activity is destroyed, so no dismiss is posted to a dead window.
        if (tipsDialog != null && tipsDialog.isShowing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
