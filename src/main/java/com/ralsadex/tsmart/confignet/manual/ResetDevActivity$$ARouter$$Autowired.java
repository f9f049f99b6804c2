/*
 * Fills a ResetDevActivity's fields from its launching intent. It reads the product key, the
 * parcelable manual-network data and the guide page index, using the same extra names the
 * activity's routes put them under.
 */
package com.ralsadex.tsmart.confignet.manual;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.confignet.bean.ManualNetwork;

public class ResetDevActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ResetDevActivity substitute = (ResetDevActivity)target;
        substitute.mProductKey = substitute.getIntent().getStringExtra("productKey");
        substitute.mNetwork = (ManualNetwork) substitute.getIntent().getParcelableExtra("manual_net");
        // The field's current value is the fallback, so a missing extra leaves the index at its
        // initial 0.
        substitute.resetInfoIndex = substitute.getIntent().getIntExtra("resetInfoIndex", substitute.resetInfoIndex);
    }
}
