/*
 * Shows manual scenes as list rows, each with its name, an error marker, device icons and an
 * execute button drawn by a Lottie view. The button's look follows the bean's current execution
 * status. A tap on it first checks connectivity. For a scene in the normal state it then clears
 * the error, hands the bean to the listener, marks it executing and plays the activation
 * animation. No-network and no-login toasts go through a handler keyed by message codes. Row taps
 * and confirmed long-press deletions also go to the listener, so with no listener set only the
 * no-network toast can happen.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ConnectUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.presenter.IOnSceneBeanClickListener;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;

import java.util.ArrayList;

public class ManualSceneAdapter extends BaseQuickAdapter<SceneDataBean, BaseViewHolder> {
    /**
     * 消息更新页面
     */
    private static final int UPDATE_DATA = 0x101;

    /**
     * 无网络提示
     */
    private static final int NO_NET = 0x102;

    /**
     * 未登录提示
     */
    private static final int NO_LOGIN = 0x103;

    /**
     * 数据更新 时间间隔
     */
    private static final int UPDATE_DATA_TIME = 2 * 1000;

    /**
     * Receives execute, open and delete events. It stays null until the setter is called, and each
     * use checks for null, so rows do nothing without it.
     */
    private IOnSceneBeanClickListener mIOnSceneBeanClickListener;

    /**
     * Built with only a callback, the handler uses the looper of the thread that constructs the
     * adapter. The adapter must therefore be created on a looper thread, such as the main thread,
     * for the toasts and list refreshes to run there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DATA:
                    // A refresh happens only when the message carries a String, and it redraws the
                    // whole list rather than one row.
                    if (msg.obj instanceof String) {
                        String id = (String) msg.obj;
                        notifyDataSetChanged();
                    }
                    break;

                case NO_NET:
                    ToastUtil.showShort(mLayoutInflater.getContext(), mLayoutInflater.getContext().getResources().getString(R.string.scene_network_not_reachable));
                    break;
                case NO_LOGIN:
                    ToastUtil.showShort(mLayoutInflater.getContext(), mLayoutInflater.getContext().getResources().getString(R.string.scene_no_login));
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    public ManualSceneAdapter() {
        super(R.layout.scene_manual_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneDataBean item) {
        final SceneDataBean bean = item;
        final View errorView = helper.getView(R.id.scene_list_item_err);
        final TextView mNameTv = helper.getView(R.id.scene_name_tv);
        final ImageView deviceIcon1 = helper.getView(R.id.scene_dev_icon1);
        final ImageView deviceIcon2 = helper.getView(R.id.scene_dev_icon2);
        final ImageView deviceIcon3 = helper.getView(R.id.scene_dev_icon3);
        final LottieAnimationView mManualBtn = helper.getView(R.id.scene_excu_iv);
        if (!TextUtils.isEmpty(item.getSceneName())) {
            mNameTv.setText(item.getSceneName());
        } else {
            mNameTv.setText("");
        }
        // The three status checks are independent. A status that none of them matches leaves the
        // button with whatever image and enabled state the reused view last had.
        if (item.getCurExecuStatus() == SceneUtil.STATUS_EXCU_OK) {
            mManualBtn.setImageResource(R.drawable.scene_manul_excu_ok);
            mManualBtn.setEnabled(false);
        }

        if (item.getCurExecuStatus() == SceneUtil.STATUS_EXCU_ERR) {
            mManualBtn.setImageResource(R.drawable.scene_manul_close);
            mManualBtn.setEnabled(false);
        }
        if (item.getCurExecuStatus() == SceneUtil.STATUS_NORMAL) {
            mManualBtn.setEnabled(true);
            mManualBtn.setImageResource(R.drawable.scene_manul_close);
        }
        // The error marker shows whenever the bean carries a valid error description. The tap
        // handler clears that text before executing.
        if (BaseUtil.isValidString(item.getErrDesc())) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }

        // All three icons are hidden first because row views are reused, then revealed by count.
        // With a filtered list of three icons, the first gets its image through updateImg, the
        // second becomes visible and the third stays hidden.
        deviceIcon1.setVisibility(View.GONE);
        deviceIcon2.setVisibility(View.GONE);
        deviceIcon3.setVisibility(View.GONE);
        ArrayList<SceneIconInfoBean> list = SceneUtil.filterSceneIconInfos(item.getIconInfos());
        if (BaseUtil.isValidData(list)) {
            deviceIcon1.setVisibility(View.VISIBLE);
            updateImg(list.get(0), deviceIcon1);
            if (list.size() >= 2) {
                deviceIcon2.setVisibility(View.VISIBLE);
            }
        }

        mManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show the toast. Removing any pending NO_NET message first
                // keeps rapid taps from queuing several toasts.
                if (!ConnectUtil.isConnectionAvailable(mNameTv.getContext())) {
                    mHandler.removeMessages(NO_NET);
                    mHandler.sendEmptyMessage(NO_NET);
                } else {
                    // Only a scene in the normal state runs, and the order matters. The listener
                    // is called while the bean still reports normal. Then the status switches to
                    // executing, so further taps on this row fail this check until something
                    // resets it.
                    if (mIOnSceneBeanClickListener != null
                            && bean.getCurExecuStatus() == SceneUtil.STATUS_NORMAL) {
                        bean.setErrDesc("");
                        errorView.setVisibility(View.GONE);
                        mIOnSceneBeanClickListener.onManualSceneItemExcuClick(bean);
                        bean.setCurExecuStatus(SceneUtil.STATUS_EXCU_ING);
                        displayManualBtn( mManualBtn );
                    }
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIOnSceneBeanClickListener != null) {
                    mIOnSceneBeanClickListener.onSceneItemClick(bean);
                }
            }
        });
        // A long press asks for confirmation before deletion. Returning true reports the long
        // press as consumed.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion reaches the listener only through the confirm button. The dialog is
                // dismissed whether or not a listener exists.
                DialogUtil.getDoubleButtonDialog(mNameTv.getContext(), mNameTv.getContext()
                        .getResources().getString(R.string.scene_delete_scene_tips),
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View view, BaseDialog dialog) {
                                if (mIOnSceneBeanClickListener != null) {
                                    mIOnSceneBeanClickListener.onSceneItemDelClick(bean);
                                }
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            }
        });
    }

    /**
     * Passing null turns off every listener callback but leaves the no-network toast working.
     */
    public void setIOnSceneBeanClickListener(IOnSceneBeanClickListener mIOnSceneBeanClickListener) {
        this.mIOnSceneBeanClickListener = mIOnSceneBeanClickListener;
    }

    /**
     * Icon types 1 and 2 name a fixed drawable by key through SceneUtil.getFixDrawable. Every
     * other type loads its icon URL through PicGetUtil, with the default device head as the
     * fallback. An empty key or URL goes straight to that default image.
     */
    private void updateImg(SceneIconInfoBean bean, ImageView imageView) {
        if ("1".equalsIgnoreCase(bean.getType()) || "2".equalsIgnoreCase(bean.getType())) {
            String id = bean.getKey();
            if (!TextUtils.isEmpty(id)) {
                imageView.setImageResource(SceneUtil.getFixDrawable(id));
            } else {
                imageView.setImageResource(R.drawable.comm_device_head_default);
            }
        } else {
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                PicGetUtil.getInstance().loadRawPic(imageView.getContext(), bean.getIconUrl(), null, imageView, R.drawable.comm_device_head_default);
            } else {
                imageView.setImageResource(R.drawable.comm_device_head_default);
            }
        }
    }
    /**
     * 执行时候的加载动画
     */
    private void displayManualBtn(final LottieAnimationView imageView){
        // The composition is loaded from the manualSceneActivate.json asset and applied when
        // ready. If the view is already animating the result is ignored, so repeated calls do not
        // restart a running animation.
        LottieCompositionFactory.fromAsset(mContext, "manualSceneActivate.json").addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                if (imageView.isAnimating() == false){
                    imageView.cancelAnimation();
                    imageView.setComposition(result);
                    imageView.playAnimation();
                }
            }
        });
    }
}
