/*
 * Loads the locally stored scenes into a shared list on a single-thread pool and broadcasts that
 * list over EventBus as a scene-list update event. It also runs auto scenes (type "0") through
 * openScene and manual scenes (type "1") through excuScene. When the server replies, the result is
 * written back to the database row and to the in-memory bean. Auto results are then rebroadcast as
 * the whole list, while manual results go only to the registered callback. Deletion asks
 * SceneGlobalLogicImpl to delete on the server, then removes the matching entry from the shared
 * list and the database. The list is swapped and edited under this instance's monitor, so
 * getSceneDataFromDb must run before execution or deletion has entries to work on.
 */
package com.ralsadex.tsmart.scenes.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneDataBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;
import com.ralsadex.tsmart.sdk.module.scene.interfaces.ISceneManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ScenePresentImpl {
    private Context mContext;
    // 接口
    private ISceneManager mSceneManager;

    public static final int UPDATE_SCENE = 0x80;
    public static final int EXCU_SUC = 0x81;
    public static final int EXCU_FAIL_NO_LOGIN = 0x82;
    public static final int EXCU_FAIL = 0x87;
    public static final int UPDATE_SCENE_AUTO = 0x84;// 自动场景刷新
    public static final int UPDATE_SCENE_MANUL = 0x85;
    public static final int UPDATE_SCENE_MANUL_RESET = 0x86;// 手动场景交互恢复
    private static ScenePresentImpl mScenePresentImpl;
    /**
     * Replaced as a whole by each database reload and changed in place by a successful delete.
     * Both writes hold the instance monitor, and volatile makes the swap visible to callback
     * threads.
     */
    private volatile ArrayList<SceneDataBean> mSceneDataBeanlist = new ArrayList<SceneDataBean>();
    private ISceneCallback mISceneCallback;
    /**
     * One worker and a queue of one slot, with DiscardOldestPolicy. If one task runs and one
     * waits, a third submission evicts the waiting one. For example, three rapid reloads end up
     * running the first and the third only.
     */
    private static ThreadPoolExecutor mThreadPool =
            new ThreadPoolExecutor(1, 1, 60,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * A separate pool with the same one-running, one-waiting limit, so server fetches never wait
     * behind or evict database reloads.
     */
    private static ThreadPoolExecutor mThreadPool1 =
            new ThreadPoolExecutor(1, 1, 60,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardOldestPolicy());

    private ScenePresentImpl(Context context) {
        mContext = context;
        // Fetched once per instance. The manual and delete paths check it for null before use.
        mSceneManager = TclSmartManager.getSceneManager();
    }

    /**
     * Each call builds a new instance and overwrites the static field. The list and callback
     * therefore belong only to the returned object, while both thread pools are shared by all
     * instances.
     */
    public static synchronized ScenePresentImpl getInstance(Context context) {
        mScenePresentImpl = new ScenePresentImpl(context);
        return mScenePresentImpl;
    }

    /**
     * Single slot: a new registration replaces the previous one. Only the manual execution path
     * reads it.
     */
    public void registSceneCallBack(ISceneCallback iSceneCallback) {
        mISceneCallback = iSceneCallback;
    }

    /**
     * Runs on mThreadPool1 and only logs the value returned by SceneGlobalLogicImpl's
     * getMySceneList; nothing here consumes that value.
     */
    public void getSceneDataFromServer() {
        // model 层加载
        TLogUtils.d("getSceneDataFromServer");
        mThreadPool1.execute(new Runnable() {
            @Override
            public void run() {
                TLogUtils.d("getSceneDataFromServer msgid = " + SceneGlobalLogicImpl.getInstance().getMySceneList());
            }
        });
    }

    /**
     * Builds a new list on the pool thread from every database row, then replaces the shared list
     * with it. Each entity, including its icon infos, is copied into a fresh bean. If isValidData
     * rejects the rows, the new list stays empty and is still posted.
     */
    public void getSceneDataFromDb() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // 获取场景列表
                TLogUtils.d("getSceneDataFromDb  ");
                // The database read happens on the pool thread, off the caller's thread.
                List<SceneDataBeanEntity> mSceneDataBeanEntityList = SceneDataDB.getAllSceneList();
                TLogUtils.d("getSceneDataFromDb  mSceneDataBeanEntityList = " + mSceneDataBeanEntityList.size());
                // The list is built fresh, so its previous contents never survive a
                // reload.
                ArrayList<SceneDataBean> mNewList = new ArrayList<SceneDataBean>();
                if (BaseUtil.isValidData(mSceneDataBeanEntityList)) {
                    for (SceneDataBeanEntity mSceneDataBeanEntity : mSceneDataBeanEntityList) {
                        SceneDataBean mSceneDataBean = new SceneDataBean();
                        mSceneDataBean.setSid(mSceneDataBeanEntity.getSid());
                        mSceneDataBean.setSceneName(mSceneDataBeanEntity.getSceneName());
                        mSceneDataBean.setSceneType(mSceneDataBeanEntity.getSceneType());
                        mSceneDataBean.setOperation(mSceneDataBeanEntity.getOperation());
                        mSceneDataBean.setSceneFlag(mSceneDataBeanEntity.getSceneFlag());
                        mSceneDataBean.setLastTime(mSceneDataBeanEntity.getLastTime());
                        mSceneDataBean.setUpdateTime(mSceneDataBeanEntity.getUpdateTime());
                        mSceneDataBean.setErrDesc(mSceneDataBeanEntity.getErrDesc());
                        mSceneDataBean.setEffectTime(mSceneDataBeanEntity.getEffectTime());

                        // Icons are copied only when the entity's icon list passes isValidData;
                        // otherwise the bean has no icon infos.
                        if (BaseUtil.isValidData(mSceneDataBeanEntity.getIconInfos())) {
                            for (SceneIconInfoBean mSceneIconInfoBeanEntity : mSceneDataBeanEntity.getIconInfos()) {
                                SceneIconInfoBean mSceneIconInfoBean = new SceneIconInfoBean();
                                mSceneIconInfoBean.setIconUrl(mSceneIconInfoBeanEntity.getIconUrl());
                                mSceneIconInfoBean.setKey(mSceneIconInfoBeanEntity.getKey());
                                mSceneIconInfoBean.setType(mSceneIconInfoBeanEntity.getType());
                                mSceneDataBean.addSceneIconInfoBean(mSceneIconInfoBean);
                            }
                        }
                        mNewList.add(mSceneDataBean);
                    }
                }
                // The swap takes the same lock as the delete handler, so a delete sees either the
                // old list or the new one, never a half-built one.
                synchronized (ScenePresentImpl.this) {
                    mSceneDataBeanlist = mNewList;
                }

                if (mSceneDataBeanlist == null) {
                    TLogUtils.d("getSceneDataFromDb mSceneDataBeanlist = null ");
                } else {
                    TLogUtils.d("getSceneDataFromDb mSceneDataBeanlist.size() = " + mSceneDataBeanlist.size());
                }
                // Posts whatever list the field holds at this moment, reading it again after the
                // swap.
                updateData(mSceneDataBeanlist);
            }
        });

    }


    /**
     * Posts the list object itself, not a copy. Subscribers hold the same instance that a later
     * delete may change.
     */
    public synchronized void updateData(ArrayList<SceneDataBean> mList) {
        TLogUtils.d("updateData mSceneDataBeanlist = " + mList);
        EventBus.getDefault().post(new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.UPDATE_SCENE_LIST, mList));
    }

    // 自动场景：执行、取消
    public void onAutoSceneItemExcuClick(String open, final SceneDataBean mSceneDataBean) {
        TLogUtils.d("onAutoSceneItemExcuClick open = " + open + ", mSceneDataBean = "
                + mSceneDataBean.getSceneName());
        // Compared case-insensitively. Any type other than "0" returns before any state changes.
        boolean isAuto = "0".equalsIgnoreCase(mSceneDataBean.getSceneType());
        if (!isAuto) {
            TLogUtils.d("onAutoSceneItemExcuClick isAuto = false, return ");
            return;
        }

        // Set before the request is sent. The failure path does not restore it, so the bean keeps
        // the requested operation either way.
        mSceneDataBean.setOperation(open);
        mSceneManager.openScene(mSceneDataBean.getSid(), open, new IHttpBaseResponse<SceneDataBeanEntity>() {
            @Override
            public void onSuccess(SceneDataBeanEntity mSceneDataBeanEntity) {
                TLogUtils.d("onAutoSceneItemExcuClick openScene(onSuccess)");
                ToastUtils.showShort(R.string.comm_operationSuccess);
                // Success path: the stored row gets a cleared error and the server's lastTime and
                // operation, then is written back by id.
                SceneDataBeanEntity mySceneDataBeanEntity = SceneDataDB.getSceneByID(mSceneDataBean.getSid());
                mySceneDataBeanEntity.setErrDesc("");
                mySceneDataBeanEntity.setLastTime(mSceneDataBeanEntity.getLastTime());
                mySceneDataBeanEntity.setOperation(mSceneDataBeanEntity.getOperation());
                SceneDataDB.insertOrReplaceSceneByID(mySceneDataBeanEntity);

                mSceneDataBean.setErrDesc("");
                mSceneDataBean.setLastTime(mSceneDataBeanEntity.getLastTime());
                // Rebroadcasts the whole shared list. The bean's changes appear in it only if
                // mSceneDataBean is one of its elements.
                updateData(mSceneDataBeanlist);
            }

            @Override
            public void onFail(String msg, int errorCode) {
                super.onFail(msg, errorCode);
                TLogUtils.d("onAutoSceneItemExcuClick openScene(onFail) code = " + errorCode + ", msg = " + msg);
                ToastUtils.showShort(msg);
                // Failure path: stores the server message as the error and blanks lastTime, in
                // both the database row and the bean.
                SceneDataBeanEntity mySceneDataBeanEntity = SceneDataDB.getSceneByID(mSceneDataBean.getSid());
                mySceneDataBeanEntity.setErrDesc(msg);
                mySceneDataBeanEntity.setLastTime("");
                SceneDataDB.insertOrReplaceSceneByID(mySceneDataBeanEntity);

                mSceneDataBean.setErrDesc(msg);
                mSceneDataBean.setLastTime("");
                updateData(mSceneDataBeanlist);
            }
        });
    }

    // 手动场景执行
    public void onManualSceneItemExcuClick(final SceneDataBean mSceneDataBean) {
        TLogUtils.d("onManulSceneItemExcuClick mSceneDataBean = " + mSceneDataBean);

        // Returns silently if there is no manager, no bean, or the type is not "1" (compared
        // case-insensitively).
        if (mSceneManager == null || mSceneDataBean == null || !"1".equalsIgnoreCase(mSceneDataBean.getSceneType())) {
            return;
        }

        TLogUtils.d("onManulSceneItemExcuClick mSceneDataBean.getSceneName() = " + mSceneDataBean.getSceneName());
        mSceneManager.excuScene(mSceneDataBean.getSid(), new IHttpBaseResponse<SceneDataBeanEntity>() {
            @Override
            public void onSuccess(SceneDataBeanEntity mSceneDataBeanEntity) {
                TLogUtils.d("onManulSceneItemExcuClick excuScene(onSuccess)");
                ToastUtils.showShort(R.string.scene_execute_suc);
                // The database row is updated whether or not a callback is registered.
                SceneDataBeanEntity mDataBeanEntity = SceneDataDB.getSceneByID(mSceneDataBean.getSid());
                mDataBeanEntity.setErrDesc("");
                mDataBeanEntity.setLastTime(mSceneDataBeanEntity.getLastTime());
                SceneDataDB.insertOrReplaceSceneByID(mDataBeanEntity);

                // The bean's status, error and lastTime change only when a callback exists. No
                // EventBus post happens here, so the callback is the only UI path.
                if (mISceneCallback != null) {
                    mSceneDataBean.setCurExecuStatus(SceneUtil.STATUS_EXCU_OK);
                    mSceneDataBean.setErrDesc("");

                    mSceneDataBean.setLastTime(mSceneDataBeanEntity.getLastTime());
                    mISceneCallback.updateUiWhileExcuInManul(mSceneDataBean);
                }
            }

            @Override
            public void onFail(String msg, int errorCode) {
                super.onFail(msg, errorCode);
                TLogUtils.d("onManulSceneItemExcuClick excuScene(onFail) code = " + errorCode);
                ToastUtils.showShort(msg);
                // Unlike the success path, the bean's error is set even when no callback is
                // registered.
                mSceneDataBean.setErrDesc(msg);
                SceneDataBeanEntity mDataBeanEntity = SceneDataDB.getSceneByID(mSceneDataBean.getSid());
                mDataBeanEntity.setErrDesc(msg);
                mDataBeanEntity.setLastTime("");
                SceneDataDB.insertOrReplaceSceneByID(mDataBeanEntity);

                if (mISceneCallback != null) {
                    mSceneDataBean.setCurExecuStatus(SceneUtil.STATUS_EXCU_ERR);
                    mISceneCallback.updateUiWhileExcuInManul(mSceneDataBean);
                }
            }
        });
    }

    // 场景大图标：删除场景
    public void onSceneItemDelClick(final SceneDataBean mSceneDataBean) {
        if (mSceneManager != null && mSceneDataBean != null) {
            TLogUtils.d("onSceneItemDelClick  getSceneId() = " + mSceneDataBean.getSid()
                    + ", name = " + mSceneDataBean.getSceneName());

            // The server-side delete runs first. The local list and database are touched only in
            // onSuccessDone.
            SceneGlobalLogicImpl.getInstance().delSceneData(mSceneDataBean.getSid(),
                    new SceneGlobalLogicImpl.onOprateSceneDataCallback() {
                        @Override
                        public void onSuccessDone(String mSuccessStr) {
                            TLogUtils.d("onSceneItemDelClick(onSuccess)");
                            synchronized (ScenePresentImpl.this) {
                                for (int i = 0; i < mSceneDataBeanlist.size(); i++) {
                                    // A null target id matches nothing. Ids are compared
                                    // case-insensitively, so "AB1" matches "ab1".
                                    if (mSceneDataBean.getSid() != null && mSceneDataBeanlist.get(i).getSid().equalsIgnoreCase(mSceneDataBean.getSid())) {
                                        TLogUtils.d("onSceneItemDelClick(onSuccess) name = "
                                                + mSceneDataBeanlist.get(i).getSceneName());
                                        // Removes the first equal element. The break right after
                                        // means the index shift from removal never affects the
                                        // loop.
                                        mSceneDataBeanlist.remove(mSceneDataBeanlist.get(i));
                                        // The database row is deleted only when a list entry
                                        // matched. If the list lacks the id, neither the row nor
                                        // the event changes.
                                        SceneDataDB.deleteSceneById(mSceneDataBean.getSid());
                                        updateData(mSceneDataBeanlist);
                                        break;

                                    }
                                }
                            }

                        }

                        @Override
                        public void onFail(String mErrorStr, int errorcode) {
                            // On failure, only a toast is shown; the list and the database stay as
                            // they were.
                            TLogUtils.d("onSceneItemDelClick(onFail) ");
                            ToastUtils.showShort(mErrorStr);
                        }
                    });
        }
    }
}
