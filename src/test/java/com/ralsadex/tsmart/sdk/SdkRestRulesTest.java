/*
 * Runs the SDK's managers, as the app calls them, against a MockWebServer on loopback and checks
 * both the HTTP requests it records and the callbacks fired. setUp starts a fresh server on a free
 * port, points the SDK at it and clears the cached login. Each test then enqueues replies in the
 * order the calls will consume them. Events logs each callback it receives, and await() runs the
 * main looper through MqttHost.await until a final callback sets its flag. take() then reads the
 * recorded requests in arrival order. The tests cover success replies, error codes, HTTP timeouts,
 * v1/v2 paths by app type, and token refresh.
 */
package com.ralsadex.tsmart.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralsadex.tsmart.host.cloud.MqttHost;

import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.login.bean.BindCodeBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.UrlPathReWriter;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The REST layer's rules, through the managers as the app calls them, against a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRestRulesTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port. The server must start before initSdk, which
        // reads getPort().
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        initSdk(0);
        Global.APP_TYPE = Global.APP_TYPE_PHONE;
        // Clears any token left from an earlier test; the first test checks that no accessToken
        // header is sent.
        TclSmartManager.getUserManger().clearCache();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void initSdk(int appType) {
        // The host and the ":"-prefixed port are passed separately.
        TclSmartSdk.getInstance().initSdk(RuntimeEnvironment.getApplication(), "http://127.0.0.1",
                ":" + server.getPort(), null, "app-id", "app-key", appType);
    }

    @Test
    public void replyDataReachesTheCallbackAsTextOrAsTheCallbacksType() throws Exception {
        server.enqueue(json("{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"nickName\":\"Ann\"}}"));
        Events info = new Events();
        TclSmartManager.getSettingManager().userInfo(info);
        info.await();
        // The reply's data reaches a String callback as its raw JSON text.
        assertEquals(Arrays.asList("success {\"nickName\":\"Ann\"}"), info.log);
        RecordedRequest first = take();
        assertEquals("GET /v1/auth/user_info HTTP/1.1", first.getRequestLine());
        assertNull(first.getHeader("accessToken"));

        // Code "200" also counts as success, since onSuccess must fire for the bean to be set.
        server.enqueue(json("{\"code\":\"200\",\"data\":{\"bindCode\":\"B-7\",\"expiryDate\":\"99\"}}"));
        final AtomicReference<BindCodeBean> bean = new AtomicReference<>();
        TclSmartManager.getIotManager().getBindCode(new IHttpBaseResponse<BindCodeBean>() {
            @Override
            public void onSuccess(BindCodeBean data) {
                bean.set(data);
            }
        });
        // This callback is not an Events, so it waits on its own reference.
        idleUntil(bean);
        assertEquals("B-7", bean.get().getBindCode());
        assertEquals("99", bean.get().getExpiryDate());
        RecordedRequest second = take();
        assertEquals("POST /v1/auth/get_bind_code HTTP/1.1", second.getRequestLine());
        // A call with no arguments still sends an empty JSON object as its body.
        assertEquals("{}", second.getBody().readUtf8());
    }

    @Test
    public void errorCodeGoesToOnFailWithTheCodeAndTheData() throws Exception {
        server.enqueue(json("{\"code\":\"10010\",\"message\":\"locked\",\"data\":{\"retry\":3}}"));
        Events withData = new Events();
        TclSmartManager.getSettingManager().userInfo(withData);
        withData.await();
        // Both failure callbacks fire when the reply has data, the two-argument one first.
        assertEquals(Arrays.asList("fail 10010 locked", "failData 10010 {\"retry\":3}"), withData.log);

        server.enqueue(json("{\"code\":\"10011\",\"message\":\"bad\"}"));
        Events noData = new Events();
        TclSmartManager.getSettingManager().userInfo(noData);
        noData.await();
        // Without data, only the two-argument onFail fires.
        assertEquals(Arrays.asList("fail 10011 bad"), noData.log);
    }

    @Test
    public void http408And504AreTimeoutsOtherHttpErrorsFail() throws Exception {
        // OkHttp itself sends a request again once after a 408.
        server.enqueue(new MockResponse().setResponseCode(408));
        server.enqueue(new MockResponse().setResponseCode(408));
        server.enqueue(new MockResponse().setResponseCode(504));
        server.enqueue(new MockResponse().setResponseCode(500));
        // Traced through the queue: call 1 gets 408 and its automatic retry gets the second 408,
        // giving timeout. Call 2 gets 504, giving timeout. Call 3 gets 500, giving "fail 500".
        for (String expected : new String[]{"timeout", "timeout", "fail 500"}) {
            Events events = new Events();
            TclSmartManager.getSettingManager().userInfo(events);
            events.await();
            // Exactly one callback per call, with no success or duplicate after the error.
            assertEquals(1, events.log.size());
            assertTrue(events.log.get(0), events.log.get(0).startsWith(expected));
        }
    }

    @Test
    public void awsAppType100AsksV2PathsAndTheOthersV1() throws Exception {
        server.enqueue(json("{\"code\":\"0\",\"data\":{}}"));
        Events report = new Events();
        TclSmartManager.getUserManger().reportInfo(report);
        report.await();
        // Set up with app type 0, so the path stays on v1.
        assertEquals("/v1/auth/report_info", take().getPath());

        // Re-initialising with app type 100 switches later calls to v2 paths.
        initSdk(100);
        server.enqueue(json("{\"code\":\"0\",\"data\":{}}"));
        Events info = new Events();
        TclSmartManager.getSettingManager().userInfo(info);
        info.await();
        assertEquals("/v2/auth/user_info", take().getPath());
        // only the version segment changes, also at the start of a relative path
        assertEquals("/api/v2/dev1", new UrlPathReWriter(false).rewriteUrl("/api/v1/dev1"));
        assertEquals("v2/thing/status", new UrlPathReWriter(false).rewriteUrl("v1/thing/status"));
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheCallCarriesIt() throws Exception {
        UserManger user = (UserManger) TclSmartManager.getUserManger();
        user.setUserId("u1");
        user.setAccesstoken("old");
        user.setRefreshToken("r1");
        // Expiry one minute ahead, so no refresh is expected: the call carries the old token and
        // the server sees one request.
        user.setExpireTime(String.valueOf(System.currentTimeMillis() + 60000));
        server.enqueue(json("{\"code\":\"0\",\"data\":{}}"));
        Events fresh = new Events();
        TclSmartManager.getSettingManager().userInfo(fresh);
        fresh.await();
        assertEquals("old", take().getHeader("accessToken"));
        assertEquals(1, server.getRequestCount());

        user.setExpireTime(String.valueOf(System.currentTimeMillis() - 1000));
        String newExpiry = String.valueOf(System.currentTimeMillis() + 3600000);
        // Queued in the order consumed: the refresh reply first, then the user_info reply.
        server.enqueue(json("{\"code\":\"0\",\"data\":{\"accessToken\":\"new\",\"expiryDate\":\"" + newExpiry + "\"}}"));
        server.enqueue(json("{\"code\":\"0\",\"data\":{}}"));
        Events expired = new Events();
        TclSmartManager.getSettingManager().userInfo(expired);
        expired.await();
        RecordedRequest refresh = take();
        assertEquals("POST /v1/auth/refresh_token HTTP/1.1", refresh.getRequestLine());
        JSONObject body = new JSONObject(refresh.getBody().readUtf8());
        assertEquals("u1", body.getString("userId"));
        assertEquals("r1", body.getString("refreshToken"));
        RecordedRequest call = take();
        assertEquals("/v1/auth/user_info", call.getPath());
        assertEquals("new", call.getHeader("accessToken"));
        // The refresh reply's token and expiry are stored on the user manager as well as sent on
        // the call.
        assertEquals("new", user.getAccessToken());
        assertEquals(newExpiry, user.getExpireTime());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private RecordedRequest take() throws InterruptedException {
        // Waits up to five seconds; a missing request fails the test here rather than as a null
        // later.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request reached the server", request != null);
        return request;
    }

    /** Replies come through RxAndroid on the main looper: run it until the callback has fired. */
    private static void idleUntil(AtomicReference<?> done) throws InterruptedException {
        // Gives the looper up to ten seconds to deliver the callback.
        MqttHost.await("the callback", 10000, () -> done.get() != null);
    }

    /** A String callback, as the app's screens pass to userInfo, logging what reaches it. */
    private static class Events extends IHttpBaseResponse<String> {
        /**
         * Entries are kept in the order the callbacks fired, which the tests compare exactly.
         */
        final List<String> log = new ArrayList<>();
        /**
         * Stays null until onSuccess, the two-argument onFail or onTimeout runs. The
         * three-argument onFail does not set it, so await() ends on the two-argument onFail.
         */
        final AtomicReference<Boolean> called = new AtomicReference<>();

        @Override
        public void onSuccess(String data) {
            log.add("success " + data);
            called.set(true);
        }

        @Override
        public void onFail(String message, int code) {
            log.add("fail " + code + " " + message);
            called.set(true);
        }

        @Override
        public void onFail(String message, int code, String data) {
            log.add("failData " + code + " " + data);
        }

        @Override
        public void onTimeout() {
            log.add("timeout");
            called.set(true);
        }

        void await() throws InterruptedException {
            idleUntil(called);
        }
    }
}
