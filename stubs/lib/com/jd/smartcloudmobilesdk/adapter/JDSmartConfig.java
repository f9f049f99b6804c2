// Stand-in for the JD smart-cloud SDK's configuration adapter, written from the calls of the vendored
// config-net classes: they only fetch the one instance and pass it along to WifiConfigSender.
package com.jd.smartcloudmobilesdk.adapter;

public class JDSmartConfig {
    private static final JDSmartConfig INSTANCE = new JDSmartConfig();

    public static JDSmartConfig getInstance() {
        return INSTANCE;
    }
}
