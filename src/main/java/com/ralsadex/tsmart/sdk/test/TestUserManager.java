/*
 * Builds nested map bodies for device registration and device login and posts them through
 * HttpManager. The outcome goes to the caller's IHttpBaseResponse, wrapped by
 * HttpResponseHelper.create. Callers reach one shared instance through getInstance. Both
 * registration methods post to the register path with a fixed version block, while login fills its
 * version block from its arguments. Initializing the class also opens the private
 * SharedPreferences file named by LOGIN_SP.
 */
package com.ralsadex.tsmart.sdk.test;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.test.bean.PartitionBean;
import com.ralsadex.tsmart.sdk.test.inter.ITestUserManager;
import com.ralsadex.tsmart.sdk.test.path.TestUserUrlPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestUserManager implements ITestUserManager {
    public static final String LOGIN_SP = "tv_login_sp";
    /**
     * Runs once, when the class is initialized, so TclSmartSdk must already hold a context by the
     * first getInstance call. If getContext returns null, this line throws during class
     * initialization and the class stays unusable for the rest of the process.
     */
    private static SharedPreferences sharedPreferences = TclSmartSdk.getInstance().getContext().getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE);

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call, and
     * its class-initialization lock makes every caller see the same single instance.
     */
    private static class TestUserModelHolder {
        private static final TestUserManager instance = new TestUserManager();
    }

    public static TestUserManager getInstance() {
        return TestUserModelHolder.instance;
    }

    /**
     * Each string argument goes into the body as given. HashMap accepts null, so a null argument
     * becomes a null entry rather than failing here.
     */
    @Override
    public void deviceRegister(String bindCode, String longitude,
                               String latitude, String timezoneTime,
                               String productKey, String productSecret,
                               String did, IHttpBaseResponse<?> iHttpBaseResponse) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("longitude", longitude);
        stringMap.put("latitude", latitude);
        stringMap.put("timezoneTime", timezoneTime);
        stringMap.put("productKey", productKey);
        stringMap.put("productSecret", productSecret);
        stringMap.put("did", did);
        // The version block is fixed: main is "1.0" and partitions is a one-element list, so the
        // body nests as version → {main: "1.0", partitions: [{partitionName: "1",
        // partitionVersion: "1"}]}.
        Map<String, Object> version = new HashMap<>();
        version.put("main", "1.0");
        List<PartitionBean> list = new ArrayList<>();
        PartitionBean partitionBean = new PartitionBean();
        partitionBean.setPartitionName("1");
        partitionBean.setPartitionVersion("1");
        list.add(partitionBean);
        version.put("partitions", list);
        stringMap.put("version", version);
        // Nothing is returned; any result reaches the caller only through the wrapper that
        // HttpResponseHelper.create builds around iHttpBaseResponse.
        HttpManager.getInstance().request(HttpMethod.POST
                , RequestEntity.post(TestUserUrlPath.thing_register, stringMap)
                , HttpResponseHelper.create(iHttpBaseResponse));
    }

    /**
     * Builds the same body as deviceRegister with bindCode added, and posts it to the same
     * thing_register path with the same fixed version block.
     */
    @Override
    public void deviceCommRegister(String bindCode, String brand,
                                   String longitude, String latitude,
                                   String timezoneTime, String productKey,
                                   String productSecret, String did, IHttpBaseResponse<?> iHttpBaseResponse) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("bindCode", bindCode);
        stringMap.put("longitude", longitude);
        stringMap.put("latitude", latitude);
        stringMap.put("timezoneTime", timezoneTime);
        stringMap.put("productKey", productKey);
        stringMap.put("productSecret", productSecret);
        stringMap.put("did", did);
        Map<String, Object> version = new HashMap<>();
        version.put("main", "1.0");
        List<PartitionBean> list = new ArrayList<>();
        PartitionBean partitionBean = new PartitionBean();
        partitionBean.setPartitionName("1");
        partitionBean.setPartitionVersion("1");
        list.add(partitionBean);
        version.put("partitions", list);
        stringMap.put("version", version);
        HttpManager.getInstance().request(HttpMethod.POST
                , RequestEntity.post(TestUserUrlPath.thing_register, stringMap)
                , HttpResponseHelper.create(iHttpBaseResponse));
    }

    /**
     * Posts productKey, deviceId and refreshToken with a version block built from the arguments.
     * Unlike the registration bodies, partitions here is a single map rather than a list, giving
     * version → {main: mainVersion, partitions: {partitionName, partitionVersion}}.
     */
    @Override
    public void thingLogin(String productKey, String deviceId, String refreshToken, String mainVersion, String partitionName, String partitionVersion, IHttpBaseResponse<?> iHttpBaseResponse) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("productKey", productKey);
        stringMap.put("deviceId", deviceId);
        stringMap.put("refreshToken", refreshToken);
        Map<String, Object> version = new HashMap<>();
        version.put("main", mainVersion);
        Map<String, Object> partitions = new HashMap<>();
        partitions.put("partitionName", partitionName);
        partitions.put("partitionVersion", partitionVersion);
        version.put("partitions", partitions);
        stringMap.put("version", version);
        HttpManager.getInstance().request(HttpMethod.POST
                , RequestEntity.post(TestUserUrlPath.thing_login, stringMap)
                , HttpResponseHelper.create(iHttpBaseResponse));
    }
}
