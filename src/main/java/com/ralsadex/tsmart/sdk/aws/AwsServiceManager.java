/*
 * Keeps one MQTT session to AWS IoT for the SDK. init checks and stores the refresh token, user
 * name and language, then fetches the broker endpoint from the server and keeps its host.
 * connectIfNeed then opens or forcibly reopens the MQTT connection with Cognito credentials.
 * Status reports from the MQTT client are stored in mStatus and forwarded to registered listeners,
 * and an unexpected loss or a reconnect starts a server check for a login conflict. Publishing
 * runs on one background thread over the IoT data HTTPS API, and token refresh is a blocking HTTP
 * call whose saas token is sent as the header of later requests.
 */
package com.ralsadex.tsmart.sdk.aws;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttSubscriptionStatusCallback;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.amazonaws.services.iotdata.model.PublishRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.aws.api.AwsEvent;
import com.ralsadex.tsmart.sdk.aws.api.AwsEventCallback;
import com.ralsadex.tsmart.sdk.aws.api.AwsInitCallback;
import com.ralsadex.tsmart.sdk.aws.api.AwsMsgPublishCallback;
import com.ralsadex.tsmart.sdk.aws.api.AwsNewMessageCallback;
import com.ralsadex.tsmart.sdk.aws.api.AwsService;
import com.ralsadex.tsmart.sdk.aws.api.AwsSubscribeCallback;
import com.ralsadex.tsmart.sdk.aws.api.MqttConnectStatusCallback;
import com.ralsadex.tsmart.sdk.aws.api.RefreshTokenResult;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.utils.LoginUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.OkhttpProvider;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton created lazily through InstanceHolder; the constructor is private, so every caller
 * shares the same connection, topics and listeners through getInstance.
 */
public class AwsServiceManager implements AwsService {

    private static final String TAG = "AwsServiceManager";

    /**
     * The MQTT client id is this prefix plus the user name, so user name "user42" connects as
     * "u@user42".
     */
    private static final String CLIENT_ID_PREFIX = "u@";
    private static final String KEY_MQTT_EDNPOINT = "mqttEndpoint";
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";
    private static final String KEY_ACCESTOKEN = "accessToken";
    private static final String KEY_DID = "did";
    /**
     * Business code in a refresh_tokens response body that marks the refresh token as expired;
     * genNewToken and refreshToken both test for it.
     */
    private static final int CODE_REFRESH_TOKEN_EXPIRED = 10031;
    /**
     * Business code inside a 403 body from get_endpoint; only this code leads checkConflict on to
     * compare device ids.
     */
    private static final int CODE_WRONG_TOKEN = 10021;

    /**
     * Holder idiom: the JVM builds INSTANCE when getInstance first touches this class, which gives
     * thread-safe lazy creation without locking.
     */
    private static class InstanceHolder {
        private static final AwsService INSTANCE = new AwsServiceManager();
    }

    /**
     * Built on first use in genProvider and shared by the MQTT connect, shadow reads and HTTPS
     * publishes; clearResource clears and nulls it so the next use builds a fresh one.
     */
    private CognitoCachingCredentialsProvider mCredentialsProvider;
    private AwsConnConfigProvider mInfoProvider;
    /**
     * Maps each topic to one wrapper per owner. It is filled by the owner overload of subscribe
     * and read when a message arrives on a subscription that has no direct callback.
     */
    private final Map<String, Set<TopicWrapper>> mTopics = new ConcurrentHashMap<>();

    /**
     * Created by the first connectMqtt and set to null by disconnectInternal; subscribe and
     * unsubscribe calls return early while it is null.
     */
    private AWSIotMqttManager mManager;
    /**
     * Guard so that only one reconnect runs at a time. reconnect sets it to true, and every status
     * callback from the MQTT client sets it back to false.
     */
    private final AtomicBoolean isReconnect = new AtomicBoolean(false);

    /**
     * Last refresh result; refreshToken reads and writes it inside synchronized(this).
     */
    private volatile NetResp<RefreshTokenResult> mNetResp;

    private AwsEventCallback mEventCallback;

    /**
     * A single thread, so publishes leave the caller's thread and run one after another in the
     * order they were submitted.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Saas token from the last successful genNewToken. getSaasToken returns it, and
     * checkLoginConflict sends it as the accessToken header.
     */
    private String mSassToken;

