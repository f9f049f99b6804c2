// Stand-in for the ShareSDK sign-in service (cn.sharesdk), written from the app's calls. No sign-in server is
// reachable: authorizing signs in a local user whose id and tokens are derived from the platform name.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** The QQ sign-in platform. */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
