// Host stand-in (test scope): the user-centre app's service (com.ralsadex.usercenter), another app's login service, a plain stand-in that the SDK's UserCenterProxy binds.
package com.ralsadex.tsmart.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.IUserCenterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The service the user-centre app exports (action and package com.ralsadex.usercenter...): it
 * holds whether its user is logged in and who it is, and answers each client app (by app id) on
 * the listener that app added. The host makes a bind to it reach this binder, as the system does
 * for an installed app; Robolectric creates no service of another app.
 */
public final class UserCenterApp extends IUserCenterService.Stub {

    public static final String ACTION = "com.ralsadex.usercenter.UserCenterService";
    public static final String PACKAGE = "com.ralsadex.usercenter";

    private final Map<String, IUserCenterListener> listeners = new HashMap<>();
    private final List<String> opened = new ArrayList<>();
    private String userId;
    private String detail;

    private UserCenterApp() {
    }

    /** Installs the service for the app; no user is logged in to it yet. */
    public static UserCenterApp install(Application app) {
        UserCenterApp service = new UserCenterApp();
        Intent bind = new Intent().setAction(ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PACKAGE, ACTION), service);
        return service;
    }

    /** The user logs in to the user centre (a null id: logs out). */
    public synchronized void logIn(String userId, String detailJson) {
        this.userId = userId;
        this.detail = detailJson;
    }

    /** The pages client apps opened, as "appId page". */
    public synchronized List<String> opened() {
        return new ArrayList<>(opened);
    }

    @Override
    public synchronized void addListener(IUserCenterListener listener, String appId) {
        listeners.put(appId, listener);
    }

    @Override
    public void getUserLoginStatus(String appId) throws RemoteException {
        IUserCenterListener l = listenerOf(appId);
        if (l != null) {
            l.isUserLogin(currentUser() != null);
        }
    }

    @Override
    public void getUserDetailInfo(String appId) throws RemoteException {
        IUserCenterListener l = listenerOf(appId);
        String d;
        synchronized (this) {
            d = userId == null ? null : detail;
        }
        if (l != null && d != null) {
            l.userDetail(d);
        } else if (l != null) {
            l.onLoginFail();
        }
    }

    @Override
    public synchronized void enterUsercenter(String appId, String page) {
        opened.add(appId + " " + page);
    }

    @Override
    public void autologin(String appId, String packageName) throws RemoteException {
        IUserCenterListener l = listenerOf(appId);
        String uid = currentUser();
        if (l != null && uid != null) {
            l.onAutoLoginSuccess(uid);
        } else if (l != null) {
            l.onAutoLoginFail();
        }
    }

    private synchronized IUserCenterListener listenerOf(String appId) {
        return listeners.get(appId);
    }

    private synchronized String currentUser() {
        return userId;
    }
}
