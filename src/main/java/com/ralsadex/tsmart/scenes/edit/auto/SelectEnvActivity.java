/*
 * Shows the public environment properties a scene condition can be built from and tracks the
 * address those conditions apply to. Loading, selection and posting of conditions are delegated to
 * SelectEnvImpl, which pushes refreshed property lists back through onUpdatePublicConItemCallback
 * and closes the screen through finishSelf. The address comes from the launch intent, else the
 * user's saved address, else device location updates, and can later arrive as an AddressBean
 * event. Each address change flows through updateAdress into the helper and the adapter. The
 * confirm button's enabled look depends on both the address and whether any property holds a
 * selection.
 */
package com.ralsadex.tsmart.scenes.edit.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.LocationUtils;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.adapter.SceneEnvListAdapter;
import com.ralsadex.tsmart.scenes.util.LocationDataUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectEnvActivity  extends BaseAppCompatActivity {


    private RecyclerView mRecyclerView;
    private Context context;
    /**
     * After the first refresh this is the same list object the helper owns, so the helper's
     * in-place edits and its clearing on destroy show up here too.
     */
    private ArrayList<PropertyItem> properties = new ArrayList<>();          //环境设置
    private ISelectEnv mISelectEnv;
    private TextView adressTv;
    private LocationDataUtil mLocationDataUtil;
    private SceneEnvListAdapter mSceneEnvListAdapter;
    /**
     * Current address; an empty value keeps items unselectable in the helper and the confirm
     * button disabled.
     */
    private String adressText;
    private Button btnTitleConfirm;


    /**
     * The extra key must match the one read back in onCreate.
     */
    public static void start(Context context,String address){
        Intent intent=new Intent(context,SelectEnvActivity.class);
        intent.putExtra("address", address);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_select_ene_list_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for onAddressUpdate; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        context = this;


        setToolBarTitle(getString(R.string.scene_env_title));
        adressTv = findViewById(R.id.scene_address_tv);
        btnTitleConfirm = findViewById(R.id.btnTitleConfirm);
        btnTitleConfirm.setText(getString(R.string.scene_str_add));
        btnTitleConfirm.setVisibility(View.GONE);
        // Starts in the disabled look until updateConfirmBtn finds an address and a selected
        // property.
        updateShowConfirmBtn(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.select_env_list);
        // The helper is created here but asked for data only later, at updateData, because that
        // call comes back into onUpdatePublicConItemCallback, which needs the adapter built.
        mISelectEnv = new SelectEnvImpl(context, this);
        mISelectEnv.onActivityCreate(getIntent());

        mSceneEnvListAdapter = new SceneEnvListAdapter();
        mSceneEnvListAdapter.setNewData(properties);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mSceneEnvListAdapter);
        mSceneEnvListAdapter.bindToRecyclerView(mRecyclerView);
        updateEnvListAdapterClick();

        btnTitleConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mISelectEnv.onClickAddBtn(adressText);
            }
        });

        // Loads the properties now; the address is read only afterwards, so the helper first
        // receives it when onResume runs updateAdress.
        mISelectEnv.updateData();

        adressTv.setClickable(true);
        adressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.getSetting().startLocationPage(true);
            }
        });



        try {
            adressText = getIntent().getStringExtra("address");
        } catch (Exception e) {
            e.printStackTrace();
        }

        TLogUtils.d("onCreate adressText = " + adressText);

        // Without a passed address, fall back to the user's saved address and, if that is also
        // empty, to live location updates.
        if (TextUtils.isEmpty(adressText)) {

            getDefAddress();

            boolean locationEnabled = LocationUtils.isLocationEnabled(this);

            TLogUtils.d("onCreate onLocationChange locationEnabled = " + locationEnabled);

            // Checked again because getDefAddress may have filled the address; the null check
            // avoids registering a second listener.
            if (TextUtils.isEmpty(adressText) && locationEnabled && mLocationDataUtil == null) {
                mLocationDataUtil = new LocationDataUtil();
                TLogUtils.d("onCreate onLocationChange init");
                mLocationDataUtil.init(context, new LocationDataUtil.locationChangeListener() {
                    @Override
                    public void onLocationChange(AddressBean addressBean) {

                        // A null location result is ignored, keeping the previous address.
                        if (addressBean != null) {
                            adressText = addressBean.getAddressText();
                            TLogUtils.d("onCreate onLocationChange adressText = " + adressText);
                            updateAdress();
                        }
                    }
                });
            }
        } else {
            // A passed address wins, so any location listener is dropped.
            clearAddLocation();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, which is where the initial address first reaches the helper and
        // the adapter.
        updateAdress();
    }

    /**
     * Only changes colour and clickability; the button's visibility is left as set in onCreate.
     */
    private void updateShowConfirmBtn(boolean show) {
        if (show) {
            btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_4A4A4A));
            btnTitleConfirm.setClickable(true);
        } else {
            btnTitleConfirm.setClickable(false);
            btnTitleConfirm.setTextColor(getResources().getColor(R.color.comm_color_999999));
        }
    }

    /**
     * Enabled only when the list has data, an address is set and at least one item carries a
     * non-empty select key; for example two items with select keys "" and "1" enable it, while
     * all-empty keys keep it disabled.
     */
    private void updateConfirmBtn() {


        if (!BaseUtil.isValidData(properties)) {
            updateShowConfirmBtn(false);
            return;
        }

        if (TextUtils.isEmpty(adressText)) {
            updateShowConfirmBtn(false);
            return;
        }

        for (PropertyItem mPropertyItem : properties) {
            if (mPropertyItem != null && (!TextUtils.isEmpty(mPropertyItem.getSelectKey()))) {
                updateShowConfirmBtn(true);
                return;
            }
        }

        updateShowConfirmBtn(false);
    }

    /**
     * Maps an adapter position to its item and hands it to the helper; an empty list is ignored.
     */
    private void clickSecondItem(int position) {

        if (properties == null || properties.size() == 0) {
            TLogUtils.d("clickSecondItem return ");
            return;
        }
        PropertyItem mPropertyItem = properties.get(position);
        mISelectEnv.clickPublicPropertyItem(mPropertyItem);
    }

    @Override
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();

        // Detaches the location listener so later location results no longer reach this activity.
        clearAddLocation();

        if (mISelectEnv != null) {
            mISelectEnv.onActivityDestroy();
        }
        mISelectEnv = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called by the helper, possibly off the main thread, so the list swap and adapter refresh are
     * posted to the UI thread; the field then refers to the helper's own list.
     */
    public void onUpdatePublicConItemCallback(final ArrayList<PropertyItem> properties) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectEnvActivity.this.properties = properties;
                mSceneEnvListAdapter.setNewData(properties);
                updateConfirmBtn();
            }
        });

    }

    /**
     * Used by the helper once it has posted the selected conditions.
     */
    public void finishSelf() {
        finish();
    }

    /**
     * Pushes the current address to the helper, the view and the adapter, then re-evaluates the
     * confirm button; with an address set, location updates are stopped since the address is now
     * known. Exceptions are logged and swallowed.
     */
    private void updateAdress() {

        TLogUtils.d("updateAdress adressText = " + adressText);
        try {
            if (TextUtils.isEmpty(adressText)) {
                mISelectEnv.setAddressText("");
                adressTv.setText(getString(R.string.scene_no_set));
                updateShowConfirmBtn(false);
                if (mSceneEnvListAdapter != null) {
                    mSceneEnvListAdapter.setAddressText("");
                    mSceneEnvListAdapter.setNewData(properties);
                }
                updateEnvListAdapterClick();

            } else {
                adressTv.setText(adressText);
                clearAddLocation();
                if (mISelectEnv != null) {
                    mISelectEnv.setAddressText(adressText);
                }
                updateConfirmBtn();
                if (mSceneEnvListAdapter != null) {
                    mSceneEnvListAdapter.setAddressText(adressText);
                    mSceneEnvListAdapter.setNewData(properties);
                }
                updateEnvListAdapterClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any null along the user-info chain throws and is caught, leaving the address unchanged.
     */
    private void getDefAddress() {
        try {
            adressText = ServiceProvider.getSetting().getUserInfo().getAddress().getAddressText();

            TLogUtils.d("getDefAddress adressText = " + adressText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delivered on the main thread; a null bean falls back to the user's saved address before the
     * view is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressUpdate(AddressBean addressBean) {
        if (addressBean != null) {
            adressText = addressBean.getAddressText();
            TLogUtils.d("onAddressUpdate adressText = " + adressText);
        } else {
            getDefAddress();
        }
        updateAdress();
    }


    /**
     * Reattached after each data refresh; clicks are routed by position to clickSecondItem.
     */
    private void updateEnvListAdapterClick() {
        mSceneEnvListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickSecondItem(position);
            }
        });
    }

    /**
     * Re-initialising with a null listener detaches the callback before the reference is dropped.
     */
    private void clearAddLocation() {
        if (mLocationDataUtil != null) {
            TLogUtils.d("clearAddLocation(clear listener)");
            mLocationDataUtil.init(context, null);
        }

        mLocationDataUtil = null;
    }
}
