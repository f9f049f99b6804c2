/*
 * Gives device screens a shared base that shows a progress dialog with a 20-second timeout and
 * routes handler messages to success, failure or UI-refresh hooks. Integer events from EventBus
 * are posted to the activity's handler, and receiveHandleMessage then turns each message code into
 * a call. A success result cancels any pending failure or timeout, so the 20-second timeout does
 * not also end in operationFail. Subclasses supply updateUI and getDevActivity, and can override
 * clearDialogMsg.
 */
package com.ralsadex.tsmart.device.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.util.ProgressDialogUtil;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDevActivity extends BaseAppCompatActivity {

    private final String TAG = "BaseDevActivity";
    private DeviceApplication mainApplication;
    /**
     * Holds the callback set through setCallBack, and operationFail resets it to null.
     */
    protected ICallBack callBack;
    /**
     * Created during field initialization, so it runs on the thread that built the activity, which
     * is normally the main looper.
     */
    public BaseHandle baseHandle = new BaseHandle();

    private ProgressDialogUtil mProgressDialogUtil;

    public class BaseHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Hands every message to the overridable receiveHandleMessage, so subclasses can
            // intercept codes before or instead of the base switch.
            receiveHandleMessage(msg);
        }
    }

    public interface ICallBack {
        public void doCallBack();
    }

    public abstract Activity getDevActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mProgressDialogUtil = ProgressDialogUtil.getInstance();
    }

    @Override
    protected void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        TLogUtils.d("onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        // Drops all pending messages, including a scheduled 10008 timeout, so no hook runs after
        // the activity is destroyed.
        baseHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public synchronized void getProgressDialogToShow(final Context context, int resId) {
        try {
            // If resId is not a valid string resource, getString throws and the catch below
            // swallows it, so neither the listener nor the timeout gets set.
            mProgressDialogUtil.showCicleAndTextDialog(context, context.getResources().getString(resId));
            mProgressDialogUtil.setOnCancelListener(new ProgressDialogUtil.onClickListerner() {
                @Override
                public void onCancelListener() {
                    // Cancelling by the user withdraws the timeout so operationFail is not later
                    // fired for an operation already abandoned.
                    baseHandle.removeMessages(10008);
                    mProgressDialogUtil.dissDialog();
                }
            });
            // time out the operation after 20 seconds
            baseHandle.sendEmptyMessageDelayed(10008,20000);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer handler_what){
        TLogUtils.d("onEventMainThread  handler_what = " +handler_what );
        // Any Integer posted on the default EventBus becomes a message code here, delivered on the
        // main thread through the same switch as local messages.
        baseHandle.sendEmptyMessageDelayed(handler_what,0);
    }

    public abstract void updateUI();

    public void receiveHandleMessage(Message msg){
        TLogUtils.d("receiveHandleMessage msg.what = " + msg.what);
        switch (msg.what) {
            case 1:
                  TLogUtils.d( "receiveHandleMessage handler--> 1");
                break;
            case 10010:
                updateUI();
                break;
            // Success path; operationSuccessed clears the pending failure and timeout codes before
            // closing the dialog.
            case 10007:
                operationSuccessed();
                break;
            case 10009:
                operationFail();
                break;
            // Reached by the 20-second timeout scheduled in getProgressDialogToShow; it is treated
            // the same as 10009.
            case 10008:
                operationFail();
                break;
            default:
                break;
        }
    }

    public void operationSuccessed(){
        TLogUtils.d("operationSuccessed");
        // Removes 10009 and 10008 so a queued failure or timeout cannot follow a reported success.
        removeSuccess_and_FailMsg();
        dismissProgressDialog();
        // Runs last, after the dialog is gone; the base version does nothing.
        clearDialogMsg();
    }

    public void operationFail(){
        TLogUtils.d("operationFail");
        removeSuccess_and_FailMsg();
        // Failure also drops the stored callback, so a caller must set it again before the next
        // operation.
        setCallBack(null);
        dismissProgressDialog();
    }

    public synchronized void dismissProgressDialog(){
        TLogUtils.d("dismissProgressDialog");
        try{
            mProgressDialogUtil.dissDialog();
        }catch(Exception e){
              e.printStackTrace();
        }
    }

    protected void clearDialogMsg(){

    }

    protected void removeSuccess_and_FailMsg(){
        TLogUtils.d("removeSuccess_and_FailMsg");
        baseHandle.removeMessages(10007);
        baseHandle.removeMessages(10009);
        baseHandle.removeMessages(10008);
    }

    /**
     * Unlike removeSuccess_and_FailMsg this keeps a pending 10007, so only the failure and timeout
     * codes are cancelled.
     */
    protected void remove_FailMsg(){
        TLogUtils.d("remove_FailMsg");
        baseHandle.removeMessages(10009);
        baseHandle.removeMessages(10008);
    }


    public void setCallBack(ICallBack callBack){
        this.callBack = callBack;
    }
}
