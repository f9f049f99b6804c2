/*
 * Copies the routed fields into a ZigbeeConfigActivity from its launching intent. The gateway id
 * and product key are read as string extras and the reset info as a parcelable, under the keys the
 * activity declares.
 */
package com.ralsadex.tsmart.confignet.auto;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.bean.SubDevRestInfo;

public class ZigbeeConfigActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast needs the target to be a ZigbeeConfigActivity, which is what the activity passes
    // when it calls ARouter inject on itself.
    ZigbeeConfigActivity substitute = (ZigbeeConfigActivity)target;
    substitute.mGatewayId = substitute.getIntent().getStringExtra("gateway_id");
    substitute.mProductKey = substitute.getIntent().getStringExtra("product_key");
    substitute.mResetInfo = (SubDevRestInfo) substitute.getIntent().getParcelableExtra("dev_reset_info");
  }
}
