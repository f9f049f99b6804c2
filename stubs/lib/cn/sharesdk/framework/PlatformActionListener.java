// Stand-in for the ShareSDK sign-in service (cn.sharesdk), written from the app's calls. No sign-in server is
// reachable: authorizing signs in a local user whose id and tokens are derived from the platform name.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how an action on a platform (such as authorize) ended. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
