/*
 * Injector for RoomDevListActivity: each inject call reads the Parcelable extra "key_room" into
 * mLocationBean, and it also looks up the SerializationService from ARouter.
 */
package com.ralsadex.tsmart.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;

public class RoomDevListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RoomDevListActivity substitute = (RoomDevListActivity)target;
    substitute.mLocationBean = (RoomLocationBean)substitute.getIntent().getParcelableExtra("key_room");
  }
}
