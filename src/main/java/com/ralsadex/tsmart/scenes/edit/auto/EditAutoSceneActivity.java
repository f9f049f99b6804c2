/*
 * Screen for creating or editing an automatic scene, made of a condition list, an action list, an
 * effective-time row, an address footer and a title-bar button whose role switches between
 * complete, more and save. A non-empty sid in the launch intent puts it in edit mode, where it
 * asks the shared edit model to load that scene; otherwise it starts an empty one. The model in
 * mAddAutoSceneImpl holds the scene data bean, and the activity repaints its lists from that bean
 * when SceneUpdateEvent messages arrive on the EventBus. Items picked in dialogs or child screens
 * are handed to the model, and the model calls back through the view interface to toggle the
 * button, show dialogs or finish.
 */
package com.ralsadex.tsmart.scenes.edit.auto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.ui.PickViewUtils;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ProgressDialogUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.adapter.ActionListAdapter;
import com.ralsadex.tsmart.scenes.adapter.ConditionListAdapter;
import com.ralsadex.tsmart.scenes.device.SelectDeviceMainActivity;
import com.ralsadex.tsmart.scenes.edit.SceneMoreActivity;
import com.ralsadex.tsmart.scenes.effecttime.EffectiveTimeActivity;
import com.ralsadex.tsmart.scenes.presenter.EditAutoSceneModelImpl;
import com.ralsadex.tsmart.scenes.presenter.IBaseEditSceneModel;
import com.ralsadex.tsmart.scenes.presenter.IBaseSceneEditView;
import com.ralsadex.tsmart.scenes.presenter.IDelIActionContem;
import com.ralsadex.tsmart.scenes.util.ClassItem;
import com.ralsadex.tsmart.scenes.util.IntPickItemBean;
import com.ralsadex.tsmart.scenes.util.SceneDialogUtil;
import com.ralsadex.tsmart.scenes.util.SceneHelper;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneEffectTimeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自动情景场景
 */
public class EditAutoSceneActivity extends BaseAppCompatActivity implements IDelIActionContem, IBaseSceneEditView {

    /**
     * Tip labels above the action and condition lists; each is shown only while its list passes
     * BaseUtil.isValidData.
     */
    private TextView actionTipsTv;
    private TextView condtionTipsTv;
    /**
     * Title-bar button; updateRightBtnUi replaces its text and click listener for each button
     * type, and updateShowConfirmBtn only changes its color and clickability.
     */
    private Button btnTitleConfirm;
    private RecyclerView sceneActionItemsRv;//动作
    private RecyclerView sceneConditionItemsRv;//条件
    private TextView sceneAddressTv;//地址

    /**
     * Lists last read from the model's scene data bean and given to the adapters; they are re-read
     * on each matching update event instead of being edited here.
     */
    private List<SceneActionItemBean> mSceneActionItems;
    private List<SceneConditionItemBean> mSceneConditionItems;

    /**
     * Edit model shared with both adapters. onCreate obtains it through getInstance, and onDestroy
     * releases it and sets it to null, which is why the callbacks below test it for null before
     * use.
     */
    private IBaseEditSceneModel mAddAutoSceneImpl;
    private ActionListAdapter mActionListAdapter;
    private ConditionListAdapter mConditionListAdapter;
    /**
     * Most recent dialog opened by this screen (abandon prompt, name prompt or title dialog), kept
     * so the dialog buttons and onDestroy can dismiss it.
     */
    private Dialog mDialog;
    private Context context;
    /**
     * Loading dialog shown while a scene is fetched or saved; cancelling it also removes any
     * pending 10013 timeout message from mHandler.
     */
    private ProgressDialog mProgressDialog;

    //生效时间
    private View mLayEffectTime;
    private View mLayDetailTime; //重复时间和起始时间的View
    private TextView mTvSceneEffect;
    private TextView mTvRepeatTime;
    private TextView mTvNoSet;
    private TextView mTvTimeRange;

