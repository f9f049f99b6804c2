// Stand-in for the ShareSDK sign-in service (cn.sharesdk), written from the app's calls. No sign-in server is
// reachable: authorizing signs in a local user whose id and tokens are derived from the platform name.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/** A sign-in platform. authorize() signs in its local user and tells the listener on the main thread. */
public abstract class Platform {

    static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /** Signs the user out of this platform. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String user = "local-" + name.toLowerCase(Locale.ROOT) + "-user";
        db.put(PlatformDb.USER_ID, user);
        db.put(PlatformDb.TOKEN, derive("token", user));
        db.put("refresh_token", derive("refresh_token", user));
        db.put("unionid", derive("unionid", user));
        db.put(PlatformDb.ICON, "");
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        final HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", name + " user");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_AUTHORIZING, res);
            }
        });
    }

    private static String derive(String kind, String user) {
        return UUID.nameUUIDFromBytes((kind + ":" + user).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
