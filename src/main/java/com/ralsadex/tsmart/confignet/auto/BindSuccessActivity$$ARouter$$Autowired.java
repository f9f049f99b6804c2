/*
 * Fills BindSuccessActivity's injectable fields from its launch intent when ARouter.inject is
 * called. mBindResult is decoded from the "key_bind_result" string extra through the registered
 * SerializationService, and mInstallIcon is read from the "install_icon" extra.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

public class BindSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindSuccessActivity substitute = (BindSuccessActivity)target;
    // With no SerializationService registered, only an error is logged and mBindResult keeps its
    // previous value.
    if (null != serializationService) {
      substitute.mBindResult = serializationService.parseObject(substitute.getIntent().getStringExtra("key_bind_result"), new TypeWrapper<BindResult>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mBindResult' in class 'BindSuccessActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.mInstallIcon = substitute.getIntent().getStringExtra("install_icon");
  }
}
