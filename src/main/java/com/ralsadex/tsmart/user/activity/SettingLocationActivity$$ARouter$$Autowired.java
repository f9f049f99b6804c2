/*
 * Sets SettingLocationActivity.justSelect from the "justSelect" intent extra when ARouter.inject
 * runs, keeping its current value (false) when the extra is absent. The annotation gives no name,
 * so the key is the field name. This differs from the "key_select_address" key used for
 * SelectLocationActivity.
 */
package com.ralsadex.tsmart.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SettingLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SettingLocationActivity substitute = (SettingLocationActivity)target;
    substitute.justSelect = substitute.getIntent().getBooleanExtra("justSelect", substitute.justSelect);
  }
}
