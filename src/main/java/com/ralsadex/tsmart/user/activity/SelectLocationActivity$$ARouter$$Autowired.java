/*
 * Copies intent extras into SelectLocationActivity's annotated fields when ARouter.inject is
 * called on it. The keys must match the constants that SelectLocationActivity.start writes. For a
 * missing int or boolean extra the field keeps its current value as the default. A missing address
 * extra leaves mAddressBean null.
 */
package com.ralsadex.tsmart.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.bean.AddressBean;

public class SelectLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectLocationActivity substitute = (SelectLocationActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);

    substitute.mAddressBean = (AddressBean) substitute.getIntent().getParcelableExtra("key_address");

    substitute.justSelect = substitute.getIntent().getBooleanExtra("key_select_address", substitute.justSelect);
  }
}