    /**
     * Pairs the server's business code with the parsed data; genNewToken uses 500 for HTTP or
     * parse failures that produced no server code.
     */
    private static class NetResp<T> {
        int code;
        T data;

        NetResp(int code, T data) {
            this.code = code;
            this.data = data;
        }
    }

    /**
     * Concurrent set so that listeners can be added or removed while notifyStatusChange is
     * iterating; adding the same listener twice keeps only one entry.
     */
    private final Set<MqttConnectStatusCallback> mStatusCallbacks =
            Collections.newSetFromMap(new ConcurrentHashMap<MqttConnectStatusCallback, Boolean>());

    /**
     * Set just before a deliberate disconnect so the ConnectionLost that follows is not treated as
     * unexpected; the first ConnectionLost resets it.
     */
    private volatile boolean disconnectByUser = false;
    /**
     * Becomes true on the first Connected after the last disconnectInternal, so the push service
     * starts only once per session.
     */
    private volatile boolean initialized = false;
    /**
     * Starts as ConnectionLost so isNotConnected is true and the first connectIfNeed actually
     * connects.
     */
    private volatile AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus mStatus
            = AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost;

    private final PushServiceImpl mPushService = new PushServiceImpl();

    @Override
    public void addConnectCallback(MqttConnectStatusCallback callback) {
        mStatusCallbacks.add(callback);
    }

    @Override
    public void removeConnectCallback(MqttConnectStatusCallback callback) {
        mStatusCallbacks.remove(callback);
    }

    @Override
    public boolean isConnected() {
        return mStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected;
    }

    /**
     * Maps the MQTT client's status to the SDK's own status one for one, skipping null listeners;
     * any other status value is not forwarded.
     */
    private void notifyStatusChange() {
        for (MqttConnectStatusCallback callback : mStatusCallbacks) {
            if (callback != null) {
                switch (mStatus) {
                    case Connected:
                        callback.onStatusChanged(MqttConnectStatusCallback.MqttConnectStatus.Connected);
                        break;
                    case Reconnecting:
                        callback.onStatusChanged(MqttConnectStatusCallback.MqttConnectStatus.Reconnecting);
                        break;
                    case ConnectionLost:
                        callback.onStatusChanged(MqttConnectStatusCallback.MqttConnectStatus.ConnectionLost);
                        break;
                    case Connecting:
                        callback.onStatusChanged(MqttConnectStatusCallback.MqttConnectStatus.Connecting);
                        break;
                }
            }
        }

    }

