/*
 * Manages the user's rooms. It loads custom and standard rooms from the server and groups them
 * under section titles. It also adds, renames and deletes rooms, and reads the devices in a room
 * from the local database. Each list load saves the rooms to SettingRepository and broadcasts a
 * CustomRoomChangeEvent. A static flag shared by all instances records that rooms were changed,
 * and start() reloads the list once when it finds the flag set.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.CustomRoomChangeEvent;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.RoomLocationWrap;
import com.ralsadex.tsmart.user.data.SettingRepository;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class RoomViewModel extends BaseSettingVm {

    private static final String TAG = "RoomViewModel";

    /**
     * Add and delete outcomes: true on server success, false on failure.
     */
    public final MutableLiveData<Boolean> addRoomCallback = new MutableLiveData<>();
    public final MutableLiveData<Boolean> delRoomCallback = new MutableLiveData<>();

    /**
     * Created lazily by getCustomLocations or by makeLocationWrap, whichever runs first.
     */
    private MutableLiveData<List<RoomLocationWrap>> mRooms;

    /**
     * Static, so a change made through one instance makes a later start() on any instance reload.
     */
    private static AtomicBoolean sModify = new AtomicBoolean(false);


    public RoomViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only the first call starts a fetch; later calls return the same LiveData without refetching.
     */
    public LiveData<List<RoomLocationWrap>> getCustomLocations() {
        if (mRooms == null) {
            mRooms = new MutableLiveData<>();
            loadCustomizeLocation(false);
        }

        return mRooms;
    }


    /**
     * With preload true the rooms are only cached and broadcast, and the displayed list is left
     * untouched.
     */
    public void loadCustomizeLocation(final boolean preload) {

        mSettingManager.getCustomizeLocation(new IHttpBaseResponse<List<RoomLocationBean>>() {
            @Override
            public void onSuccess(List<RoomLocationBean> roomLocationBeans) {

                if (!preload) {

                    makeLocationWrap(roomLocationBeans);
                }

                // The repository is updated and the event posted in both modes.
                SettingRepository.getInstance().saveRoomLocation(roomLocationBeans);

                if (preload) {
                    Log.d(TAG, "房间列表预加载 >>> : " + roomLocationBeans);
                }

                CustomRoomChangeEvent event = new CustomRoomChangeEvent();
                event.cmd = CloudRequestCMD.CUSTOM_ROOM_MODIFY;
                event.list = roomLocationBeans;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                // Neither mode does anything here beyond the base handling, so the displayed list
                // keeps its last value.
                if (preload) {

                }
            }
        });

    }

    private void makeLocationWrap(List<RoomLocationBean> customizeLocation) {
        // A null or empty result leaves mRooms unchanged, so the screen keeps its previous list.
        if (customizeLocation == null || customizeLocation.isEmpty()) {
            return;
        }

        List<RoomLocationWrap> custom = new ArrayList<>();
        List<RoomLocationWrap> offcial = new ArrayList<>();

        for (RoomLocationBean bean : customizeLocation) {

            RoomLocationWrap item = RoomLocationWrap.item(bean);

            // Deletable rooms go in the custom section and all others in the default section.
            if (bean.canDelete()) {
                custom.add(item);
            } else {
                offcial.add(item);
            }

        }

        // Example: two default rooms and one custom room give five rows, namely the default title,
        // two rooms, the custom title and one room. With no custom rooms the custom title is left
        // out.
        List<RoomLocationWrap> result = new ArrayList<>();
        result.add(RoomLocationWrap.title(getString(R.string.user_default_room)));

        result.addAll(offcial);

        if (!custom.isEmpty()) {
            result.add(RoomLocationWrap.title(getString(R.string.user_custom_room)));
            result.addAll(custom);
        }

        // Needed when loadCustomizeLocation runs before getCustomLocations has created the
        // LiveData.
        if (mRooms == null) {
            mRooms = new MutableLiveData<>();
        }

        mRooms.setValue(result);

    }

    @Override
    public void start() {
        // compareAndSet clears the flag atomically, so one change leads to only one reload even if
        // several instances start.
        if (sModify.compareAndSet(true, false)) {
            loadCustomizeLocation(false);
        }
    }

    /**
     * Returns a new LiveData per call, and on failure it never gets a value; only a toast is
     * shown.
     */
    public LiveData<List<RoomLocationBean>> getCriterionLocations() {

        final MutableLiveData<List<RoomLocationBean>> rooms = new MutableLiveData<>();

        mSettingManager.getCriterionLocation(new IHttpBaseResponse<List<RoomLocationBean>>() {
            @Override
            public void onSuccess(List<RoomLocationBean> roomLocationBeans) {
                rooms.setValue(roomLocationBeans);
            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                ToastUtil.showSafe(msg);
            }
        });

        return rooms;
    }

    public void addCustomLocation(String name) {
        startLoading();
        // The flag is set before the request, so the next start() reloads even if the add fails.
        sModify.set(true);
        mSettingManager.addCustomizeLocation(name, new IHttpBaseResponse<RoomLocationBean>() {
            @Override
            public void onSuccess(RoomLocationBean bean) {
                Log.i("RoomViewModel", "addCustomLocation: " + bean);
                ToastUtil.showSafe(R.string.user_add_room_success);

                addRoomCallback.setValue(true);

                // Reloads at once; the flag stays set, so the next start() reloads a second time.
                loadCustomizeLocation(false);

                stopLoading();
            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                ToastUtil.showSafe(msg);
                addRoomCallback.setValue(false);
                stopLoading();
            }
        });
    }

    /**
     * An empty id returns at once, without raising loading or setting the flag.
     */
    public void delCustomLocation(final String locationId) {
        if (TextUtils.isEmpty(locationId)) {
            return;
        }
        startLoading();
        sModify.set(true);
        mSettingManager.delCustomizeLocation(locationId, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String o) {

                Log.i(TAG, "delCustomLocation: " + o);
                ToastUtil.showSafe(R.string.user_delete_success);

                // The cached room is removed by id and the displayed list is left as it is; the
                // flag makes the next start() refetch.
                SettingRepository.getInstance().deleteRoomById(locationId);
                EventBus.getDefault().post(CloudRequestCMD.DEL_FLAT_LOCATION);

                delRoomCallback.setValue(true);

                stopLoading();
            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                ToastUtil.showSafe(msg);
                delRoomCallback.setValue(false);
                stopLoading();
            }
        });
    }

    public LiveData<List<Device>> loadDevicesByLocationId(final String locationId) {

        final MutableLiveData<List<Device>> live = new MutableLiveData<>();

        // The database query runs on the io scheduler, which is why the result is delivered with
        // postValue.
        Single.fromCallable(new Callable<List<Device>>() {
            @Override
            public List<Device> call() throws Exception {

                List<Device> devices = DeviceDB.searchDeviceByLocationId(locationId);

                return devices;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Device>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Device> devices) {
                        live.postValue(devices);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the returned LiveData never receives a value.
                        Log.e(TAG, "loadDevicesByLocationId: ", e);
                    }
                });

        return live;
    }

    /**
     * No loading flag is raised here, and the displayed list updates only through a later start()
     * reload.
     */
    public LiveData<Boolean> updateLocationName(String locationId, String name) {
        sModify.set(true);

        final MutableLiveData<Boolean> res = new MutableLiveData<>();

        mSettingManager.updateLocationName(locationId, name, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.showSafe(getApplication().getString(R.string.user_str_modify_success));
                res.setValue(true);
            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                ToastUtil.showSafe(msg);
                res.setValue(false);
            }
        });
        return res;
    }
}
