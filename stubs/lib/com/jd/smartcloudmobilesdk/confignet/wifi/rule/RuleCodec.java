// Stand-in for the JD smart-cloud SDK's config-rule encoder, written from JsonConfigTask's call: it
// turns the rule JSON into the bytes sent to the device (UTF-8), and gives null for an empty rule.
package com.jd.smartcloudmobilesdk.confignet.wifi.rule;

import java.nio.charset.Charset;

public final class RuleCodec {
    private RuleCodec() {
    }

    public static byte[] encode(String rule) {
        if (rule == null || rule.isEmpty()) {
            return null;
        }
        return rule.getBytes(Charset.forName("UTF-8"));
    }
}
