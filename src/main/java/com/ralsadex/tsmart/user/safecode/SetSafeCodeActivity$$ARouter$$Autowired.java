/*
 * Copies launch extras into SetSafeCodeActivity's @Autowired fields when ARouter injection runs.
 * It reads "for_what" into mType, "old_code" into mOldCode and "key_verify_code" into mVerifyCode.
 * It parses the "params" string into mQuestions as a List<SecurityQuestion>.
 */
package com.ralsadex.tsmart.user.safecode;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.user.bean.SecurityQuestion;

import java.util.List;

public class SetSafeCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetSafeCodeActivity substitute = (SetSafeCodeActivity)target;
    // The field's current value is the default, so with no "for_what" extra mType keeps its
    // initial 0, which the activity treats as TYPE_SET.
    substitute.mType = substitute.getIntent().getIntExtra("for_what", substitute.mType);
    
    // Without a registered SerializationService the question list cannot be parsed, so mQuestions
    // is left untouched and only an error is logged.
    if (null != serializationService) {
      substitute.mQuestions = serializationService.parseObject(substitute.getIntent().getStringExtra("params"), new TypeWrapper<List<SecurityQuestion>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mQuestions' in class 'SetSafeCodeActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.mOldCode = substitute.getIntent().getStringExtra("old_code");
    substitute.mVerifyCode = substitute.getIntent().getStringExtra("key_verify_code");
  }
}
