package com.ralsadex.tsmart.user;

import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.user.activity.TaccLoginActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.util.List;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Steps of the third-party login jobs' tests, beside {@link UserSteps}: the QQ login, a second
 * phone on the same account, and the requests the cloud stand-in answered.
 */
final class QqLoginSteps {

    private QqLoginSteps() {
    }

    /** Taps QQ on the login screen (ShareSDK's stand-in signs its user in): ends on the main screen, logged in. */
    static SmartMainActivity qqLogin(TaccLoginActivity login) throws Exception {
        UserSteps.tap(login, R.id.image_third_login_qq);
        UserSteps.await("MQTT after the QQ login", () -> MqttManager.getInstance().isConnected() && login.isFinishing());
        return UserSteps.follow(SmartMainActivity.class);
    }

    /**
     * Another phone logs in to the same QQ account: its third-party login over REST, then its MQTT
     * connection under the user's client id. Returns that phone's MQTT client.
     */
    static MqttClient otherPhoneLogsInWithQq() throws Exception {
        PlatformDb qq = ShareSDK.getPlatform(QQ.NAME).getDb();
        return otherPhoneLogsIn("/v1/auth/th_user_login", new JSONObject().put("type", "2").put("unionId", qq.get("unionid"))
                .put("thirdPartyId", qq.getUserId()).put("thirdPartyToken", qq.getToken()));
    }

    /** Another phone logs in to the same account through that login path with those fields, as otherPhoneLogsInWithQq. */
    static MqttClient otherPhoneLogsIn(String path, JSONObject body) throws Exception {
        body.put("sysInfo", new JSONObject().put("model", "OtherPhone"));
        Request request = new Request.Builder().url(TestApplication.cloud().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        JSONObject data;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            data = new JSONObject(response.body().string()).getJSONObject("data");
        }
        String userId = data.getString("userId");
        MqttClient client = new MqttClient(data.getString("loadBalance"), userId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(userId);
        options.setPassword(data.getString("accessToken").toCharArray());
        client.connect(options);
        return client;
    }

    static int requestCount() {
        return TestApplication.cloud().requests().size();
    }

    /** The requests the cloud stand-in answered from that count on, each as "path code". */
    static List<String> requestsSince(int from) {
        List<String> all = TestApplication.cloud().requests();
        return all.subList(from, all.size());
    }
}
