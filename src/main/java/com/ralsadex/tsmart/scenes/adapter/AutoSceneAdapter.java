/*
 * Binds automatic-scene rows. Each row shows the name, an on or off toggle icon chosen by the
 * scene's operation, an error marker, up to three device icons plus a fourth overflow icon, and
 * repeat and time text. A toggle tap first checks connectivity; when offline it posts a toast
 * through the handler and changes nothing. Otherwise it flips the icons at once, clears the error
 * and tells the listener the new state, "0" or "1". A row tap opens the scene, and a long press
 * asks for confirmation before asking the listener to delete it.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralsadex.tsmart.scenes.util.SceneHelper;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneEffectTimeBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;

import java.util.ArrayList;

public class AutoSceneAdapter extends BaseQuickAdapter<SceneDataBean, BaseViewHolder> {


    /**
     * Read at click time. Without it, toggle taps still flip the icons but the error is not
     * cleared and nothing is sent.
     */
    private IOnSceneBeanClickListener mIOnSceneBeanClickListener;
    /**
     * Message codes for the toast handler. Each sender removes a pending message of the same code
     * first, so rapid taps leave at most one queued toast per code.
     */
    private static final int NO_NET = 258;
    private static final int NO_LOGIN = 259;

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * adapter. It takes its context from the inherited layout inflater, so no Context field is
     * kept. Returning false lets Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case NO_NET:
                    ToastUtil.showShort(mLayoutInflater.getContext(), mLayoutInflater.getContext().getResources().getString(R.string.scene_network_not_reachable));
                    break;

                case NO_LOGIN:
                    ToastUtil.showShort(mLayoutInflater.getContext(), mLayoutInflater.getContext().getResources().getString(R.string.scene_no_login));
                    break;
            }

            return false;
        }
    });


    public AutoSceneAdapter() {
        super(R.layout.scene_auto_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SceneDataBean item) {

        View errorVis = helper.getView(R.id.scene_list_item_err);
        final TextView tv = (TextView) helper.getView(R.id.scene_list_item_tv);

        final ImageView mOn = (ImageView) helper.getView(R.id.scene_open_on);
        final ImageView mOff = (ImageView) helper.getView(R.id.scene_open_off);

        ImageView devIcon1 = (ImageView) helper.getView(R.id.scene_dev_icon1);
        ImageView devIcon2 = (ImageView) helper.getView(R.id.scene_dev_icon2);
        ImageView devIcon3 = (ImageView) helper.getView(R.id.scene_dev_icon3);
        ImageView devIcon4 = (ImageView) helper.getView(R.id.scene_dev_icon4);


        TextView repeatTv = (TextView) helper.getView(R.id.scene_repeat_tv);
        TextView timeTv = (TextView) helper.getView(R.id.scene_time_tv);

        if (!TextUtils.isEmpty(item.getSceneName())) {
            tv.setText(item.getSceneName());
        } else {
            tv.setText("");
        }

        // Only operation "1" (case-insensitive) shows the on icon; null or any other value shows
        // the off icon.
        if(item.getOperation()!= null && item.getOperation().equalsIgnoreCase("1")) {
            mOn.setVisibility(View.VISIBLE);
            mOff.setVisibility(View.GONE);
        }else {
            mOn.setVisibility(View.GONE);
            mOff.setVisibility(View.VISIBLE);
        }

        if (!BaseUtil.isValidString(item.getErrDesc())) {
            errorVis.setVisibility(View.GONE);
        } else {
            errorVis.setVisibility(View.VISIBLE);
        }

        // All four icons are hidden first because rows are recycled; each is then shown only if
        // the filtered list is long enough.
        devIcon1.setVisibility(View.GONE);
        devIcon2.setVisibility(View.GONE);
        devIcon3.setVisibility(View.GONE);
        devIcon4.setVisibility(View.GONE);
        // Example: with five filtered icons, icons 1 to 3 get images and icon 4 is only made
        // visible as an overflow marker; with two icons, only icons 1 and 2 appear.
        ArrayList<SceneIconInfoBean> iconInfos = SceneUtil.filterSceneIconInfos(item.getIconInfos());

        if (BaseUtil.isValidData(iconInfos)) {
            devIcon1.setVisibility(View.VISIBLE);
            updateImg(iconInfos.get(0), devIcon1);
            if (iconInfos.size() >= 2) {
                devIcon2.setVisibility(View.VISIBLE);
                updateImg(iconInfos.get(1), devIcon2);
                if (iconInfos.size() >= 3) {
                    devIcon3.setVisibility(View.VISIBLE);
                    updateImg(iconInfos.get(2), devIcon3);
                    if (iconInfos.size() > 3) {
                        devIcon4.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Both stay empty when the scene has no effect time, which clears the recycled text views
        // below.
        String repeat = "" ,
                time = "";
        if(item.getEffectTime() != null) {

            SceneEffectTimeBean timeBean = item.getEffectTime();

            if(timeBean == null){

                timeBean = new SceneEffectTimeBean();
            }

            repeat = SceneHelper.getRepeatDesc(tv.getContext(), timeBean.getRepeat());
            time = SceneHelper.getTimeDescFomat(tv.getContext(), timeBean.getTime());

            if(TextUtils.isEmpty(repeat)){
                repeat = "";
            }

            if(TextUtils.isEmpty(time)){
                time = "";
            }

        }

        // The "、" separator is added only when the repeat text is non-empty, so an empty repeat
        // leaves just the time.
        repeatTv.setText(TextUtils.isEmpty(repeat)?repeat: repeat+"、");
        timeTv.setText(time);

        mOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline check happens before any icon change, so the row keeps its state when a
                // toast is shown instead.
                if (!ConnectUtil.isConnectionAvailable(tv.getContext())) {
                    mHandler.removeMessages(NO_NET);
                    mHandler.sendEmptyMessage(NO_NET);
                    return;
                }

                // The on icon was tapped, so the row switches to off before the listener call and
                // reports "0".
                mOff.setVisibility(View.VISIBLE);
                mOn.setVisibility(View.GONE);

                TLogUtils.d("mOn  " + "onClick name="
                        + item.getSceneName());
                if (mIOnSceneBeanClickListener != null) {
                    item.setErrDesc("");
                    errorVis.setVisibility(View.GONE);
                    mIOnSceneBeanClickListener.onAutoSceneItemExcuClick("0", item);
                }

            }
        });
        mOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLogUtils.d("mOff  " + "onClick(need open) name="
                        + item.getSceneName());
                if (!ConnectUtil.isConnectionAvailable(tv.getContext())) {
                    mHandler.removeMessages(NO_NET);
                    mHandler.sendEmptyMessage(NO_NET);
                    return;
                }

                // The off icon was tapped, so the row switches to on and reports "1".
                mOn.setVisibility(View.VISIBLE);
                mOff.setVisibility(View.GONE);
                if (mIOnSceneBeanClickListener != null) {
                    item.setErrDesc("");
                    errorVis.setVisibility(View.GONE);
                    mIOnSceneBeanClickListener.onAutoSceneItemExcuClick("1", item);
                }

            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIOnSceneBeanClickListener != null) {
                    mIOnSceneBeanClickListener.onSceneItemClick(item);
                }
            }
        });

        // Returning true consumes the long press so the row's click listener does not also fire.
        // Confirming calls the delete callback, if set, and then dismisses the dialog.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                DialogUtil.getDoubleButtonDialog(tv.getContext(),
                        tv.getContext().getResources().getString(R.string.scene_delete_scene_tips),
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View v, BaseDialog dialog) {

                                if (mIOnSceneBeanClickListener != null) {
                                    mIOnSceneBeanClickListener.onSceneItemDelClick(item);
                                }

                                dialog.dismiss();
                            }
                        }).show();
                return true;
            }
        });
    }

    public void setIOnSceneBeanClickListener(IOnSceneBeanClickListener IOnSceneBeanClickListener) {
        this.mIOnSceneBeanClickListener = IOnSceneBeanClickListener;
    }

    /**
     * Types "1" and "2" use a built-in drawable chosen by key, with the default head when the key
     * is empty. Other types load iconUrl with the default head as placeholder. An empty URL shows
     * the default head.
     */
    private void updateImg(SceneIconInfoBean sceneIconInfoBean, ImageView headImg) {
        if ("1".equalsIgnoreCase(sceneIconInfoBean.getType()) || "2".equalsIgnoreCase(sceneIconInfoBean.getType())) {
            String fixKey = sceneIconInfoBean.getKey();
            if (!TextUtils.isEmpty(fixKey)) {
                headImg.setImageResource(SceneUtil.getFixDrawable(fixKey));
            } else {
                headImg.setImageResource(R.drawable.comm_device_head_default);
            }
        } else {
            String url = sceneIconInfoBean.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                PicGetUtil.getInstance().loadRawPic(headImg.getContext(), url,
                        null, headImg, R.drawable.comm_device_head_default);
            } else {
                headImg.setImageResource(R.drawable.comm_device_head_default);
            }
        }
    }


}
