/*
 * Hosts the message box in a translucent activity: it attaches itself to the MsgBoxManager
 * singleton and forwards EventBus events to it on the main thread. It registers with EventBus on
 * create and unregisters on destroy.
 */
package com.ralsadex.tsmart.react.reactnative;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.TranslucentActivity;
import com.ralsadex.tsmart.common.event.CloseRnMsgBoxEvent;
import com.ralsadex.tsmart.common.event.UserLogoutEvent;
import com.ralsadex.tsmart.react.reactnative.msgbox.MsgBoxManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/react/msg_box")
public class MsgBoxRnActivity extends TranslucentActivity {

    private static final String TAG = "MsgBoxRnActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLogUtils.dTag(TAG, "onCreate: ");
        MsgBoxManager.getInstance().attach(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Closes only while the manager's close flag is true; otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseRnMsgBoxEvent msgBoxEvent) {
        TLogUtils.dTag(TAG, "isCloseK3 = " + MsgBoxManager.getInstance().getIsCloseK3());
        if (MsgBoxManager.getInstance().getIsCloseK3()) {
            finish();
        }
    }

    /**
     * Subscribed by type, so every RelativeLayout posted on the bus resumes video playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoContinuePlay(RelativeLayout relativeLayout) {
        TLogUtils.dTag(TAG, "onVideoContinuePlay");
        MsgBoxManager.getInstance().videoContinuePlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatus(UserLogoutEvent userLogoutEvent) {
        // Logout is only passed to the manager; the activity stays open.
        MsgBoxManager.getInstance().noticeLogout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
