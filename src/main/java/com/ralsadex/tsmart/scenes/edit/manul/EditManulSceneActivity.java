/*
 * Drives the screen for creating or editing a manual scene: it lists the scene's actions, lets the
 * user add device actions or delays, and saves, renames or abandons the scene. A non-empty "sid"
 * extra puts it in edit mode, where it asks the model obtained from
 * EditManulSceneModelImpl.getInstance() for the scene and shows a progress dialog until the data
 * arrives. The model reports back through the IBaseSceneEditView callbacks and through EventBus
 * SceneUpdateEvents, which refresh the action adapter. One title button is rebound per mode:
 * COMPLETED opens a name dialog and adds the scene, MORE opens SceneMoreActivity, and SAVE updates
 * the scene. The model and the EventBus registration are both released in onDestroy.
 */
package com.ralsadex.tsmart.scenes.edit.manul;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.ralsadex.tsmart.scenes.device.SelectDeviceMainActivity;
import com.ralsadex.tsmart.scenes.edit.SceneMoreActivity;
import com.ralsadex.tsmart.scenes.presenter.BaseEditSceneModel;
import com.ralsadex.tsmart.scenes.presenter.EditManulSceneModelImpl;
import com.ralsadex.tsmart.scenes.presenter.IBaseSceneEditView;
import com.ralsadex.tsmart.scenes.presenter.IDelIActionContem;
import com.ralsadex.tsmart.scenes.util.ClassItem;
import com.ralsadex.tsmart.scenes.util.IntPickItemBean;
import com.ralsadex.tsmart.scenes.util.SceneDialogUtil;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditManulSceneActivity extends BaseAppCompatActivity implements IDelIActionContem,
    IBaseSceneEditView {

  /**
   * Set to this in onCreate and used as the context for dialogs, toasts and intents.
   */
  private Context mContext;

  /**
   * Scene id from the "sid" extra; also forwarded to SceneMoreActivity from the MORE button.
   */
  private String sid;

  /**
   * Toolbar title, replaced by a non-empty "scenename" returned from SceneMoreActivity.
   */
  private String sceneName;

  /**
   * True only when onCreate received a non-empty sid; the MORE button does nothing unless this is
   * set.
   */
  private boolean isUpdateScene;

  private ProgressDialog mProgressDialog;

  private Button btnTitleConfirm;

  /**
   * Minute choices built by getShowNumDatas(0, 59, 1); the delay picker's first index selects from
   * this list.
   */
  private List<IPickerViewData> list1;

  /**
   * Second choices built by getShowNumDatas(1, 59, 1); the delay picker's second index selects
   * from this list.
   */
  private List<IPickerViewData> list2;

  private RecyclerView sceneItemsRv;

  /**
   * Set to null in onDestroy, which is why most callbacks check it before use.
   */
  private BaseEditSceneModel mAddManulImpl;

  private List<SceneActionItemBean> mSceneActionItems;

  private ActionListAdapter mActionListAdapter;

  private View line1;

  /**
   * Holds whichever dialog was shown last (abandon, rename or error) so onDestroy can dismiss it.
   */
  private Dialog mDialog;

  private TextView tipsTv;

  /**
   * For what 10013 it hides the progress dialog and shows a timeout toast; cancelling the progress
   * dialog removes any pending 10013 message.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      // 10013: 超时消息
      if (10013 == msg.what) {
        TLogUtils.d("INT_UPDATEUSERINFO_TIMEOUT");
        disProgressDialog();
        ToastUtil.showShort(mContext, getResources().getString(R.string.scene_toast_error_timeout));
      }
      return false;
    }
  });

  @Override
  protected int getLayoutId() {
    return R.layout.scene_add_manul;
  }

  /**
   * The extra keys "sid" and "name" must match the ones read in onCreate; a null or empty sid
   * opens the screen in create mode.
   */
  public static void enterManulSceneActivity(Context context, String sid, String name) {
    Intent intent = new Intent(context, EditManulSceneActivity.class);
    intent.putExtra("sid", sid);
    intent.putExtra("name", name);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    // Registration comes before the scene request so the SCENE_UPDATE_ITEM_ACTION event it leads
    // to can be received.
    EventBus.getDefault().register(this);

    btnTitleConfirm = findViewById(R.id.btnTitleConfirm);
    sceneItemsRv = findViewById(R.id.scene_rv);
    tipsTv = findViewById(R.id.scene_tv_tips);
    // The button's text and click action are set later by updateRightBtnUi.
    btnTitleConfirm.setVisibility(View.VISIBLE);
    line1 = findViewById(R.id.line1);

    if(getIntent() != null){
      sid = getIntent().getStringExtra("sid");
      sceneName = getIntent().getStringExtra("name");
      if(!TextUtils.isEmpty(sid)) {
          isUpdateScene = true;
      }
    }
    TLogUtils.d("onCreate  isUpdateScene = " + isUpdateScene);
    // Must run before showProgressDialog, which does nothing while mProgressDialog is null.
    initDialog();
    mAddManulImpl = EditManulSceneModelImpl.getInstance();
    // Lets the model call back into this screen through finishActivity, updateRightBtnClick and
    // sceneRightBtnUpdate.
    mAddManulImpl.setBaseSceneEditView(this);

    // Edit mode keeps the progress dialog up until SCENE_UPDATE_ITEM_ACTION dismisses it, or until
    // the timeout message or a cancel closes it.
    if(isUpdateScene){
      setToolBarTitle(sceneName);
      updateRightBtnUi(SceneUtil.SceneRightBtnTypeEnum.MORE);
      updateShowConfirmBtn(true);
      mAddManulImpl.getSceneInfo(sid);
      mAddManulImpl.setSceneName(sceneName);
      mAddManulImpl.setSceneRightBtnTypeEnum(SceneUtil.SceneRightBtnTypeEnum.MORE);
      showProgressDialog(getResources().getString(R.string.scene_get_scene_tips));
    } else {
      setToolBarTitle(getString(R.string.scene_add_manul_title));
      updateRightBtnUi(SceneUtil.SceneRightBtnTypeEnum.COMPLETED);
      // Must follow updateRightBtnUi, because setOnClickListener makes the button clickable again;
      // the model re-enables it through updateRightBtnClick(true).
      updateShowConfirmBtn(false);
    }

    // The adapter starts empty and is filled when the scene data event arrives.
    mActionListAdapter = new ActionListAdapter(null);
    mActionListAdapter.setBaseEditScene(mAddManulImpl);
    sceneItemsRv.setLayoutManager(new LinearLayoutManager(this));
    sceneItemsRv.setAdapter(mActionListAdapter);

    // Delete taps in the list reach delActionItem through this listener.
    mActionListAdapter.setiDelIActionContem(this);
  }

  /**
   * The type strings "2" and "35" given to the ClassItems must match the cases in
   * clickDialogCallback.
   */
  public void onAddShowDialog(View view) {
    ArrayList<ClassItem> classItems = new ArrayList<ClassItem>();
    classItems.add(new ClassItem(R.drawable.scene_icon_action, R.string.scene_device_action, "2"));
    classItems.add(new ClassItem(R.drawable.scene_icon_delay, R.string.scene_delay, "35"));
    SceneDialogUtil.showAddClass(this, classItems, new SceneDialogUtil.ISceneDialogCallback() {
      @Override
      public void selectClassItemCallback(String type, ClassItem classItem) {
        clickDialogCallback(type, classItem);
      }
    });
  }

  /**
   * ThreadMode.MAIN already delivers on the UI thread, so the runOnUiThread block below runs at
   * once.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSceneEventMainThread(SceneUpdateEvent mSceneUpdateEvent) {
    TLogUtils.d("onSceneEventMainThread  mSceneUpdateEvent.getCurSceneEvenTypeEnum() = "
        + mSceneUpdateEvent.getCurSceneEvenTypeEnum());
    switch (mSceneUpdateEvent.getCurSceneEvenTypeEnum()){
      // Reloads the action list from the model's scene bean; the divider and tips are shown only
      // when BaseUtil.isValidData accepts that list.
      case SCENE_UPDATE_ITEM_ACTION:
        disProgressDialog();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mSceneActionItems = mAddManulImpl.getSceneDataBean().getActions();
            TLogUtils.d("onSceneEventMainThread  mSceneActionItems.size() = " + mSceneActionItems.size());
            mActionListAdapter.setNewData(mSceneActionItems);

            if(BaseUtil.isValidData(mSceneActionItems)){
              line1.setVisibility(View.VISIBLE);
              tipsTv.setVisibility(View.VISIBLE);
            } else {
              line1.setVisibility(View.GONE);
              tipsTv.setVisibility(View.GONE);
            }
          }
        });
        break;
      // Forwards the device actions carried by the event to the model, ignoring an event whose
      // list isValidData rejects.
      case SCENE_ADD_DEV_ACTION:
        if(BaseUtil.isValidData(mSceneUpdateEvent.getmActionItems())) {
          mAddManulImpl.addDevAction(mSceneUpdateEvent.getmActionItems());
        }
        break;

        default:
          break;
    }
  }

  /**
   * Changes only the colour and clickability; the click listener set by updateRightBtnUi stays
   * attached.
   */
  private void updateShowConfirmBtn(boolean showConfirm) {
    if (showConfirm) {
      btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_4A4A4A));
      btnTitleConfirm.setClickable(true);
    } else {
      btnTitleConfirm.setClickable(false);
      btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_999999));
    }
  }

  @Override
  protected void onDestroy() {
    TLogUtils.d("onDestroy");
    super.onDestroy();
    // Dismissing the dialogs here means none are left attached to a finished window.
    disProgressDialog();
    isUpdateScene = false;
    if(mAddManulImpl != null) {
      TLogUtils.d("onActivityDestroy");
      mAddManulImpl.onActivityDestroy();
    }
    mAddManulImpl = null;
    if(mDialog != null){
      mDialog.dismiss();
    }
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onBackPressed() {
    TLogUtils.d("onBackPressed mAddManulImpl.getSceneRightBtnTypeEnum() = "
        + mAddManulImpl.getSceneRightBtnTypeEnum());
    // In MORE mode the scene already exists, so back leaves without asking.
    if (SceneUtil.SceneRightBtnTypeEnum.MORE == mAddManulImpl.getSceneRightBtnTypeEnum()) {
      super.onBackPressed();
    } else {
      // A scene the model accepts through isValidScene(false) gets an abandon prompt; any other
      // scene is left at once.
      if (null != mAddManulImpl && mAddManulImpl.isValidScene(false)) {
        mDialog = DialogUtil.getDoubleButtonDialog(mContext, getString(R.string.scene_abandon_tips),
            getString(R.string.scene_abandon), getString(R.string.comm_cancel),
            new BaseDialog.OnBaseDialogClickListener() {

              @Override
              public void onClick(View v, BaseDialog dialog) {
                if (mDialog != null) {
                  // Abandon closes the screen; the cancel button only dismisses the prompt.
                  finish();
                  mDialog.dismiss();
                }
              }
            }, new BaseDialog.OnBaseDialogClickListener() {

              @Override
              public void onClick(View v, BaseDialog dialog) {
                if (mDialog != null) {
                  mDialog.dismiss();
                }
              }
            });
        if(mDialog != null) {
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
  public void delActionItem(SceneActionItemBean item) {
    TLogUtils.d("delActionItem  item = " + item);
    // A null item, or a model already cleared by onDestroy, is ignored.
    if(item != null && mAddManulImpl != null) {
      mAddManulImpl.delSceneActionItemBean(item);
    }
  }

  @Override
  public void delConditionItem(SceneConditionItemBean item) {

  }

  /**
   * 点击添加动作 弹出的选择 回调
   */
  void clickDialogCallback(String type, ClassItem classItem) {
    // An empty type from the chooser is ignored.
    if (TextUtils.isEmpty(type)) {
      return;
    }

    switch (type) {
      case "2":
        // 添加设备为执行动作
        if(BaseUtil.isValidData(mAddManulImpl.getFilterDevList("2"))){
          SelectDeviceMainActivity.start(this, "2");
        } else {
          Dialog dialog = DialogUtil.getSingleButtonDialog(mContext, getString(R.string.scene_no_device));
          dialog.show();
        }
        break;
      case "35":
        // 添加延时
            list1 = SceneUtil.getInstance().getShowNumDatas(0, 59, 1);
            list2 = SceneUtil.getInstance().getShowNumDatas(1, 59, 1);

        // The picker shows list1 and list2 with minute and second labels.
        PickViewUtils.getPickViewUtils().initNOptionPickerByScene(mContext, list1,list2,
                " " + getString(R.string.scene_minute),
                " " + getString(R.string.scene_second), new OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    TLogUtils.d("initNOptionPicker(delay)  options1 = "
                            + options1 + ", options2 = " + options2 + ", options3 = " + options3);
                    //切勿延时为空，避免崩溃；
                    try {
                      // options1 indexes list1 and options2 indexes list2; for options1 = 2 and
                      // options2 = 0, list1.get(2) and list2.get(0) are cast to IntPickItemBean
                      // and their getValue() results are passed.
                      mAddManulImpl.addActionsDalayItem(0, ((IntPickItemBean) list1.get(options1)).getValue(),
                          ((IntPickItemBean) list2.get(options2)).getValue());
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
   * 修改场景名称回调
   */
  private void updateSceneNameCallback(String sceneName) {
    TLogUtils.d("updateSceneNameCallback  sceneName = " + sceneName);
    // Blank names are ignored, as is a call made after the model or its scene bean is gone.
    if (!TextUtils.isEmpty(sceneName)
        && mAddManulImpl != null
        && mAddManulImpl.getSceneDataBean() != null) {
      showProgressDialog(getResources().getString(R.string.scene_save_scene_tips));
      // The name is set before addScene so the scene is saved with it.
      mAddManulImpl.setSceneName(sceneName);
      mAddManulImpl.addScene();
    }
  }

  @Override
  public void finishActivity() {
    finish();
  }

  @Override
  public void updateRightBtnClick(boolean clickable) {
    TLogUtils.d("updateRightBtnClick  click = " + clickable);
    // Posted with runOnUiThread so the button changes happen on the UI thread whatever thread the
    // model calls from.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (clickable) {
          updateShowConfirmBtn(true);
        } else {
          updateShowConfirmBtn(false);
        }
      }
    });
  }

  @Override
  public void sceneRightBtnUpdate(SceneUtil.SceneRightBtnTypeEnum sceneRightBtnTypeEnum) {
    // Rebinding the listener makes the button clickable again, whatever the last
    // updateRightBtnClick call set.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        updateRightBtnUi(sceneRightBtnTypeEnum);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    TLogUtils.d("onActivityResult  requestCode = " + requestCode + ", resultCode = " + resultCode);
    // Request code 0 comes from the MORE button's SceneMoreActivity launch.
    if(requestCode == 0){
      if(resultCode == 1){
        if (null != mAddManulImpl
            && mAddManulImpl.getSceneDataBean() != null) {
          // With no data, or an empty "scenename", the old name is kept, so null data leaves the
          // title unchanged.
          String sceneName1 = sceneName;
          if (null != data) {
            sceneName1 = data.getStringExtra("scenename");
          }
          sceneName = TextUtils.isEmpty(sceneName1) ? sceneName
              : sceneName1;
          mAddManulImpl.setSceneName(sceneName);
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              setToolBarTitle(sceneName);
            }
          });
        }
      } else if(resultCode == 2){
        finish();
      }
    }
  }

  /**
   * 更新右侧按钮UI
   */
  private void updateRightBtnUi(SceneUtil.SceneRightBtnTypeEnum btnTypeEnum) {
    // Only COMPLETED, MORE and SAVE are handled; any other value leaves the button as it was.
    if (btnTypeEnum == SceneUtil.SceneRightBtnTypeEnum.COMPLETED) {
      btnTitleConfirm.setText(getString(R.string.scene_complete));
      btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(mAddManulImpl != null && mAddManulImpl.getSceneDataBean() != null) {
            // The name dialog opens prefilled with the current scene name, and confirming it goes
            // on to updateSceneNameCallback and addScene.
            if (mAddManulImpl.isValidScene(false)) {
              mDialog = SceneDialogUtil.onModifySceneName(mContext,
                  mAddManulImpl.getSceneDataBean().getSceneName(), new SceneDialogUtil.ISceneNameDialog() {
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
    } else if(btnTypeEnum == SceneUtil.SceneRightBtnTypeEnum.MORE){
      btnTitleConfirm.setText(getString(R.string.scene_str_more));
      btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(isUpdateScene) {
            Intent intent = new Intent(mContext,
                SceneMoreActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("name", sceneName);
            startActivityForResult(intent, 0);
          }
        }
      });
    } else if(btnTypeEnum == SceneUtil.SceneRightBtnTypeEnum.SAVE){
      btnTitleConfirm.setText(getString(R.string.scene_str_save));
      btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(mAddManulImpl != null && mAddManulImpl.getSceneDataBean() != null) {
            // Shows the saving dialog first, then asks the model to update the existing scene.
            showProgressDialog(getResources().getString(R.string.scene_save_scene_tips));
            mAddManulImpl.updateScene();
          }
        }
      });
    }
  }

  /**
   * 初始化 提示框
   */
  private void initDialog() {
    mProgressDialog = ProgressDialogUtil.initProDialog(this);
    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Removing message 10013 stops a timeout toast from showing after the user has cancelled.
        disProgressDialog();
        mHandler.removeMessages(10013);
      }
    });
  }

  /**
   * 关闭等待提示框
   */
  public void disProgressDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * 展示错误信息
   *
   * @param title 标题
   * @param msg   描述
   */
  public void showDialog(final int title, final int msg) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mDialog = BaseDialogUtils.getTitleDialog(mContext, getString(title),
            getString(msg)).setStrLeftBtn(R.string.comm_explain, 0, null);
        mDialog.show();
      }
    });
  }

  private void showProgressDialog(String strMessage) {
    if (mProgressDialog != null && mProgressDialog.getWindow() != null) {
      mProgressDialog.getWindow().setGravity(Gravity.CENTER);
      // setContentView comes after show() so the custom layout replaces the one the dialog builds
      // on first show; because it is cancelable, back triggers the cancel listener from
      // initDialog.
      mProgressDialog.show();
      mProgressDialog.setCancelable(true);
      mProgressDialog.setContentView(R.layout.comm_progress_dialog_layout);
      //加载提示文字
      TextView textView = mProgressDialog.findViewById(R.id.loading_progressbar_text);
      textView.setText(strMessage);
    }
  }
}
