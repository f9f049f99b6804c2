// Host stand-in (test scope): the cloud stand-in's paths that only an AWS build (appType 100) calls: its AWS IoT endpoint, the phone's report and the token exchange for AWS credentials.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * What AwsServiceManager asks the cloud for. The AWS cloud's token (saasToken) is the access token
 * of the user's session, which every other path takes; with it come the user's Cognito identity and
 * a login token for it, from which the SDK gets AWS credentials (AwsCloud, the AWS stand-in).
 */
final class AwsRoutes {

    /**
     * The AWS IoT MQTT endpoint named to the app. The SDK reads the region (ap-south-1) from the
     * name; the name resolves nowhere (the .invalid domain), as no MQTT stand-in is served for it.
     */
    static final String MQTT_ENDPOINT = "wss://iot.stand-in.ap-south-1.invalid";

    /** The AWS cloud's code for a refresh token it does not take (the SDK then ends the session). */
    static final int REFRESH_TOKEN_EXPIRED = 10031;

    private final CloudData data;

    private AwsRoutes(CloudData data) {
        this.data = data;
    }

    static void install(Cloud cloud) {
        AwsRoutes r = new AwsRoutes(cloud.data);
        cloud.route("/v2/auth/get_endpoint", r::endpoint);
        cloud.route("/v2/auth/report_info", r::report);
        cloud.route("/v2/auth/refresh_tokens", r::refreshTokens);
    }

    /** GET, logged in: {mqttEndpoint}. */
    private JsonElement endpoint(Call call) throws CloudException {
        call.session();
        JsonObject o = new JsonObject();
        o.addProperty("mqttEndpoint", MQTT_ENDPOINT);
        return o;
    }

    /** {sysInfo}, logged in: taken. */
    private JsonElement report(Call call) throws CloudException {
        call.session();
        call.need("sysInfo");
        return null;
    }

    /**
     * {lang, userId, refreshToken, appId}: for the user's current session, {saasToken, identityId,
     * token}; another refresh token gives the AWS code for an expired one.
     */
    private JsonElement refreshTokens(Call call) throws CloudException {
        CloudData.Session s = data.sessionsByRefresh.get(call.need("refreshToken"));
        if (s == null || s.replaced || !s.userId.equals(call.need("userId"))) {
            throw new CloudException(REFRESH_TOKEN_EXPIRED, "refresh token expired");
        }
        JsonObject o = new JsonObject();
        o.addProperty("saasToken", s.accessToken);
        // The user's Cognito identity: one a user, in the region of the endpoint.
        o.addProperty("identityId", "ap-south-1:" + s.userId);
        o.addProperty("token", UUID.randomUUID().toString());
        return o;
    }
}
