/*
 * Shows the devices that match one scene action type, grouped by location: a horizontal tab list
 * of location names sits above a ViewPager with one page per location, and onPageChanged keeps
 * both on the same index. initViews builds both adapters with a single "all" tab and then calls
 * updateUi. updateUi loads the filtered devices from the shared scene model, rebuilds the location
 * list and merges it into the existing tabs by name. A picked device arrives as a Device event on
 * EventBus and opens the ability screen. When that screen returns with request and result code
 * 0x6E, this screen closes too.
 */
package com.ralsadex.tsmart.scenes.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.SessionEntity;
import com.ralsadex.tsmart.common.util.CloneUtils;
import com.ralsadex.tsmart.common.util.DisplayUtil;
import com.ralsadex.tsmart.common.util.SpaceItemDecoration;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.presenter.BaseEditSceneModel;
import com.ralsadex.tsmart.scenes.presenter.IBaseEditSceneModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择场景动作下的设备列表
 */
public class SelectDeviceMainActivity extends BaseAppCompatActivity {
    private ViewPager mViewPager;
    private SceneFlatLocationAdapter mSceneFlatLocationAdapter;
    private SceneDeviceViewPagerAdapter mSceneDeviceViewPagerAdapter;

    /**
     * Static, so every instance reads the model assigned by the most recent onCreate.
     */
    private static IBaseEditSceneModel mIAddScene;
    /**
     * Session of the highlighted tab; reassigned by onPageChanged, by getLocationSessionList and
     * again at the end of updateUi.
     */
    private SessionEntity mSelectedSession;

    /**
     * Action type from the "type" extra; it filters the devices and is passed on to the ability
     * screen.
     */
    private String selectDevType;
    private Context context;

    /**
     * Name of the selected tab; updateUi looks the tab up again by this name after a rebuild,
     * because removals can shift positions.
     */
    private String selLocationStr = "";
    
    /**
     * Location tabs, with the "all" entry at index 0; updateUi refills it from the devices, then
     * replaces it with the merged list.
     */
    private List<SessionEntity> locationSessionList = new ArrayList<>();
    /**
     * Deep copy given to the pager adapter, so the pager's entries stay separate from the ones the
     * tab list edits.
     */
    private List<SessionEntity> locationSessionListCopy = new ArrayList<>();

    /**
     * Devices returned by the scene model for selectDevType; updateUi points devListCopy at this
     * same list.
     */
    private List<Device> devList = new ArrayList<>();
    private List<Device> devListCopy = new ArrayList<>();


