/*
 * Copies intent extras into an ScCheckActivity's session, device, random-code and video-flag
 * fields when the router's inject is called on it.
 */
package com.ralsadex.tsmart.user.safecode;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScCheckActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScCheckActivity substitute = (ScCheckActivity)target;
    substitute.sessionId = substitute.getIntent().getStringExtra("sessionId");
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    // A missing videoContinuePlay extra keeps the field's current value instead of forcing false;
    // the string extras become null when absent.
    substitute.videoContinuePlay = substitute.getIntent().getBooleanExtra("videoContinuePlay", substitute.videoContinuePlay);
    substitute.randomCode = substitute.getIntent().getStringExtra("randomCode");;
    
  }
}
