/*
 * Lists the cities of a province or the districts of a city, depending on whether mType equals
 * TYPE_CITY. Picking a city writes it into the shared AddressBean and starts another instance of
 * this activity in district mode. Picking a district builds the full address text. With justSelect
 * the address is posted on EventBus; otherwise it is saved through the view model. Each instance
 * finishes on SettingEvent.UpdateAddress, so one event closes the whole chain of pickers.
 */
package com.ralsadex.tsmart.user.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.LocationBean;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.adapter.LocationAdapter;
import com.ralsadex.tsmart.user.bean.SettingEvent;
import com.ralsadex.tsmart.user.databinding.SelectLocationBinding;
import com.ralsadex.tsmart.user.viewmodel.LocationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/select_location")
public class SelectLocationActivity extends BaseBindingActivity<SelectLocationBinding> {

    private static final String KEY_ADDRESS = "key_address";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SELECT_ADDRESS = "key_select_address";

    /**
     * These values are only compared through selectCity, so any mType other than TYPE_CITY,
     * including the default 0, means district mode.
     */
    public static final int TYPE_CITY = 665;
    public static final int TYPE_DISTINCT = 669;

    /**
     * This must arrive non-null: setupListView and the click handler dereference it without a
     * check.
     */
    @Autowired(name = KEY_ADDRESS) AddressBean mAddressBean;
    @Autowired(name = KEY_TYPE) int mType;
    private LocationViewModel mViewModel;
    private static final String WHITE_SPACE = " ";
    /**
     * Stays false when the launching intent has no such extra, because the injector keeps the
     * current value.
     */
    @Autowired(name = KEY_SELECT_ADDRESS) boolean justSelect = false;

    /**
     * select must not be null, since it is unboxed for withBoolean.
     */
    public static void start(int type, AddressBean addressBean, Boolean select) {
        ARouter.getInstance().build("/user/select_location")
                .withInt(KEY_TYPE, type)
                .withParcelable(KEY_ADDRESS, addressBean)
                .withBoolean(KEY_SELECT_ADDRESS, select)
                .navigation();
    }

    @Override protected int getLayoutId() {
        return R.layout.user_activity_select_location;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before setupListView reads mType and mAddressBean.
        ARouter.getInstance().inject(this);
        setToolbarTitle(R.string.user_str_chose_city);
        mViewModel = ViewModelProviders.of(this).get(LocationViewModel.class);
        subscribeUi();
        setupListView();
    }

    private void subscribeUi() {
        mViewModel.loading().observe(this, new Observer<Boolean>() {
            @Override public void onChanged(@Nullable Boolean loading) {
                if (loading == null) return;
                if (loading) {
                    showLoading(R.string.user_str_under_modify);
                } else {
                    hideLoading();
                }
            }
        });
        // A successful save posts UpdateAddress; onAddressUpdate below then finishes this screen
        // and any earlier screen in the chain.
        mViewModel.getUpdateCallback().observe(this, new Observer<Boolean>() {
            @Override public void onChanged(@Nullable Boolean success) {
                if (success == null) return;
                // updateAddress success notify finish self and List
                if (success) {
                    EventBus.getDefault().post(new SettingEvent.UpdateAddress());
                }
            }
        });
    }

    private void setupListView() {
        List<LocationBean> locationBeans;
        if (selectCity()) {
            // City mode looks up by province code. District mode needs both the city code and the
            // city text.
            locationBeans = mViewModel.loadCities(mAddressBean.getProvince());
        } else {
            locationBeans =
                    mViewModel.loadDistrict(mAddressBean.getCity(), mAddressBean.getCityText());
        }
        LocationAdapter adapter = new LocationAdapter(locationBeans, selectCity());
        mBinding.lvLocation.setAdapter(adapter);
        mBinding.lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LocationBean item = (LocationBean) adapter.getItem(i);
                if (selectCity()) {
                    mAddressBean.setCityText(item.name);
                    mAddressBean.setCity(item.code);
                    // The same bean, with province and city filled in, is handed on so the
                    // district step can complete it.
                    SelectLocationActivity.start(TYPE_DISTINCT, mAddressBean, justSelect);
                } else {
                    mAddressBean.setArea(item.code);
                    mAddressBean.setAreaText(item.name);
                    // update address text
                    StringBuilder sb = new StringBuilder();
                    sb.append(mAddressBean.getProvinceText());
                    // For example, province "Guangdong", city "Shenzhen" and area "Nanshan" give
                    // "Guangdong Shenzhen Nanshan". When the city text is one character long, the
                    // city is skipped and only "province area" remains.
                    if (mAddressBean.getCityText().length() == 1) { // 无地级市的省份,如北京
                        sb.append("");
                    } else {
                        sb.append(WHITE_SPACE).append(mAddressBean.getCityText());
                    }
                    sb.append(WHITE_SPACE).append(mAddressBean.getAreaText());
                    mAddressBean.setAddressText(sb.toString());
                    if (justSelect) { // 如果是只选择,就只发出广播
                        // The finished bean goes to whichever subscriber started the selection,
                        // and UpdateAddress then closes the pickers without any save.
                        EventBus.getDefault().post(mAddressBean);
                        EventBus.getDefault().post(new SettingEvent.UpdateAddress());
                    } else {
                        // No finish here; the screens close only when getUpdateCallback reports
                        // success.
                        mViewModel.updateAddress(mAddressBean);
                    }
                }
            }
        });
    }

    private boolean selectCity() {
        return mType == TYPE_CITY;
    }

    /**
     * Every open picker instance and SettingLocationActivity subscribe to this same event, so a
     * single post unwinds all of them.
     */
    @Subscribe
    public void onAddressUpdate(SettingEvent.UpdateAddress event) {
        finish();
    }

    @Override protected boolean handleEvent() {
        return true;
    }
}