    /**
     * Passed to every mManager.connect call and invoked by the MQTT client on its own thread for
     * each state change.
     */
    private final AWSIotMqttClientStatusCallback mStatusCallback = new AWSIotMqttClientStatusCallback() {
        @Override
        public void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable) {
            TLogUtils.dTag(TAG, "onStatusChanged: " + status);

            // Clearing the guard here lets a later connectIfNeed start a new reconnect once the
            // client has reported any state.
            isReconnect.set(false);
            mStatus = status;
            notifyStatusChange();

            switch (status) {
                case Connecting:
                    break;
                case ConnectionLost:
                    // Example: disconnect() sets the flag, then the client reports ConnectionLost,
                    // so the flag is cleared and no server check runs. Without the flag, a user's
                    // own logout would query the server for a conflict.
                    if (disconnectByUser) {
                        disconnectByUser = false;
                    } else {
                        TLogUtils.dTag(TAG, "意外断开连接，记录一下");
                        checkLoginConflict();
                    }
                    break;
                case Connected:
                    // A drop and auto-reconnect keeps initialized true, so the push service is not
                    // started again. Only disconnectInternal, including a forced reconnect, resets
                    // the flag.
                    if (!initialized) {
                        initialized = true;
                        mPushService.initialize(mInfoProvider.getUserName());
                    }

                    break;
                case Reconnecting:
                    // The manager retries without limit, so this check can run once for each
                    // reconnect attempt.
                    checkLoginConflict();
                    break;
            }

        }
    };

    /**
     * Runs asynchronously on OkHttp's thread. A network failure is only logged, so a conflict
     * event can come only from a received response.
     */
    private void checkLoginConflict() {
        // Asks the server with the current token whether this login is still valid
        TLogUtils.dTag(TAG, ">>> checkLoginConflict");
        String url = TclSmartSdk.getInstance().getServerUrl() + "/v2/auth/get_endpoint";

        Request request = new Request.Builder()
                .header(KEY_ACCESTOKEN, getSaasToken())
                .url(url)
                .get()
                .build();

        Call call = OkhttpProvider.obtainClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                TLogUtils.dTag(TAG, "<<< checkLoginConflict failure");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The whole body is read as a string, which also closes it, before checkConflict
                // parses it.
                String result = response.body().string();
                checkConflict(response, result);
            }
        });
    }

    /**
     * Only a 403 is examined. Any other HTTP status, another business code, or a body that is not
     * JSON is ignored; optInt yields 0 when "code" is absent.
     */
    private void checkConflict(@NonNull Response response, String result) {
        if (response.code() == 403) {
            try {
                JSONObject object = new JSONObject(result);
                int code = object.optInt(KEY_CODE);
                TLogUtils.dTag(TAG, "403 情况下的业务错误码 : " + code);
                if (code == CODE_WRONG_TOKEN) {
                    String did = object.optString(KEY_DID);
                    // The conflict is ignored when the server names this device's own id. An
                    // empty did, or another device's id, leads to LOGIN_CONFLICT.
                    boolean hasConf = !TextUtils.isEmpty(did) && did.equals(LoginUtil.getUniquePsuedoID());
                    if (hasConf) {
                        // 被自己刷了token
                        TLogUtils.dTag(TAG, "token被自己刷了，忽略");
                    } else {
                        // 被挤下线了
                        TLogUtils.dTag(TAG, "被挤下线!!!");
                        // dispatchEvent notifies the event callback and then calls disconnect,
                        // which also drops credentials, status listeners and topic wrappers.
                        dispatchEvent(AwsEvent.LOGIN_CONFLICT);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the SDK context, so the SDK singleton must be set up before getInstance is first
     * called.
     */
    private AwsServiceManager() {
        mInfoProvider = new AwsConnConfigProvider(TclSmartSdk.getInstance().getContext());
    }


    public static AwsService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each argument is checked in turn and an IllegalArgumentException is thrown for the first bad
     * one. The values go into the config provider, and then the endpoint is fetched. No MQTT
     * connection is opened here; connectIfNeed does that.
     */
    @Override
    public void init(String refreshToken,
                     String userName,
                     String lang,
                     AwsInitCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        if (TextUtils.isEmpty(refreshToken)) {
            throw new IllegalArgumentException("refreshToken is empty");
        }

        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("username is empty");
        }

        if (TextUtils.isEmpty(lang)) {
            throw new IllegalArgumentException("lang is empty");
        }

        mInfoProvider.withLang(lang);
        mInfoProvider.withRefreshToken(refreshToken);
        mInfoProvider.withUserName(userName);

        // 确定用哪个broker,通过接口获取不同的终端节点,发送 上报用户信息给服务器
        getBroker(callback);
    }

    /**
     * On success it stores the endpoint host, fires reportInfo and calls onSuccess. A JSON error,
     * including a missing mqttEndpoint key, becomes onError(10001, ...), and a failed request
     * passes the server's code and message through.
     */
    private void getBroker(final AwsInitCallback callback) {
        TLogUtils.dTag(TAG, "getBroker >>> ");
        TclSmartManager.getIotManager().getEndPoint(new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                TLogUtils.dTag(TAG, "getBroker success: " + data);

                try {

                    JSONObject jsonObject = new JSONObject(data);
                    String endPoint = jsonObject.getString(KEY_MQTT_EDNPOINT);
                    // Only the host is kept, so a returned value with a scheme and port stores
                    // just its host name; connectMqtt hands that host to AWSIotMqttManager.
                    Uri uri = Uri.parse(endPoint);

                    mInfoProvider
                            .withEndPoint(uri.getHost())
                            .commit();


                    // Fire-and-forget: init reports success without waiting for this report, and
                    // the report's result is ignored.
                    reportInfo();

                    callback.onSuccess();

                } catch (JSONException e) {
                    TLogUtils.dTag(TAG, "getBroker parse json error: " + e.getMessage());
                    e.printStackTrace();
                    callback.onError(10001, ExceptionHelper.get(10001));
                }
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                TLogUtils.dTag(TAG, "getBroker fail " + msg);
                callback.onError(code, msg);
            }
        });
    }

    private void reportInfo() {
        TLogUtils.dTag(TAG, "reportInfo");
        TclSmartManager.getUserManger().reportInfo(new IHttpBaseResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }


    /**
     * Needs the user name and endpoint stored by init. The manager is built once and reused until
     * disconnectInternal drops it, and each call connects again with the shared credentials
     * provider.
     */
    private void connectMqtt() {
        TLogUtils.dTag(TAG, "connectMqtt");
        if (mManager == null) {
            mManager = new AWSIotMqttManager(CLIENT_ID_PREFIX + mInfoProvider.getUserName(), mInfoProvider.getEndPoint());

            // keep-alive
            final int keepAlive = 40;
            mManager.setKeepAlive(keepAlive);

            // -1 lets the AWS manager retry automatic reconnection without limit, with each
            // attempt reported as Reconnecting.
            mManager.setMaxAutoReconnectAttempts(-1);
        }

        mManager.connect(genProvider(), mStatusCallback);
    }

    /**
     * Acts only when the state is ConnectionLost or Reconnecting and an endpoint exists, and then
     * always forces a teardown. Example: while Reconnecting, disconnectInternal drops the old
     * manager and clears initialized, a new manager connects, and the next Connected starts the
     * push service again.
     */
    @Override
    public void connectIfNeed() {
        boolean needConnect = isNotConnected();

        TLogUtils.dTag(TAG, "current mqtt state: " + mStatus);

        if (needConnect && checkEndPoint()) {
            reconnect(true);
        }
    }

    /**
     * 检查endpoint
     *
     * @return true 继续连接, false 结束后面的连接动作。
     */
    private boolean checkEndPoint() {
        // An empty endpoint stops the connect: REFRESH_TOKEN_EXPIRED is dispatched, which also
        // runs disconnect, and false is returned.
        final String endPoint = mInfoProvider.getEndPoint();
        TLogUtils.dTag(TAG, "checkEndPoint: " + endPoint);

        if (TextUtils.isEmpty(endPoint)) {
            /**
             * 一旦endPoint == EMPTY，就无法继续连接
             */
            TLogUtils.dTag(TAG, "endPoint is empty,exit to login ");
            dispatchEvent(AwsEvent.REFRESH_TOKEN_EXPIRED);
            return false;
        }

        return true;
    }

    /**
     * Connecting and Connected both count as connected here, so a connection already in progress
     * is not restarted.
     */
    private boolean isNotConnected() {
        return mStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost
                || mStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting;
    }


    /**
     * One Cognito provider for every AWS call, fixed to AP_SOUTH_1, the same region the data
     * clients use.
     */
    private AWSCredentialsProvider genProvider() {
        if (mCredentialsProvider == null) {
            TLogUtils.dTag(TAG, "create new credentials");
            mCredentialsProvider = new CognitoCachingCredentialsProvider(
                    TclSmartSdk.getInstance().getContext(),
                    new TclIdentityProvider(),
                    Regions.AP_SOUTH_1);
        }
        return mCredentialsProvider;
    }

    /**
     * A non-null callback gets the messages directly. A null callback, as passed by the owner
     * overload, fans each message out to every wrapper held for the topic. Subscription success
     * and failure are discarded.
     */
    @Override
    public void subscribe(final String topic, final AwsNewMessageCallback callback) {
        subscribeWithState(topic, new AwsSubscribeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onMessageArrived(String topic, String payload) {

                if (callback != null) {
                    callback.onMessageArrived(topic, payload);
                } else {

                    // The wrappers are looked up on each message, so owners added or removed later
                    // are honoured without subscribing again.
                    Set<TopicWrapper> wrappers = mTopics.get(topic);
                    if (wrappers == null || wrappers.isEmpty()) {
                        return;
                    }

                    for (TopicWrapper wrapper : wrappers) {
                        TLogUtils.dTag(TAG, "dispatch msg on " + wrapper.unique);
                        wrapper.callback.onMessageArrived(topic, payload);
                    }
                }

            }
        });
    }

    /**
     * A null callback throws. Without a manager, meaning before connecting or after disconnect,
     * the call is only logged and the callback hears neither success nor failure.
     */
    @Override
    public void subscribeWithState(final String topic, final AwsSubscribeCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }

        if (mManager == null) {
            TLogUtils.wTag(TAG, "subscribeWithState: mManager == null");
            return;
        }

        TLogUtils.dTag(TAG, "subscribeWithState start: " + topic);

        try {
            // Always QoS 1, whatever the caller needs.
            mManager.subscribeToTopic(topic, AWSIotMqttQos.QOS1,
                    new AWSIotMqttSubscriptionStatusCallback() {
                        @Override
                        public void onSuccess() {
                            TLogUtils.iTag(TAG, "subscribeWithState success: " + topic);

                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                            TLogUtils.iTag(TAG, "subscribeWithState failure: " + topic);
                            callback.onFailure(throwable);
                        }
                    },
                    new AWSIotMqttNewMessageCallback() {
                        @Override
                        public void onMessageArrived(final String topic, final byte[] data) {
                            // The payload bytes are decoded with the platform default charset.
                            final String payload = new String(data);

                            TLogUtils.iTag(TAG, "onMessageArrived: " + payload);
                            callback.onMessageArrived(topic, payload);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            TLogUtils.eTag(TAG, "subscribeWithState error: " + e.getMessage());
            // Exceptions thrown by the client during the subscribe call reach the caller through
            // onFailure instead of being thrown.
            callback.onFailure(e);
        }

    }


    /**
     * Each call with an owner adds a wrapper keyed by owner.hashCode() and then subscribes on the
     * broker again, even when the topic is already subscribed. A null owner adds no wrapper, so
     * messages reach only the wrappers already registered.
     */
    @Override
    public void subscribe(String topic, Object owner, AwsNewMessageCallback callback) {

        if (owner != null) {
            Set<TopicWrapper> wrappers = mTopics.get(topic);
            if (wrappers == null) {
                // The wrapper set for a topic is created with its first owner; it is a concurrent
                // set so message fan-out can iterate while owners change.
                wrappers = Collections.newSetFromMap(new ConcurrentHashMap<TopicWrapper, Boolean>());
                mTopics.put(topic, wrappers);
            }

            wrappers.add(new TopicWrapper(topic, owner.hashCode(), callback));

            TLogUtils.dTag(TAG, "add a listener on " + owner.hashCode());
        }

        subscribe(topic, null);
    }

    /**
     * Does nothing without a manager, only logs failures, and leaves mTopics untouched.
     */
    @Override
    public void unSubscribe(String topic) {
        if (mManager != null) {
            try {
                TLogUtils.dTag(TAG, "unSubscribe: " + topic);

                mManager.unsubscribeTopic(topic);
            } catch (Exception e) {
                TLogUtils.dTag(TAG, "unSubscribe error: " + topic);
                e.printStackTrace();
            }
        }
    }


    /**
     * Removes the first wrapper whose key equals the owner's hash as a string. When the last one
     * is gone, the broker subscription and the map entry go too. Example: with two owners on a
     * topic, removing one keeps the subscription and removing the second ends it. A null owner
     * unsubscribes at once but leaves the wrappers.
     */
    @Override
    public void unSubscribe(String topic, Object owner) {
        if (owner != null) {
            Set<TopicWrapper> wrappers = mTopics.get(topic);
            if (wrappers == null || wrappers.isEmpty()) {
                return;
            }

            Iterator<TopicWrapper> iterator = wrappers.iterator();
            TopicWrapper unique;
            while (iterator.hasNext()) {
                unique = iterator.next();
                if (unique.unique.equals(String.valueOf(owner.hashCode()))) {
                    iterator.remove();
                    TLogUtils.dTag(TAG, "remove a listener on " + unique.unique);
                    break;
                }
            }

            if (wrappers.isEmpty()) {
                unSubscribe(topic);
                mTopics.remove(topic);
            }
        } else {
            unSubscribe(topic);
        }
    }


    /**
     * Full teardown. After it, status listeners added through addConnectCallback and owner
     * registrations are gone and must be added again.
     */
    @Override
    public void disconnect() {
        TLogUtils.dTag(TAG, "disconnect to exit ...");
        disconnectInternal();

        clearResource();
    }

    private void clearResource() {
        if (mCredentialsProvider != null) {
            // Clears the cached Cognito identity and credentials, so the next genProvider starts
            // from nothing.
            mCredentialsProvider.clear();
            mCredentialsProvider = null;
        }

        mInfoProvider.clear();

        mStatusCallbacks.clear();

        mTopics.clear();
    }

    /**
     * The flag is set only when a manager exists, because only then does a ConnectionLost follow;
     * nulling the manager makes the next connectMqtt build a new one from the current user name
     * and endpoint.
     */
    private void disconnectInternal() {
        initialized = false;

        if (mManager != null) {
            disconnectByUser = true;
            mManager.disconnect();
            mManager = null;
        }
    }

    /**
     * Makes a blocking network request on the caller's thread and returns the shadow document as a
     * default-charset string, or "" after an AmazonClientException.
     */
    @Override
    public String getThingShadow(String uid) {
        TLogUtils.dTag(TAG, "getThingShadow: " + uid);
        AWSIotDataClient mIotAndroidClient;
        GetThingShadowRequest getThingShadowRequest;
        GetThingShadowResult result = null;

        try {

            getThingShadowRequest = new GetThingShadowRequest();
            getThingShadowRequest.setThingName(uid);

            mIotAndroidClient = new AWSIotDataClient(genProvider());
            mIotAndroidClient.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
            result = mIotAndroidClient.getThingShadow(getThingShadowRequest);

            return new String(result.getPayload().array());

        } catch (AmazonClientException ex) {
            ex.printStackTrace();

            TLogUtils.dTag(TAG, "getThingShadow error: " + ex.getMessage());

        }

        return "";
    }

    /**
     * compareAndSet lets only one caller in until the next status callback clears the flag. With
     * actually=true the existing manager is torn down before the new connect.
     */
    private void reconnect(boolean actually) {
        if (isReconnect.compareAndSet(false, true)) {
            if (initialized) {
                TLogUtils.dTag(TAG, "reconnect...");
            } else {
                TLogUtils.dTag(TAG, "first connect...");
            }


            if (actually) {
                TLogUtils.dTag(TAG, "force reconnect");
                disconnectInternal();
            }

            connectMqtt();
        }
    }


    /**
     * Returns at once; the HTTPS publish runs later on mExecutor with the given topic and qos.
     */
    @Override
    public void publish(final byte[] data,
                        final String topic,
                        final int qos,
                        final AwsMsgPublishCallback callback) {

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                publishWithHttps(data, topic, qos);
            }
        });
    }

    private void publishWithMqtt(final byte[] data, final String topic, int qos) {
        TLogUtils.dTag(TAG, "publishWithMqtt start : {data = " + new String(data) + ",topic = "
                + topic + "}");

        try {
            mManager.publishData(data, topic, qos == 1 ? AWSIotMqttQos.QOS1 : AWSIotMqttQos.QOS0,
                    new AWSIotMqttMessageDeliveryCallback() {
                        @Override
                        public void statusChanged(MessageDeliveryStatus status,
                                                  Object package_info) {
                            if (status == MessageDeliveryStatus.Success) {
                                TLogUtils.dTag(TAG, "publishWithMqtt success");
                            } else {
                                TLogUtils.dTag(TAG, "publishWithMqtt fail");
                            }
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new data client for each publish, sharing the credentials provider; an
     * AmazonClientException is only logged and is not passed to the caller.
     */
    private void publishWithHttps(byte[] data, String topic, int qos) {
        try {
            PublishRequest publishRequest = new PublishRequest()
                    .withTopic(topic)
                    .withPayload(ByteBuffer.wrap(data))
                    .withQos(qos);

            AWSIotDataClient iotDataClient = new AWSIotDataClient(genProvider());
            iotDataClient.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
            iotDataClient.publish(publishRequest);

             TLogUtils.iTag(TAG, "publishWithHttps success: " + publishRequest);


        } catch (AmazonClientException e) {
            e.printStackTrace();
            TLogUtils.wTag(TAG, "publishWithHttps error: " + e.getMessage());
        }
    }


    /**
     * A null payload is logged and dropped; otherwise the text is encoded with the platform
     * default charset and published with QoS 1.
     */
    @Override
    public void publishString(String data, String topic) {

        if (data == null) {
            TLogUtils.iTag(TAG, "data == null");
            return;
        }

        publish(data.getBytes(), topic, 1, null);
    }

    /**
     * Blocking. The lock serializes concurrent callers around genNewToken. An expired refresh
     * token dispatches REFRESH_TOKEN_EXPIRED, which disconnects, and returns null; other failures
     * also return null.
     */
    @Override
    public RefreshTokenResult refreshToken() {
        mNetResp = null;

        NetResp<RefreshTokenResult> netResp;
        synchronized (this) {
            netResp = mNetResp;
            if (netResp == null) {
                netResp = genNewToken();
                mNetResp = netResp;
            }
        }

        if (netResp.code == CODE_REFRESH_TOKEN_EXPIRED) {
            dispatchEvent(AwsEvent.REFRESH_TOKEN_EXPIRED);
        }

        return netResp.data;
    }

    /**
     * Returns "" instead of null before any successful refresh; synchronized on the same monitor
     * that refreshToken holds while genNewToken updates the field.
     */
    @Override
    public synchronized String getSaasToken() {
        return !TextUtils.isEmpty(mSassToken) ? mSassToken : "";
    }

    /**
     * Posts the JSON body from getRefreshTokenParam. Example: HTTP 200 with code 0 and a data
     * object gives NetResp(0, parsed result). A 200 without a data object throws at toString(),
     * and the catch turns that into 500, as it does for any non-2xx status.
     */
    private NetResp<RefreshTokenResult> genNewToken() {

        String url = TclSmartSdk.getInstance().getServerUrl() + "/v2/auth/refresh_tokens";

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(
                        MediaType.parse("application/json"),
                        getRefreshTokenParam()))
                .build();

        try {
            Response response = OkhttpProvider.obtainClient().newCall(request).execute();

            if (response.isSuccessful()) {
                String result = response.body().string();
                JSONObject object = new JSONObject(result);
                int code = object.optInt(KEY_CODE);

                TLogUtils.dTag(TAG, "refreshToken code: " + code);

                if (code == CODE_REFRESH_TOKEN_EXPIRED) {
                    TLogUtils.dTag(TAG, "refreshToken expired !!!");
                    return new NetResp<>(code, null);
                } else {
                    JSONObject dataObject = object.optJSONObject(KEY_DATA);
                    String data = dataObject.toString();
                    RefreshTokenResult resp = new Gson().fromJson(data, RefreshTokenResult.class);

                    // Storing the token here means checkLoginConflict and getSaasToken pick up the
                    // new token without any other call.
                    mSassToken = resp.getSaasToken();

                    return new NetResp<>(code, resp);
                }
            }
            response.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new NetResp<>(500, null);
    }


    /**
     * Every event is followed by a full disconnect. The callback runs on whatever thread found the
     * condition, such as OkHttp's or the MQTT client's.
     */
    private void dispatchEvent(AwsEvent event) {
        if (mEventCallback != null) {
            mEventCallback.onEvent(event, null);
        }

        disconnect();
    }

    /**
     * The language comes from the device locale, not from the lang given to init, and falls back
     * to "en" when empty. Example: a French locale sends "fr".
     */
    private String getRefreshTokenParam() {
        JsonObject jsonObject = new JsonObject();

        String lang = Locale.getDefault().getLanguage();

        jsonObject.addProperty("lang", TextUtils.isEmpty(lang) ? "en" : lang);
        jsonObject.addProperty("userId", mInfoProvider.getUserName());
        jsonObject.addProperty("refreshToken", mInfoProvider.getRefreshToken());
        jsonObject.addProperty("appId", TclSmartSdk.getInstance().getAppId());

        return jsonObject.toString();
    }

    @Override
    public void sendAwsMessageToTopic(String topic,
                                      String msg,
                                      AwsMsgPublishCallback callback) {
        if (msg == null) {
            throw new IllegalArgumentException("msgBody == null");
        }

        // The topic argument is used as the thing name. Example: "abc" gives
        // "$aws/things/abc/shadow/update".
        String shadowTopic = String.format(Locale.getDefault(), "$aws/things/%s/shadow/update", topic);

        publish(msg.getBytes(), shadowTopic, 1, callback);
    }

    /**
     * Only one event callback is kept; a later call replaces it, and null stops events while
     * teardown still happens.
     */
    @Override
    public void setEventCallback(AwsEventCallback callback) {
        mEventCallback = callback;
    }

    /**
     * Push listeners live in the push service, which this class starts on the first Connected of
     * each session.
     */
    @Override
    public void addPushCallback(AwsNewMessageCallback callback) {
        mPushService.addPushCallback(callback);
    }

    @Override
    public void removePushCallback(AwsNewMessageCallback callback) {
        mPushService.removePushCallback(callback);
    }

}