    /**
     * Opens this screen; actionType travels as the "type" extra that onCreate reads.
     */
    public static void start(Context context, String actionType) {
        TLogUtils.d("start devType = " + actionType);
        Intent intent = new Intent(context, SelectDeviceMainActivity.class);
        intent.putExtra("type", actionType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_select_dev_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Must be set before initViews, because its updateUi call reads the model to load devices.
        mIAddScene = BaseEditSceneModel.getIBaseEditSceneModel();
        setToolBarTitle(getString(R.string.scene_select_device));

        if (getIntent() != null) {
            selectDevType = getIntent().getStringExtra("type");
        }

        TLogUtils.d("onCreate  selectDevType = " + selectDevType + ", mIAddScene = " + mIAddScene);
        initViews();

        // Registered last so onSelectDevCallback can receive device picks; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    private void initViews() {
        RecyclerView sceneFlatLocationLayout = findViewById(R.id.scene_location_layout);
        mViewPager = findViewById(R.id.scene_dev_viewpager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        sceneFlatLocationLayout.setHasFixedSize(true);
        sceneFlatLocationLayout.setLayoutManager(mLayoutManager);
        // The "all" tab starts selected at index 0 and is the only tab until updateUi adds
        // locations from devices.
        mSelectedSession = new SessionEntity(getString(R.string.scene_location_all), true, 0);
        selLocationStr = getString(R.string.scene_location_all);
        locationSessionList.add(mSelectedSession);

        mSceneFlatLocationAdapter = new SceneFlatLocationAdapter(locationSessionList, sceneFlatLocationLayout);

        sceneFlatLocationLayout.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        sceneFlatLocationLayout.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(context, 22)));

        sceneFlatLocationLayout.setAdapter(mSceneFlatLocationAdapter);
        // A tab tap runs the same path as a swipe, so the highlighted tab and the visible page
        // stay on one index.
        mSceneFlatLocationAdapter.setOnItemClickListener(new SceneFlatLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onPageChanged(position);
            }
        });
        // The pager gets a deep copy, so later edits to locationSessionList don't reach its
        // entries until updateUi hands over a new copy.
        locationSessionListCopy = CloneUtils.deepCopy(locationSessionList);

        mSceneDeviceViewPagerAdapter = new SceneDeviceViewPagerAdapter(getSupportFragmentManager(), locationSessionListCopy);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mSceneFlatLocationAdapter.getItem(position);
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mSceneDeviceViewPagerAdapter);
        mViewPager.setCurrentItem(0);

        // First load: fills the tabs and pages from the model's filtered device list.
        updateUi(false, "");
    }

    /**
     * Reads the tab entry at index, stores its name for updateUi to restore, redraws the highlight
     * and moves the pager; both tab taps and page swipes call it.
     */
    private void onPageChanged(int index) {
        SessionEntity currentSession = mSceneFlatLocationAdapter.getItem(index);
        selLocationStr = mSceneFlatLocationAdapter.getItem(index).name;
        mSceneFlatLocationAdapter.refreshLocations(locationSessionList, index);
        mSelectedSession = currentSession;
        mViewPager.setCurrentItem(index);
    }

    /**
     * Reconciles the tabs by name instead of replacing them, so existing pages and their order
     * survive a refresh.
     */
    private synchronized void updateUi(boolean isForce, String reason) {
        if (devListCopy != null) {
            devListCopy.clear();
        }

        if (mIAddScene != null) {
            devList = mIAddScene.getFilterDevList(selectDevType);
        }
        devListCopy = devList;
        TLogUtils.d("updateUi devList = " + devList);
        if (devList != null) {
            TLogUtils.d("updateUi  devList.size() = " + devList.size());
        }

        // Snapshot of the tabs now shown; it becomes the merged result, so surviving tabs keep
        // their old order.
        List<SessionEntity> finalSessionList = CloneUtils.deepCopy(locationSessionList);

        // Refills locationSessionList with the locations of the new devices; the checks below
        // compare the snapshot with it by name.
        getLocationSessionList(devListCopy);
        // remove old location item
        for (int i = finalSessionList.size() - 1; i > 0; i--) {
            // Walks backwards and stops before index 0, so a removal can't shift entries still to
            // be checked and the "all" tab is never removed; e.g. snapshot [all, Kitchen, Bedroom]
            // with devices only in Bedroom and Study drops Kitchen and its page, leaving [all,
            // Bedroom].
            if (!isExitInNewLocation(finalSessionList.get(i))) {
                mSceneDeviceViewPagerAdapter.removeOldItem(finalSessionList.get(i));
                TLogUtils.d("del location----》" + finalSessionList.get(i).name);
                finalSessionList.remove(i);
            }
        }

        // Appends each location missing from the snapshot at the end: continuing the example,
        // Study is added, giving [all, Bedroom, Study]; "all" is already present and unnamed
        // entries are skipped.
        for (int i = 0; i < locationSessionList.size(); i++) {
            // find new location item
            if (isNewLocationAdd(locationSessionList.get(i), finalSessionList)) {
                finalSessionList.add(locationSessionList.get(i));
                TLogUtils.d("add location----》" + locationSessionList.get(i).name);
                try {
                    // The tab was already appended above, so a failed page add is only logged and
                    // the tab remains listed.
                    mSceneDeviceViewPagerAdapter.addNewItem(locationSessionList.get(i));
                } catch (Exception e) {
                    TLogUtils.eTag("DeviceViewPagerSecAdapter", e.getLocalizedMessage());
                }
            }
        }

        // From here the merged list is the tab list, and the pager receives a fresh deep copy of
        // it together with the new devices.
        locationSessionList = finalSessionList;
        if (locationSessionListCopy != null) {
            locationSessionListCopy.clear();
        } else {
            locationSessionListCopy = new ArrayList<>();
        }
        locationSessionListCopy = CloneUtils.deepCopy(locationSessionList);
        mSceneDeviceViewPagerAdapter.setNewData(locationSessionListCopy);
        mSceneDeviceViewPagerAdapter.refreshDatas(devListCopy);
        // Restores the earlier selection by name; if that location has gone, the selection falls
        // back to 0, the "all" tab.
        int selItem = 0;
        for (int i = 0; i < locationSessionList.size(); i++) {
            if (locationSessionList.get(i).name.equals(selLocationStr)) {
                selItem = i;
                break;
            }
        }
        mSelectedSession = locationSessionList.get(selItem);
        mViewPager.setCurrentItem(selItem);
        mSceneFlatLocationAdapter.refreshLocations(locationSessionList, selItem);
    }

    /**
     * Clears and refills locationSessionList: "all" first, selected, index 0, then each distinct
     * location name in device order with index equal to its position; e.g. devices in Kitchen,
     * Kitchen, Hall give [all, Kitchen, Hall] with indexes 0, 1, 2, while a null or empty device
     * list gives only "all". Since isExitLocation returns false for an empty name, each device
     * without a location name adds its own unnamed entry, which isNewLocationAdd later keeps out
     * of the tabs.
     */
    private List<SessionEntity> getLocationSessionList(List<Device> devList) {
        if (locationSessionList != null) {
            locationSessionList.clear();
        } else {
            locationSessionList = new ArrayList<>();
        }
        if (devList == null || devList.size() == 0) {
            mSelectedSession = new SessionEntity(getString(R.string.scene_location_all), true, 0);
            locationSessionList.add(mSelectedSession);
            return locationSessionList;
        }

        mSelectedSession = new SessionEntity(getString(R.string.scene_location_all), true, 0);
        locationSessionList.add(mSelectedSession);
        for (int i = 0; i < devList.size(); i++) {
            if (!isExitLocation(devList.get(i).getLocationName(), locationSessionList)) {
                int index = locationSessionList.size();
                locationSessionList.add(new SessionEntity(devList.get(i).getLocationName(), false, index));
                TLogUtils.d("add location name:" + devList.get(i).getLocationName());
            }
        }

        return locationSessionList;
    }

    /**
     * True when the tab's name appears in the rebuilt locationSessionList, so it only gives the
     * intended answer after getLocationSessionList has run.
     */
    private boolean isExitInNewLocation(SessionEntity data) {
        boolean isExit = false;
        for (int j = 0; j < locationSessionList.size(); j++) {

            if (data.name.equals(locationSessionList.get(j).name)) {
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    /**
     * True only for a non-empty name that no entry in finalSessionList already has.
     */
    private boolean isNewLocationAdd(SessionEntity data, List<SessionEntity> finalSessionList) {
        if (TextUtils.isEmpty(data.name)) {
            return false;
        }
        for (int j = 0; j < finalSessionList.size(); j++) {
            if (data.name.equals(finalSessionList.get(j).name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * False for a null or empty list or an empty name; otherwise true on the first matching name.
     */
    private boolean isExitLocation(String local, List<SessionEntity> sessionEntityList) {
        if (sessionEntityList == null || sessionEntityList.size() == 0 || TextUtils.isEmpty(local)) {
            return false;
        }

        boolean isExit = false;
        for (int i = 0; i < sessionEntityList.size(); i++) {
            if (local.equals(sessionEntityList.get(i).name)) {
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each Device posted on EventBus; null is ignored, and the device
     * fields plus the action type go to SelectDevAbilityActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDevCallback(Device dev) {
        if (dev != null) {
            TLogUtils.d("onSelectDevCallback device.getShowName() = " + dev.getShowName() + ", id = " + dev.getDeviceId());
            Intent intent = new Intent(context, SelectDevAbilityActivity.class);
            intent.putExtra("type", selectDevType);
            intent.putExtra("devId", dev.getDeviceId());
            intent.putExtra("devName", dev.getShowName());
            intent.putExtra("productKey", dev.getProductKey());
            intent.putExtra("iconUrl", dev.getHeadUrl());
            intent.putExtra("platform", dev.getPlatform());
            startActivityForResult(intent, 0x6E);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLogUtils.d("onActivityResult  requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Both codes must be 0x6E; any other combination leaves this list open.
        if (requestCode == 0x6E && resultCode == 0x6E) {
            finish();
        }
    }
}