    /**
     * Minute and second choices for the delay picker, kept as fields because the selection
     * listener indexes into them after the picker closes.
     */
    private List<IPickerViewData> list1;
    private List<IPickerViewData> list2;

    /**
     * Scene id and name from the launch intent; a non-empty sid sets isUpdateScene, which selects
     * edit mode over create mode for the whole screen.
     */
    private String sid;
    private String sceneName;
    private boolean isUpdateScene;

    @Override
    protected int getLayoutId() {
        return R.layout.scene_add_auto;
    }

    /**
     * Starts this screen with the scene id and name as extras; a null or empty sid opens it in
     * create mode, since onCreate sets isUpdateScene only for a non-empty sid.
     */
    public static void enterAutoSceneActivity(Context context, String sid, String name) {
        Intent intent = new Intent(context, EditAutoSceneActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        int title;
        super.onCreate(savedInstanceState);
        context = this;

        // Update events reach this screen only between this register call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        actionTipsTv = (TextView) findViewById(R.id.scene_tv_tips2);
        condtionTipsTv = (TextView) findViewById(R.id.scene_tv_tips1);
        btnTitleConfirm = (Button) findViewById(R.id.btnTitleConfirm);
        btnTitleConfirm.setVisibility(View.VISIBLE);
        sceneActionItemsRv = (RecyclerView) findViewById(R.id.scene_action_rv);
        sceneConditionItemsRv = (RecyclerView) findViewById(R.id.scene_condition_rv);
        sceneAddressTv = (TextView) findViewById(R.id.scene_address_tv);


        // A name passed without a sid is stored but create mode still applies, because only the
        // sid decides isUpdateScene.
        Intent intent = getIntent();
        if (null != intent) {
            sid = getIntent().getStringExtra("sid");
            sceneName = getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(sid)) {
                isUpdateScene = true;
            }
        }

        // The model must exist before the edit branch below, which asks it to load the scene, and
        // before the adapters, which are handed it.
        mAddAutoSceneImpl = EditAutoSceneModelImpl.getInstance(this);
        mAddAutoSceneImpl.setBaseSceneEditView(this);
        //初始化加载框
        mProgressDialog = ProgressDialogUtil.initProDialog(this);
        // Cancelling the loading dialog, for example with back, dismisses it and drops the queued
        // timeout so no timeout toast follows.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                disProgressDialog();
                mHandler.removeMessages(10013);
            }
        });
        // The address footer starts hidden; only a condition refresh with a non-empty address
        // shows it.
        updateShowAddress(false, "");
        // Edit mode: the title is the passed name, the button shows More and is clickable, and the
        // scene is requested by sid while the loading dialog shows. The name and sid are also
        // written straight into the model's data bean and its button type set to MORE, which
        // onBackPressed reads.
        if (isUpdateScene) {
            setToolBarTitle(sceneName);
            updateRightBtnUi(SceneUtil.SceneRightBtnTypeEnum.MORE);
            updateShowConfirmBtn(true);
            mAddAutoSceneImpl.getSceneInfo(sid);
            mAddAutoSceneImpl.getSceneDataBean().setSceneName(sceneName);
            mAddAutoSceneImpl.getSceneDataBean().setSid(sid);
            mAddAutoSceneImpl.setSceneRightBtnTypeEnum(SceneUtil.SceneRightBtnTypeEnum.MORE);
            title = R.string.scene_get_scene_tips;
            showProgressDialog(getResources().getString(title));
        } else {
            // Create mode: the button reads Complete but starts unclickable, until
            // updateRightBtnClick enables it.
            setToolBarTitle(getString(R.string.scene_add_auto_title));
            btnTitleConfirm.setText(getString(R.string.scene_complete));
            updateRightBtnUi(SceneUtil.SceneRightBtnTypeEnum.COMPLETED);
            updateShowConfirmBtn(false);
        }

        // Adapters start with null data; the update events fill them.
        mActionListAdapter = new ActionListAdapter(null);
        sceneActionItemsRv.setLayoutManager(new LinearLayoutManager(this));
        sceneActionItemsRv.setAdapter(mActionListAdapter);
        // Both adapters receive the model and this activity, so rows can reach the model and the
        // delete callbacks below.
        mActionListAdapter.setBaseEditScene(mAddAutoSceneImpl);
        mActionListAdapter.setiDelIActionContem(this);

        mConditionListAdapter = new ConditionListAdapter(null);
        sceneConditionItemsRv.setLayoutManager(new LinearLayoutManager(this));
        sceneConditionItemsRv.setAdapter(mConditionListAdapter);
        mConditionListAdapter.setBaseEditScene(mAddAutoSceneImpl);
        mConditionListAdapter.setiDelIActionContem(this);

        mLayEffectTime = findViewById(R.id.scene_effect_time_lay);
        mTvSceneEffect = findViewById(R.id.scene_effect_tv);
        mTvNoSet = findViewById(R.id.tv_no_set);
        mTvRepeatTime = findViewById(R.id.scene_repeat_time_tv);
        mTvTimeRange = findViewById(R.id.scene_time_range_tv);
        mLayDetailTime = findViewById(R.id.scene_eff_detail_time);

        // Runs after the effective-time views are looked up, because updateShowEffTime writes to
        // them and may clear the model's effect time.
        updateShowEffTime();
    }

    /**
     * Click handler for adding a condition: offers time, device and environment entries, each
     * tagged with the key that clickDialogCallback switches on ("31", "1", "4").
     */
    public void onAddConShowDialog(View view) {

        ArrayList<ClassItem> list = new ArrayList<>();

        list.add(new ClassItem(R.drawable.scene_icon_time, R.string.scene_condition_time, "31"));
        list.add(new ClassItem(R.drawable.scene_icon_action, R.string.scene_condition_class_dev, "1"));
        list.add(new ClassItem(R.drawable.scene_icon_env, R.string.scene_condition_class_env, "4"));

        SceneDialogUtil.showAddClass(this, list, new SceneDialogUtil.ISceneDialogCallback() {
            @Override
            public void selectClassItemCallback(String itemKey, ClassItem classItem) {
                clickDialogCallback(itemKey, classItem);
            }
        });
    }

    /**
     * Click handler for adding an action: offers a device action ("2") and a delay ("35"), routed
     * through the same clickDialogCallback.
     */
    public void onAddActionShowDialog(View view) {
        ArrayList<ClassItem> list = new ArrayList<>();

        list.add(new ClassItem(R.drawable.scene_icon_action, R.string.scene_device_action, "2"));
        list.add(new ClassItem(R.drawable.scene_icon_delay, R.string.scene_delay, "35"));

        SceneDialogUtil.showAddClass(this, list, new SceneDialogUtil.ISceneDialogCallback() {
            @Override
            public void selectClassItemCallback(String itemKey, ClassItem classItem) {
                clickDialogCallback(itemKey, classItem);
            }
        });
    }

    /**
     * Receives scene update events on the main thread. Refresh cases re-read the model's lists
     * rather than using event payloads, so what is displayed always matches the model's data bean;
     * add cases pass picked items from the event to the model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EditAutoSceneActivity(SceneUpdateEvent mSceneUpdateEvent) {
        TLogUtils.d("onSceneEventMainThread  mSceneUpdateEvent.getCurSceneEvenTypeEnum() = " + mSceneUpdateEvent.getCurSceneEvenTypeEnum());
        switch (mSceneUpdateEvent.getCurSceneEvenTypeEnum()) {
            case SCENE_UPDATE_ITEM_ACTION:
                //刷新列表
                disProgressDialog();
                // Under ThreadMode.MAIN this already runs on the main thread, so runOnUiThread
                // executes the runnable at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSceneActionItems = mAddAutoSceneImpl.getSceneDataBean().getActions();
                        // The size is read straight after getActions(), so that list must not be
                        // null here.
                        TLogUtils.d("onSceneEventMainThread  mSceneActionItems.size() = " + mSceneActionItems.size());
                        mActionListAdapter.setNewData(mSceneActionItems);
                        if (BaseUtil.isValidData(mSceneActionItems)) {
                            actionTipsTv.setVisibility(View.VISIBLE);
                        } else {
                            actionTipsTv.setVisibility(View.GONE);
                        }
                    }
                });

                break;
            case SCENE_UPDATE_ITEM_CONDITION:
                //刷新列表
                disProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // As with actions, the whole condition list is taken from the model and
                        // given to the adapter in one step.
                        mSceneConditionItems = mAddAutoSceneImpl.getSceneDataBean().getConditions();
                        TLogUtils.d("onSceneEventMainThread  mSceneConditionItems.size() = " + mSceneConditionItems.size());
                        mConditionListAdapter.setNewData(mSceneConditionItems);
                        //如果时间条件改变, 更新重复时间
                        updateShowEffTime();

                        if (BaseUtil.isValidData(mSceneConditionItems)) {
                            condtionTipsTv.setVisibility(View.VISIBLE);
                        } else {
                            condtionTipsTv.setVisibility(View.GONE);
                        }
                        // The footer follows the model's address on every condition refresh; an
                        // empty address hides it.
                        updateShowAddress(true, mAddAutoSceneImpl.getSceneDataBean().getAddress());
                    }
                });
                break;
            case SCENE_UPDATE_EFFECT_TIME:
                // Only the time row is repainted; the lists are left as they are.
                updateShowEffTime();
                break;
            case SCENE_ADD_DEV_ACTION:
                // Device actions from the event are passed to the model only when the list passes
                // isValidData; an empty or null list is ignored.
                if (BaseUtil.isValidData(mSceneUpdateEvent.getmActionItems()))
                    mAddAutoSceneImpl.addDevAction(mSceneUpdateEvent.getmActionItems());
                break;
            case SCENE_ADD_DEV_CONDITION:
                // Conditions and address are applied independently, so an event may update either
                // one alone.
                if (BaseUtil.isValidData(mSceneUpdateEvent.getmConditionItems())) {
                    mAddAutoSceneImpl.addDevCon(mSceneUpdateEvent.getmConditionItems());
                }
                // The stored address is replaced only by non-empty text, so an event without one
                // keeps the previous address.
                if (!TextUtils.isEmpty(mSceneUpdateEvent.getSceneAdressText()))
                    mAddAutoSceneImpl.getSceneDataBean().setAddress(mSceneUpdateEvent.getSceneAdressText());
                break;
            default:
                break;


        }
    }


    /**
     * Enabled state is shown by both clickability and text color; the listener set by
     * updateRightBtnUi stays in place either way.
     */
    private void updateShowConfirmBtn(boolean click) {
        if (click) {
            btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_4A4A4A));
            btnTitleConfirm.setClickable(true);

        } else {
            btnTitleConfirm.setClickable(false);
            btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_999999));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is told the screen is gone and then dropped, so later callbacks that check it
        // for null do nothing.
        if (null != mAddAutoSceneImpl) {
            mAddAutoSceneImpl.onActivityDestroy();
        }
        mAddAutoSceneImpl = null;

        // Dismisses whichever dialog was opened last.
        if (null != mDialog)
            mDialog.dismiss();

        EventBus.getDefault().unregister(this);
        // disProgressDialog does nothing when the loading dialog is not showing.
        disProgressDialog();
    }

    /**
     * Opens the effective-time screen with the current repeat and time codes; with no stored
     * effect time a fresh SceneEffectTimeBean supplies them.
     */
    public void onAddEffectTime(View view) {
        SceneEffectTimeBean bean = mAddAutoSceneImpl.getSceneDataBean().getEffectTime();
        if (bean == null) {
            bean = new SceneEffectTimeBean();
        }
        EffectiveTimeActivity.start(context, bean.getRepeat(), bean.getTime());
    }

    /**
     * 不启用生效时间
     */
    private void disableEffectTime() {
        // Greys the label and hides the detail row, leaving only the not-set text.
        mLayEffectTime.setEnabled(false);
        mTvNoSet.setVisibility(View.VISIBLE);
        mTvSceneEffect.setTextColor(ContextCompat.getColor(context, R.color.comm_color_C5C5C5));
        mLayDetailTime.setVisibility(View.GONE);
    }

    /**
     * 描述：启用生效时间并显示重复时间和时间段
     *
     * @param repeat 重复时间
     * @param time   生效时间
     */
    private void enableEffectTime(@NonNull String repeat, @NonNull String time) {
        // Counterpart of disableEffectTime: shows the detail row and hides the not-set text.
        mLayEffectTime.setEnabled(true);
        mTvNoSet.setVisibility(View.GONE);
        mLayDetailTime.setVisibility(View.VISIBLE);
        mTvSceneEffect.setTextColor(ContextCompat.getColor(context, (R.color.comm_color_4a4a4a)));
        mTvRepeatTime.setText(repeat);
        // An empty time text leaves the range label blank.
        if (TextUtils.isEmpty(time)) {
            mTvTimeRange.setText("");
        } else {
            mTvTimeRange.setText(time);
        }
    }

    /**
     * 根据当前条件刷新生效时间的显示，不可设置时清空生效时间
     */
    private void updateShowEffTime() {
        // When the model reports that effect time cannot be set, the stored value is cleared as
        // well as hidden, so the scene data carries none.
        boolean isClick = mAddAutoSceneImpl.isTimeEffClick();
        TLogUtils.d("updateShowEffTime isClick = " + isClick);
        if (!isClick) {
            disableEffectTime();
            mAddAutoSceneImpl.clearEffectTime();
        } else {
            // A missing effect time is treated as a fresh bean, whose codes then go through the
            // description helpers like any other.
            SceneEffectTimeBean bean = mAddAutoSceneImpl.getSceneDataBean().getEffectTime();
            if (bean == null) {
                bean = new SceneEffectTimeBean();
            }
            String repeatText = SceneHelper.getRepeatDesc(context, bean.getRepeat());
            String timeText = SceneHelper.getTimeDescFomat(context, bean.getTime());
            TLogUtils.d("updateShowEffTime repeat = " + repeatText + ", time = " + timeText);
            // If either description comes back empty, the model's effect time is reset and the
            // labels are built from the fixed codes "1111111" and "00000000", so the row never
            // shows one label filled and the other blank.
            if (TextUtils.isEmpty(repeatText) || TextUtils.isEmpty(timeText)) {
                mAddAutoSceneImpl.resetEffectTime();
                repeatText = SceneHelper.getRepeatDesc(context, "1111111");
                timeText = SceneHelper.getTimeDescFomat(context, "00000000");
            }
            TLogUtils.d("updateShowEffTime2 repeat = " + repeatText + ", time = " + timeText);
            enableEffectTime(repeatText, timeText);
        }
    }

    /**
     * 描述：对新增的dialog的回调的处理
     *
     * @param itemKey   tag标识
     * @param classItem 选择item
     */
    void clickDialogCallback(final String itemKey, ClassItem classItem) {
        int titile, msg;
        TLogUtils.d("clickDialogCallback  itemKey = " + itemKey);
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(itemKey))
            return;
        switch (itemKey) {
            //条件时间
            case "31":
                // Key "31", time condition: the timer screen is started with startActivity, so no
                // result returns through onActivityResult.
                Intent intent = new Intent(this, TimerMainActivity.class);
                // The timer opens on the repeat days of the scene's time condition, if it has one.
                for (SceneConditionItemBean item : mAddAutoSceneImpl.getSceneDataBean().getConditions()) {
                    if ("time".equalsIgnoreCase(item.getKey())) {
                        intent.putExtra("repeat_code", item.getCondition());
                    }
                }
                context.startActivity(intent);
                break;
            //设备条件
            case "1":
                // Key "1", device condition: when getFilterDevList("1") holds no valid devices, a
                // single-button notice is shown and the selection screen is not opened.
                if (!BaseUtil.isValidData(mAddAutoSceneImpl.getFilterDevList("1"))) {
                    DialogUtil.getSingleButtonDialog(context, getString(R.string.scene_no_device)).show();
                    return;
                }
                SelectDeviceMainActivity.start(this, "1");
                break;
            //设备动作
            case "2":
                // Key "2", device action: same check against getFilterDevList("2") before opening
                // the selection screen.
                if (!BaseUtil.isValidData(mAddAutoSceneImpl.getFilterDevList("2"))) {
                    DialogUtil.getSingleButtonDialog(context, getString(R.string.scene_no_device)).show();
                    return;
                }
                SelectDeviceMainActivity.start(this, "2");
                break;
            case "4": //环境
                // Key "4", environment: the environment screen receives the scene's current
                // address.
                SelectEnvActivity.start(this, mAddAutoSceneImpl.getSceneDataBean().getAddress());
                break;
            case "35": //延迟
                // Key "35", delay: the two option lists are rebuilt on each use with arguments (0,
                // 59, 1) and (1, 59, 1) and labeled with the minute and second strings.
                list1 = SceneUtil.getInstance().getShowNumDatas(0, 59, 1);
                list2 = SceneUtil.getInstance().getShowNumDatas(1, 59, 1);
                titile = R.string.scene_minute;
                msg = R.string.scene_second;
                PickViewUtils.getPickViewUtils().initNOptionPickerByScene(this, list1, list2, " " + getString(titile), " " + getString(msg), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        TLogUtils.d("initNOptionPicker(delay)  options1 = " + options1 + ", options2 = " + options2 + ", options3 = " + options3);
                        try {
                            // Picker positions index into list1 and list2; for example options1 =
                            // 2 and options2 = 5 pass the values of list1.get(2) and list2.get(5),
                            // with 0 as the first argument. A cast or index failure is caught and
                            // printed, so no delay is added then.
                            mAddAutoSceneImpl.addActionsDalayItem(0, ((IntPickItemBean) list1.get(options1)).getValue(), ((IntPickItemBean) list2.get(options2)).getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Called from the name prompt in create mode. An empty name is ignored; otherwise the saving
     * dialog is shown, the name is stored in the data bean and addScene is called, in that order.
     */
    private void updateSceneNameCallback(final String sceneName) {
        int title;
        TLogUtils.d("updateSceneNameCallback  sceneName = " + sceneName);
        if (!TextUtils.isEmpty(sceneName)) {
            if (null != mAddAutoSceneImpl && null != mAddAutoSceneImpl.getSceneDataBean()) {
                title = R.string.scene_save_scene_tips;
                showProgressDialog(getResources().getString(title));
                mAddAutoSceneImpl.getSceneDataBean().setSceneName(sceneName);
                mAddAutoSceneImpl.addScene();
            }
        }
    }


    /**
     * 删除动作
     */
    @Override
    public void delActionItem(SceneActionItemBean item) {
        // Forwards a row's delete to the model; a null item, or a call after onDestroy dropped the
        // model, is ignored.
        TLogUtils.d("delActionItem  item = " + item);
        if (null != item && null != mAddAutoSceneImpl) {
            mAddAutoSceneImpl.delSceneActionItemBean(item);
        }
    }

    @Override
    public void delConditionItem(SceneConditionItemBean item) {
        // Same as delActionItem, for condition rows.
        TLogUtils.d("delConditionItem  item = " + item);
        if (null != item && null != mAddAutoSceneImpl) {
            mAddAutoSceneImpl.delSceneConditionItemBean(item);
        }
    }

    @Override
    public void finishActivity() {
        // Lets the model close this screen through the view interface.
        finish();
    }

    @Override
    public void updateRightBtnClick(final boolean click) {
        // Posts through runOnUiThread so the button change happens on the main thread whichever
        // thread calls this.
        TLogUtils.d("updateRightBtnClick  click = " + click);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (click) {
                    updateShowConfirmBtn(true);
                } else {
                    updateShowConfirmBtn(false);
                }
            }
        });
    }

    @Override
    public void sceneRightBtnUpdate(final SceneUtil.SceneRightBtnTypeEnum btnTypeEnum) {
        // Posted to the main thread for the same reason as updateRightBtnClick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateRightBtnUi(btnTypeEnum);
            }
        });
    }

    @Override
    public void onBackPressed() {
        TLogUtils.d("onBackPressed  ");
        // In More mode back leaves at once.
        if (SceneUtil.SceneRightBtnTypeEnum.MORE == mAddAutoSceneImpl.getSceneRightBtnTypeEnum()) {
            super.onBackPressed();
        } else {
            // Otherwise, when isValidScene(false) passes, an abandon prompt asks first: its
            // confirm button finishes, its cancel button only dismisses. If no dialog is built, or
            // the scene is not valid, back leaves directly.
            if (null != mAddAutoSceneImpl && mAddAutoSceneImpl.isValidScene(false)) {
                mDialog = DialogUtil.getDoubleButtonDialog(context, getString(R.string.scene_abandon_tips),
                        getString(R.string.scene_abandon), getString(R.string.comm_cancel),
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View view, BaseDialog baseDialog) {
                                if (null != mDialog) {
                                    // finish() runs before dismiss(), so the prompt is closed as
                                    // the screen closes.
                                    finish();
                                    mDialog.dismiss();
                                }
                            }
                        }, new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View view, BaseDialog baseDialog) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                if (null != mDialog) {
                    mDialog.show();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLogUtils.d("onActivityResult  requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Answers SceneMoreActivity, started with request code 0: result 1 may carry a new name,
        // result 2 closes this screen too.
        if (requestCode == 0) {
            if (resultCode == 1) {
                if (null != mAddAutoSceneImpl && null != mAddAutoSceneImpl.getSceneDataBean()) {
                    // For example an extra "scenename" of "Home" makes sceneName "Home"; a missing
                    // intent or an empty extra leaves the old name, since str is then null or
                    // empty.
                    String str = sceneName;
                    if (null != data) {
                        str = data.getStringExtra("scenename");
                    }
                    sceneName = TextUtils.isEmpty(str) ? sceneName : str;
                    mAddAutoSceneImpl.setSceneName(sceneName);
                    // The model and the title both get the resolved name.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setToolBarTitle(sceneName);
                        }
                    });
                }
            } else if (resultCode == 2) {
                finish();
            }
        }
    }

    /**
     * Each type replaces the button text and click listener; any type other than COMPLETED, MORE
     * or SAVE leaves the button unchanged.
     */
    private void updateRightBtnUi(final SceneUtil.SceneRightBtnTypeEnum btnTypeEnum) {
        if (btnTypeEnum == SceneUtil.SceneRightBtnTypeEnum.COMPLETED) {
            btnTitleConfirm.setText(getString(R.string.scene_complete));
            btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mAddAutoSceneImpl && null != mAddAutoSceneImpl.getSceneDataBean()) {
                        // The name prompt opens only when isValidScene(false) passes; it is
                        // pre-filled with the current name and its result goes to
                        // updateSceneNameCallback.
                        boolean success = mAddAutoSceneImpl.isValidScene(false);

                        if (success) {
                            mDialog = SceneDialogUtil.onModifySceneName(context, mAddAutoSceneImpl.getSceneDataBean().getSceneName(), new SceneDialogUtil.ISceneNameDialog() {
                                @Override
                                public void sceneNameUpdateCallback(String sceneName) {
                                    updateSceneNameCallback(sceneName);
                                }
                            });
                            mDialog.show();
                        }
                    }
                }
            });
        } else if (btnTypeEnum == SceneUtil.SceneRightBtnTypeEnum.MORE) {
            btnTitleConfirm.setText(getString(R.string.scene_str_more));
            btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More opens SceneMoreActivity only in edit mode, with request code 0, which
                    // onActivityResult answers.
                    if (isUpdateScene) {
                        Intent intent = new Intent(context, SceneMoreActivity.class);
                        intent.putExtra("sid", sid);
                        intent.putExtra("name", sceneName);
                        startActivityForResult(intent, 0);
                    }
                }
            });
        } else if (btnTypeEnum == SceneUtil.SceneRightBtnTypeEnum.SAVE) {
            btnTitleConfirm.setText(getString(R.string.scene_str_save));
            btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int title;
                    if (null != mAddAutoSceneImpl && null != mAddAutoSceneImpl.getSceneDataBean()) {
                        // Save calls updateScene and then shows the saving dialog; the progress is
                        // hidden later by an update event, a cancel or the timeout message.
                        mAddAutoSceneImpl.updateScene();
                        title = R.string.scene_save_scene_tips;
                        showProgressDialog(getResources().getString(title));
                    }
                }
            });
        }
    }


    @Override
    public void disProgressDialog() {
        // Safe to call repeatedly: it dismisses only a dialog that is showing.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(final int title, final int msg) {
        // Posted to mHandler, created with this activity on the main thread, so the dialog is
        // built and shown there; the new dialog replaces mDialog.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDialog = BaseDialogUtils.getTitleDialog(
                        context, EditAutoSceneActivity.this.getString(title),
                        EditAutoSceneActivity.this.getString(msg))
                        .setStrLeftBtn(R.string.comm_explain, 0, null);
                mDialog.show();
            }
        });
    }

    //--------------------------超时的处理-------------------------------
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 10013 is handled as a timeout: the loading dialog is hidden and a timeout
            // toast shown. Returning false lets the handler's own handleMessage run too.
            if (10013 == msg.what) {
                TLogUtils.d("INT_UPDATEUSERINFO_TIMEOUT");
                disProgressDialog();
                ToastUtil.showShort(context, getResources().getString(R.string.scene_toast_error_timeout));
            }
            return false;
        }
    });

    //---------------------------加载进度-------------------------------
    private void showProgressDialog(String text) {

        // Nothing happens if the dialog or its window is null.
        if (mProgressDialog != null && mProgressDialog.getWindow() != null) {
            mProgressDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中显示
            mProgressDialog.show();
            mProgressDialog.setCancelable(true);// 设置对话框可被取消
            // 此处引用了自定义的dialog，如果想要使用系统的dialog则 mProgressDialog.show();即可
            mProgressDialog.setContentView(R.layout.comm_progress_dialog_layout);
            TextView progressbarTxt = (TextView) mProgressDialog.findViewById(R.id.loading_progressbar_text);
            progressbarTxt.setText(text);
        }
    }

    /**
     * 描述：底部显示家庭名的TextView
     *
     * @param isShow 显示不显示
     */
    private void updateShowAddress(boolean isShow, String addressName) {
        // The footer is visible only when isShow is true and the address is non-empty; for example
        // (true, "") hides it and clears the text, just like (false, anything).
        if (isShow) {
            sceneAddressTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(addressName)) {
                sceneAddressTv.setText(getString(R.string.scene_address, addressName));
            } else {
                sceneAddressTv.setVisibility(View.GONE);
                sceneAddressTv.setText("");
            }
        } else {
            sceneAddressTv.setVisibility(View.GONE);
            sceneAddressTv.setText("");
        }
    }
}
