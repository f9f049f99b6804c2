/*
 * The test runs an AWS build (app type 100) from registration to a device-panel shadow update
 * against the test host's AWS and REST clouds. It polls their logs through answered and the
 * AwsCloud queries. initSdk must run before the login screens so that the login takes the AWS
 * path. After the login, a JsImpModule publishes to a thing's shadow topic and reads the shadow
 * back. tearDown disconnects the shared AWS service so its state does not carry into later tests.
 */
package com.ralsadex.tsmart.sdk.aws;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.host.AwsCloud;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpModule;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AwsIotJobTest {

    @After
    public void tearDown() {
        // This runs even when the test fails, so a half-open AWS service is not left behind for
        // later tests.
        TclSmartManager.getAwsService().disconnect();
    }

    @Test
    public void anAwsBuildsLoginBringsUpAwsIotAndTheDevicePanelPublishesThroughIotData() throws Exception {
        // An AWS build (appType 100) starts its SDK so, on the same REST host setting.
        TclSmartSdk.getInstance().initSdk(RuntimeEnvironment.getApplication(), System.getProperty(BaseApplication.PROP_CLOUD),
                "", null, "YOUR_APP_ID", "YOUR_APP_KEY", 100);
        // The test's AWS cloud records credential requests per identity and payloads per topic,
        // and the awaits below poll both.
        AwsCloud aws = TestApplication.awsCloud();

        register(openLogin(startApp()), newPhone(), "abc12345");
        // The identity id awaited below is the region prefix "ap-south-1:" followed by this user
        // id.
        String userId = UserManger.getInstance().getUserId();

        // The login brings up AWS IoT: endpoint, report, then credentials of the user's identity for
        // its MQTT, whose endpoint resolves nowhere here: the connection is lost and the SDK asks the
        // cloud whether the login still holds.
        await("AWS credentials for the user's identity", () -> aws.credentialsOf("ap-south-1:" + userId) != null);
        // answered counts exact "path code" entries, so this needs at least one report_info
        // request answered with code 0.
        assertTrue(answered("/v2/auth/report_info 0") > 0);
        // Two or more answers are needed: one get_endpoint comes from the login itself, and a
        // further one marks the check after the lost connection.
        await("the check after the lost AWS MQTT connection", () -> answered("/v2/auth/get_endpoint 0") >= 2);
        // The AWS service holds the same token that the login stored as the access token.
        assertEquals(UserManger.getInstance().getAccessToken(), TclSmartManager.getAwsService().getSaasToken());
        assertFalse(TclSmartManager.getAwsService().isConnected());

        // A device panel sets a property: over IoT Data to the thing's shadow, which it reads back.
        JsImpModule module = new JsImpModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), null);
        WritableMap power = Arguments.createMap();
        power.putString("power", "on");
        WritableArray body = Arguments.createArray();
        body.pushMap(power);
        // The body is an array holding one map, and the assertion below expects that map to arrive
        // wrapped as state.desired.
        module.sendMessage("$aws/things/d1/shadow/update", body);
        await("the publish at IoT Data", () -> !aws.publishedTo("$aws/things/d1/shadow/update").isEmpty());
        // Takes the first payload published to that shadow topic.
        String published = aws.publishedTo("$aws/things/d1/shadow/update").get(0);
        // Spaces are stripped so that JSON formatting cannot fail the match; on failure the
        // payload is the assertion message.
        assertTrue(published, published.replace(" ", "").contains("{\"state\":{\"desired\":{\"power\":\"on\"}}"));

        AtomicReference<Object> shadow = new AtomicReference<>();
        // Resolve stores args[0] and reject stores the whole array, so a rejection also ends the
        // await but fails the equality below.
        module.getDeviceShadow("d1", new PromiseImpl(args -> shadow.set(args[0]), args -> shadow.set(args)));
        await("the shadow", () -> shadow.get() != null);
        // The published text is re-serialised through JSONObject, so the shadow must equal it in
        // that form and not in its raw spacing.
        assertEquals(new JSONObject(published).toString(), shadow.get());
    }

    private static int answered(String pathAndCode) {
        List<String> requests = TestApplication.cloud().requests();
        // Returns 0 when the cloud never answered that path with that code.
        return Collections.frequency(requests, pathAndCode);
    }
}
