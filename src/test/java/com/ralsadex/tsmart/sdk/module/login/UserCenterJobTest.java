package com.ralsadex.tsmart.sdk.module.login;

import android.app.Application;

import com.ralsadex.tsmart.host.UserCenterApp;
import com.ralsadex.tsmart.sdk.module.login.interf.OnLoginStatusChangeCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.ralsadex.tsmart.user.UserSteps.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    /** What reaches the callback a host app of the SDK hands to the proxy. */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Test
    public void theProxyBindsTheUserCentreAndItsLoginStateReachesTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserCenterApp center = UserCenterApp.install(app);
        center.logIn("u9", "{\"uid\":\"u9\",\"nickName\":\"Li\"}");

        // No screen of this app creates the proxy (see the README): as a host app of the SDK does.
        UserCenterProxy proxy = UserCenterProxy.getInstance(app, new OnLoginStatusChangeCallBack() {
            @Override
            public void onLoginState(boolean isLogin) {
                heard.add("login " + isLogin);
            }

            @Override
            public void onSuccess(String json) {
                heard.add("detail " + json);
            }

            @Override
            public void onError() {
                heard.add("error");
            }

            @Override
            public void onAutoLoginsuccess(String uid) {
                heard.add("auto " + uid);
            }
        });

        // Asked before the service is bound, the proxy binds and asks once it is.
        proxy.getIsLogin();
        await("the user centre's login state", () -> !heard.isEmpty());
        proxy.getLoginInfo();
        proxy.autoLogin();
        proxy.enterUserCenter();
        assertEquals(Arrays.asList("login true", "detail {\"uid\":\"u9\",\"nickName\":\"Li\"}", "auto u9"), heard);
        assertEquals(Arrays.asList(UserCenterProxy.USERCERTER_APPID + " null"), center.opened());

        center.logIn(null, null);
        proxy.getIsLogin();
        proxy.getLoginInfo();
        assertEquals(Arrays.asList("login false", "error"), heard.subList(3, heard.size()));

        // Asked once the connection is cleared, the proxy binds again instead of failing.
        proxy.clearServiceConnection();
        proxy.autoLogin();
        proxy.getIsLogin();
        await("the login state once bound again", () -> heard.size() == 6);
        assertEquals("login false", heard.get(5));
    }
}
