// Stand-in for the JD smart-cloud SDK's entry point, written from the app's calls: it keeps the context.
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

public class JDSmartSDK {
    private static final JDSmartSDK INSTANCE = new JDSmartSDK();
    private Context context;

    public static JDSmartSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
