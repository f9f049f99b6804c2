/*
 * Keeps local scene caches in step with the server: it fetches the public condition and action TSL
 * sets, the user's scene list, suggested scenes and per-product device ability descriptions, and
 * writes each into its local database. Version strings are saved in shared preferences after each
 * successful store, so later calls can skip a download whose saved version matches the version in
 * the config params. A lazily created singleton holds the scene manager from TclSmartManager, and
 * every request is asynchronous, with results handled in IHttpBaseResponse callbacks. Scene list
 * and suggestion refreshes post a SceneUpdateEvent on EventBus once the database is written.
 * Device ability sync runs on a single-thread pool, and each response is parsed on a cached
 * background thread before it is stored.
 */
package com.ralsadex.tsmart.scenes.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.bean.ConfigParamsInfo;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.scene.DeviceAbilityEntity;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntity;
import com.ralsadex.tsmart.common.bean.scene.SceneList;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneList;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.PublicTslDb;
import com.ralsadex.tsmart.common.database.SceneDataDB;
import com.ralsadex.tsmart.common.database.SceneDevAbilityDb;
import com.ralsadex.tsmart.common.database.SuggestSceneDataDB;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.common.util.DateUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.DataTypeSpec;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityDataType;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItemCondition;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItemDataType;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItemDataTypeSpec;
import com.ralsadex.tsmart.sdk.module.scene.interfaces.ISceneManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneGlobalLogicImpl {
    /**
     * Obtained once in the private constructor; every server request in this class goes through
     * this manager.
     */
    private ISceneManager iSceneManager;
    private static SceneGlobalLogicImpl mSceneGlobalLogicImpl;
    /**
     * One worker and a one-slot queue: while one ability sync runs, at most one more waits, and a
     * further submission evicts the waiting task in favour of the newest, so a burst of calls
     * collapses to the running sync plus the latest request.
     */
    private static ThreadPoolExecutor mThreadPool;
    static {
        mThreadPool = new ThreadPoolExecutor(
                1,
                1,
                60,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue(1),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }
    /**
     * Preference key for the public action TSL version last stored successfully; isNeedGet
     * compares it with the action version in the config params.
     */
    private String sceneFixPubActionVer = "scenePubActionVer";
    /**
     * Preference key for the public condition TSL version last stored successfully, compared the
     * same way with the config's condition version.
     */
    private String sceneFixPubCondVer = "scenePubCondVer";
    private SceneGlobalLogicImpl() {
        iSceneManager = TclSmartManager.getSceneManager();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SceneGlobalLogicImpl getInstance() {
        if (mSceneGlobalLogicImpl == null) {
            mSceneGlobalLogicImpl = new SceneGlobalLogicImpl();
        }
        return mSceneGlobalLogicImpl;
    }

    /**
     * 功能：条件公有TSL，获取公有条件
     */
    public String getPulicTslCondition() {
        // When the stored condition version already matches the config, no request is made and an
        // empty string comes back instead of a request tag.
        boolean needGet = isNeedGet("0");
        TLogUtils.d("getPulicTslCondition needGet = " + needGet);
        if (!needGet) {
            return "";
        }
        // Type "0" selects the condition set here. The response arrives as a raw JSON string and
        // is parsed locally by parsePublicTsl before it is stored.
        String callTag = iSceneManager.getPublicTsl("0", "0", new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String result) {
                TLogUtils.d("getPulicTslCondition result = " + result);
                try {
                    // The version is written to preferences only after the parse and insert
                    // succeed, so a malformed response or a database error leaves the old value
                    // and the next call fetches again. The saved value comes from the config
                    // params, not from the response body.
                    PublicTslDb.insertPublicTsl(parsePublicTsl(result));
                    String sceneConditionVersion = ComSpUtil.getConfigParams().getSceneConditionVersion();
                    ComSpUtil.setStringValueFromSp(sceneFixPubCondVer, sceneConditionVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TLogUtils.d("TSL parse error: " + e.getLocalizedMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // After the default failure handling nothing else changes, so the stored version
                // stays as it was and the next call repeats the request.
                super.onFail(msg, code);
                TLogUtils.d("getPulicTslCondition(onFail) code = " + code);
            }
        });
        return callTag;
    }

    /**
     * 功能：条件公有TSL，获取公有执行
     */
    public String getPulicTslAction() {
        // The same version gate as for conditions; "1" makes isNeedGet read the action preference
        // key and the config's action version.
        boolean needGet = isNeedGet("1");
        TLogUtils.d("getPulicTslAction needGet = " + needGet);
        if (!needGet) {
            return "";
        }
        // Unlike the condition call, the response is already typed as PulicTslEntity, so it goes
        // straight to the database without a local parse step.
        String callTag = iSceneManager.getPublicTsl("1", "1", new IHttpBaseResponse<PulicTslEntity>() {
            @Override
            public void onSuccess(PulicTslEntity result) {
                TLogUtils.d("getPulicTslAction result = " + result);
                try {
                    // The insert happens before the version is saved, so any exception skips the
                    // save and leaves the action set due for refetch.
                    PublicTslDb.insertPublicTsl(result);
                    String sceneActionVersion = ComSpUtil.getConfigParams().getSceneActionVersion();
                    ComSpUtil.setStringValueFromSp(sceneFixPubActionVer, sceneActionVersion);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                TLogUtils.d("getPulicTslCondition(onFail) code = " + code);
            }
        });
        return callTag;
    }

    /**
     * 功能：删除场景
     */
    public void delSceneData(String sid, onOprateSceneDataCallback onOprateSceneDataCallback) {
        // The callback may be null. On success it is notified first and the success toast is shown
        // afterwards.
        iSceneManager.delScene(sid, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String result) {
                TLogUtils.d("delScene(onSuccess)");
                if (onOprateSceneDataCallback != null) {
                    // Receives the sid that was passed in, not any value taken from the server
                    // result.
                    onOprateSceneDataCallback.onSuccessDone(sid);
                }
                ToastUtils.showShort(R.string.scene_delete_scene_ok);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                TLogUtils.d("delScene(onFail) code = " + code);
                // The server's message is shown to the user as is, and then message and code are
                // forwarded unchanged to the caller's callback.
                ToastUtils.showShort(msg);
                if (onOprateSceneDataCallback != null) {
                    onOprateSceneDataCallback.onFail(msg, code);
                }
            }
        });
    }

    /**
     * 功能：获取我的场景列表
     */
    public String getMySceneList() {
        String callTag = iSceneManager.getSceneList(new IHttpBaseResponse<SceneList>() {
            @Override
            public void onSuccess(SceneList result) {
                TLogUtils.d("getMySceneList result = " + result);
                // The local table is cleared before the insert, so scenes removed on the server
                // disappear locally. A null or empty result leaves the table empty, and the event
                // is still posted.
                SceneDataDB.deleteSceneList();
                if (result != null && BaseUtil.isValidData(result.getScenes())) {
                    SceneDataDB.insertSceneList(result.getScenes());
                }
                // Posted only after the database writes, so a subscriber that reads SceneDataDB
                // when it receives the event sees the new list.
                SceneUpdateEvent sceneUpdateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.GET_SCENE_DATE_FROM_SERVER_OK);
                EventBus.getDefault().post(sceneUpdateEvent);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                TLogUtils.d("getMySceneList onFail code = " + code);
            }
        });
        return callTag;
    }

    /**
     * 功能：智能推荐-->获取系统推荐列表
     */
    public String getSuggestList() {
        // An empty product list is sent with this request.
        ArrayList<String> devList = new ArrayList<>();
        String callTag = iSceneManager.getSuggestSceneList(devList, new IHttpBaseResponse<SuggestSceneList>() {
            @Override
            public void onSuccess(SuggestSceneList result) {
                TLogUtils.d("getSuggestSceneList result = " + result);
                // The same replace-all pattern as the scene list: clear, insert only valid data,
                // then post UPDATE_REC_SCENE_LIST whether or not anything was inserted.
                SuggestSceneDataDB.delSuggestSceneList();
                if (result != null && BaseUtil.isValidData(result.getSuggestScenes())) {
                    SuggestSceneDataDB.insertSuggestSceneList(result.getSuggestScenes());
                }
                SceneUpdateEvent sceneUpdateEvent = new SceneUpdateEvent(SceneUpdateEvent.SceneEvenTypeEnum.UPDATE_REC_SCENE_LIST);
                EventBus.getDefault().post(sceneUpdateEvent);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                TLogUtils.d("getSuggestSceneList onFail code = " + code);
            }
        });
        return callTag;
    }

    /**
     * Returns at once and queues the real work on mThreadPool. Because of the discard policy,
     * rapid repeated calls leave only the newest one waiting behind the running sync.
     */
    public void getDeviceAbilityFromServer() {
        TLogUtils.d("getDeviceAbilityFromServer start time = " + DateUtil.getTimeInMillis());
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getDeviceAbilityFromServer2();
            }
        });
    }

    /**
     * 功能：获取设备格式能力
     */
    public void getDeviceAbilityFromServer2() {
        // Product keys are collected without duplicates, so each product is requested at most once
        // even when several devices share it.
        final ArrayList<String> productKeys = new ArrayList<>();
        List<Device> deviceList = DeviceDB.getAllDevice();
        // With no devices nothing is requested, and the stored versions are left untouched.
        if (!BaseUtil.isValidData(deviceList)) {
            TLogUtils.d("getDeviceAbilityFromServer deviceList = null,return ");
            return;
        }
        // The config version falls back to "0" when the config is null or its version is empty. A
        // "0" config version forces a download for every product, because the skip check below
        // needs a non-"0" config version.
        ConfigParamsInfo configParams = ComSpUtil.getConfigParams();
        String abilityVerConfig = "0";
        if (configParams != null) {
            abilityVerConfig = configParams.getSceneAbilityVersion();
        }
        if (TextUtils.isEmpty(abilityVerConfig)) {
            abilityVerConfig = "0";
        }
        TLogUtils.d("getDeviceAbilityFromServer abilityVerConfig(ConfigParams) = " + abilityVerConfig);
        //获取所有productKey
        for (Device device : deviceList) {
            String productKey = device.getProductKey();
            if (!TextUtils.isEmpty(productKey)) {
                if (!productKeys.contains(productKey)) {
                    productKeys.add(productKey);
                }
            }
        }
        TLogUtils.d("getDeviceAbilityFromServer   getDeviceAbility productKeys.size() = " + productKeys.size());
        for (String productKey : productKeys) {
            String key = productKey + "_devAbilityVersion";
            // The version saved the last time this product's abilities were stored. It falls back
            // to "0" when the key is missing or the value fails isValidString.
            String abilityVersionSp = ComSpUtil.getStringValueFromSp(key, "0");
            if (!BaseUtil.isValidString(abilityVersionSp)) {
                abilityVersionSp = "0";
            }
            TLogUtils.d("getDeviceAbilityFromServer productKey = " + productKey + ", sp = " + key + " abilityVersionSp = " + abilityVersionSp);
            // A matching version is trusted only if the data is really there. For example, with
            // stored "5", config "5" and no entity, or an entity whose options are empty, the
            // stored version is treated as "0" and the product is fetched again.
            if (!"0".equalsIgnoreCase(abilityVersionSp) && abilityVersionSp.equalsIgnoreCase(abilityVerConfig)) {
                DeviceAbilityEntity deviceAbilityEntity = SceneDevAbilityDb.getDeviceAbilityEntity(productKey);
                if (deviceAbilityEntity == null || !BaseUtil.isValidData(deviceAbilityEntity.getOptions())) {
                    TLogUtils.d("getDeviceAbilityFromServer productKey = " + productKey + ", deviceAbilityEntity == null");
                    abilityVersionSp = "0";
                }
            }
            // A product is skipped only when the config version is not "0" and equals the stored
            // one. Config "5" with stored "5" skips it; config "5" with stored "4" fetches it;
            // config "0" always fetches it.
            if (!"0".equalsIgnoreCase(abilityVerConfig) && abilityVerConfig.equalsIgnoreCase(abilityVersionSp)) {
                TLogUtils.d("getDeviceAbilityFromServer( not need get data ) ");
                continue;
            }
            TLogUtils.d("getDeviceAbilityFromServer( need get data)  productKey = " + productKey + ", abilityVersionSp = " + abilityVersionSp);
            // Final copy of the config version for the callbacks. It becomes both the entity's
            // version and the saved preference value once the data is stored.
            final String abilityVer = abilityVerConfig;
            // One request goes out per product without waiting for earlier ones, so responses can
            // arrive and be stored in any order.
            iSceneManager.getDevAbility(productKey, "0", new IHttpBaseResponse<String>() {
                @Override
                public void onSuccess(String result) {
                    TLogUtils.d("getDeviceAbilityFromServer onSuccess productKey = " + productKey + ", result = " + result);
                    // Parsing and the database insert run on a cached background thread instead of
                    // the response callback. The task always returns null, and its completion
                    // callbacks do nothing beyond their defaults.
                    ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<File>() {
                        @Nullable
                        @Override
                        public File doInBackground() throws Throwable {
                            try {
                                DeviceAbilityEntity deviceAbilityEntity = parseDevAbility(productKey, abilityVer, result);
                                // The insert comes before the preference write. If parsing or
                                // inserting throws, the version is not saved and this product is
                                // fetched again on the next sync.
                                SceneDevAbilityDb.insterDeviceAbilityEntity(deviceAbilityEntity);
                                String key = productKey + "_devAbilityVersion";
                                ComSpUtil.setStringValueFromSp(key, abilityVer);
                                TLogUtils.d("getDeviceAbilityFromServer end time = " + DateUtil.getTimeInMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(@Nullable File result) {

                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onFail(Throwable t) {
                            super.onFail(t);
                        }
                    });
                }

                @Override
                public void onFail(String msg, int code) {
                    super.onFail(msg, code);
                    // There is no retry here. The preference stays unchanged, so the next sync
                    // requests this product again.
                    TLogUtils.d("getDeviceAbilityFromServer onFail code = " + code + ", msg = " + msg);
                }
            });
        }
    }

    /**
     * 获取公有条件和公有执行，TSL指令数据的版本信息
     */
    private boolean isNeedGet(String getType) {
        // getType "1" compares the action versions; any other value, including "0", compares the
        // condition versions.
        TLogUtils.d("isNeedGet getType = " + getType);
        ConfigParamsInfo configParams = ComSpUtil.getConfigParams();
        // Without config params there is nothing to compare against, so a download is always
        // requested.
        if (configParams == null) {
            return true;
        }
        String scenePubVerConfig;
        String scenePubVerSp;
        if ("1".equalsIgnoreCase(getType)) {//执行公有TSL指令数据版本号
            scenePubVerSp = ComSpUtil.getStringValueFromSp(sceneFixPubActionVer, "0");
            scenePubVerConfig = configParams.getSceneActionVersion();
        } else {
            scenePubVerSp = ComSpUtil.getStringValueFromSp(sceneFixPubCondVer, "0");
            scenePubVerConfig = configParams.getSceneConditionVersion();
        }
        TLogUtils.d("isNeedGet scenePubVerConfig = " + scenePubVerConfig + ", scenePubVerSp = " + scenePubVerSp);
        // A download is requested when nothing is stored, the stored value is "0", or the config
        // version is empty. Otherwise the two are compared ignoring case: stored "3" with config
        // "3" gives false, and stored "3" with config "4" gives true.
        if (TextUtils.isEmpty(scenePubVerSp) ||
                "0".equalsIgnoreCase(scenePubVerSp) || TextUtils.isEmpty(scenePubVerConfig)) {
            return true;
        }
        return !scenePubVerSp.equalsIgnoreCase(scenePubVerConfig);
    }

    /**
     * 功能：解析TSL
     */
    private PulicTslEntity parsePublicTsl(String result) throws JSONException {
        // Throws JSONException when the result is not a JSON object or has no "properties" array.
        // getPulicTslCondition catches it, so nothing is stored in that case.
        PulicTslEntity pulicTslEntity = new PulicTslEntity();
        JSONObject jsonObject = new JSONObject(result);
        // version and productKey are read only when present, so an entity built from a response
        // without them leaves those fields unset.
        if (jsonObject.has("version")) {
            pulicTslEntity.setVersion(jsonObject.optString("version"));
        }
        if (jsonObject.has("productKey")) {
            pulicTslEntity.setProductKey(jsonObject.getString("productKey"));
        }
        ArrayList<PropertyItem> mPropertyList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("properties");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PropertyItem propertyItem = new PropertyItem();
                JSONObject jsonObjectPriItem = jsonArray.getJSONObject(i);
                if (jsonObjectPriItem.has("identifier")) {
                    propertyItem.setIdentifier(jsonObjectPriItem.getString("identifier"));
                }
                if (jsonObjectPriItem.has("name")) {
                    propertyItem.setName(jsonObjectPriItem.getString("name"));
                }
                if (jsonObjectPriItem.has("accessMode")) {
                    propertyItem.setAccessMode(jsonObjectPriItem.getString("accessMode"));
                }
                if (jsonObjectPriItem.has("required")) {
                    propertyItem.setRequired(jsonObjectPriItem.getString("required"));
                }
                if (jsonObjectPriItem.has("iconUrl")) {
                    propertyItem.setIconUrl(jsonObjectPriItem.getString("iconUrl"));
                }
                if (jsonObjectPriItem.has("dataType")) {
                    JSONObject jsonObjectDataType = jsonObjectPriItem.getJSONObject("dataType");
                    PropertyItemDataType propertyItemDataType = new PropertyItemDataType();
                    // optString yields "" when "type" is absent. Such a property gets no enum
                    // list, but its min, max and similar specs are still read.
                    String type = jsonObjectDataType.optString("type");
                    propertyItemDataType.setType(type);

                    if (jsonObjectDataType.has("specs")) {
                        PropertyItemDataTypeSpec propertyItemDataTypeSpec = new PropertyItemDataTypeSpec();
                        JSONObject jsonDatatypeSpec = jsonObjectDataType.getJSONObject("specs");
                        // For bool and enum, the whole specs object goes to SceneUtil.getSpecList
                        // to build the entries. The numeric fields below are still read and come
                        // out as "" when absent.
                        if ("bool".equalsIgnoreCase(type) || "enum".equalsIgnoreCase(type)) {
                            propertyItemDataTypeSpec.setEnumsList(SceneUtil.getSpecList(jsonDatatypeSpec.toString()));//枚举类型
                        }
                        propertyItemDataTypeSpec.setMin(jsonDatatypeSpec.optString("min"));
                        propertyItemDataTypeSpec.setMax(jsonDatatypeSpec.optString("max"));
                        propertyItemDataTypeSpec.setStep(jsonDatatypeSpec.optString("step"));
                        propertyItemDataTypeSpec.setUnit(jsonDatatypeSpec.optString("unit"));
                        propertyItemDataTypeSpec.setUnitName(jsonDatatypeSpec.optString("unitName"));
                        propertyItemDataTypeSpec.setDefaultValue(jsonDatatypeSpec.optString("defaultValue"));//公有执行和公有条件，这里都是defaultValue
                        propertyItemDataType.setSpecs(propertyItemDataTypeSpec);
                    }
                    propertyItem.setDataType(propertyItemDataType);
                }
                // Each condition becomes a key/value pair, and a missing "key" or "value" is
                // stored as "".
                if (jsonObjectPriItem.has("condition")) {
                    ArrayList<PropertyItemCondition> conditionList = new ArrayList<>();
                    JSONArray conJsonArray = jsonObjectPriItem.getJSONArray("condition");
                    if (conJsonArray != null && conJsonArray.length() > 0) {
                        for (int j = 0; j < conJsonArray.length(); j++) {
                            JSONObject jsonObject_item = conJsonArray.getJSONObject(j);
                            PropertyItemCondition PropertyItemConditionBean = new PropertyItemCondition();
                            PropertyItemConditionBean.setKey(jsonObject_item.optString("key"));
                            PropertyItemConditionBean.setValue(jsonObject_item.optString("value"));
                            conditionList.add(PropertyItemConditionBean);
                        }
                    }
                    propertyItem.setCondition(conditionList);
                }
                // Every array element adds one item, even when it has none of the known fields.
                mPropertyList.add(propertyItem);
                TLogUtils.d("parsePublicTsl propertyItem = " + propertyItem.toStr());
            }
        }
        pulicTslEntity.setProperties(mPropertyList);
        return pulicTslEntity;
    }


    /**
     * 功能：解析设备能力
     */
    private DeviceAbilityEntity parseDevAbility(String productKey, String ver, String result) throws JSONException {
        // productKey comes from the caller, not the response. A missing "options" array makes
        // getJSONArray throw JSONException, which the background task catches, so nothing is
        // stored or saved.
        DeviceAbilityEntity deviceAbilityEntity = new DeviceAbilityEntity();
        JSONObject jsonObject = new JSONObject(result);
        deviceAbilityEntity.setProductKey(productKey);
        String version = ver;
        // The response's own version only appears in the log line. The entity is given ver, the
        // config version that the caller also saves to preferences, so the stored entity and the
        // preference carry the same value.
        if (jsonObject.has("version")) {
            version = jsonObject.getString("version");
        }
        TLogUtils.d("parseDevAbility ver = " + version);
        deviceAbilityEntity.setVersion(ver);//设备能力版本号
        ArrayList<DeviceAbilityBean> options = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("options");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceAbilityBean mDeviceAbilityBean = new DeviceAbilityBean();
                JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                if (jsonObjectItem.has("identifier")) {
                    mDeviceAbilityBean.setIdentifier(jsonObjectItem.getString("identifier"));
                }
                if (jsonObjectItem.has("name")) {
                    mDeviceAbilityBean.setName(jsonObjectItem.getString("name"));
                }
                if (jsonObjectItem.has("modelType")) {
                    mDeviceAbilityBean.setModelType(jsonObjectItem.getString("modelType"));
                }
                if (jsonObjectItem.has("ranking")) {
                    mDeviceAbilityBean.setRanking(jsonObjectItem.getString("ranking"));
                }
                if (jsonObjectItem.has("sceneType")) {
                    mDeviceAbilityBean.setSceneType(jsonObjectItem.getString("sceneType"));
                }
                if (jsonObjectItem.has("dataType")) {
                    JSONObject jsonObjectDataType = jsonObjectItem.getJSONObject("dataType");
                    DeviceAbilityDataType deviceAbilityDataType = new DeviceAbilityDataType();
                    String type = jsonObjectDataType.optString("type");
                    deviceAbilityDataType.setType(type);
                    // Struct types keep only their type; their specs are not read.
                    if (jsonObjectDataType.has("specs") && !"struct".equalsIgnoreCase(type)) {
                        DataTypeSpec dataTypeSpec = new DataTypeSpec();
                        JSONObject jsonDatatypeSpec = jsonObjectDataType.getJSONObject("specs");
                        if ("bool".equalsIgnoreCase(type) || "enum".equalsIgnoreCase(type)) {
                            dataTypeSpec.setEnums(SceneUtil.getSpecList(jsonDatatypeSpec.toString()));//枚举类型
                        }
                        dataTypeSpec.setMin(jsonDatatypeSpec.optString("min"));
                        dataTypeSpec.setMax(jsonDatatypeSpec.optString("max"));
                        dataTypeSpec.setStep(jsonDatatypeSpec.optString("step"));
                        dataTypeSpec.setUnit(jsonDatatypeSpec.optString("unit"));
                        dataTypeSpec.setUnitName(jsonDatatypeSpec.optString("unitName"));
                        dataTypeSpec.setDefaultValue(jsonDatatypeSpec.optString("default"));//设备能力，这里是default
                        deviceAbilityDataType.setSpecs(dataTypeSpec);
                    }
                    mDeviceAbilityBean.setDataType(deviceAbilityDataType);
                }
                options.add(mDeviceAbilityBean);
                TLogUtils.d("parseDevAbility mDeviceAbilityBean = " + mDeviceAbilityBean.toStr());
            }
        }
        // Collects the distinct non-empty sceneType values of all options. {"1","2"} or any set
        // containing "3" gives "3", {"1"} gives "1" and {"2"} gives "2". A set with none of these,
        // or no options at all, leaves the entity's sceneType unset.
        if (BaseUtil.isValidData(options)) {
            ArrayList<String> listType = new ArrayList<>();
            for (DeviceAbilityBean deviceAbilityBean : options) {
                TLogUtils.d("parseDevAbility bean.getSceneType() = " + deviceAbilityBean.getSceneType() + ", name = " + deviceAbilityBean.getName());
                if (!TextUtils.isEmpty(deviceAbilityBean.getSceneType())) {
                    if (!listType.contains(deviceAbilityBean.getSceneType())) {
                        listType.add(deviceAbilityBean.getSceneType());
                    }
                }
            }
            if (listType.contains("3")) {//包含3就是都通用
                deviceAbilityEntity.setSceneType("3");
            } else if (listType.contains("1") && listType.contains("2")) {
                deviceAbilityEntity.setSceneType("3");
            } else if (listType.contains("1") && !listType.contains("2")) {
                deviceAbilityEntity.setSceneType("1");
            } else if (!listType.contains("1") && listType.contains("2")) {
                deviceAbilityEntity.setSceneType("2");
            }
        }
        // Options are set even when empty. getDeviceAbilityFromServer2 treats an entity with empty
        // options as missing and refetches it on a later sync.
        deviceAbilityEntity.setOptions(options);
        return deviceAbilityEntity;
    }

    /**
     * 功能：更新场景名称
     */
    public void updateSceneName(String sid, String name, onOprateSceneDataCallback onOprateSceneDataCallback) {
        // Follows the same pattern as delSceneData: a null-tolerant callback, the sid echoed back
        // on success, and the server message shown and forwarded on failure.
        iSceneManager.updateSceneName(sid, name, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String result) {
                TLogUtils.d("updateSceneName(onSuccess)");
                if (onOprateSceneDataCallback != null) {
                    onOprateSceneDataCallback.onSuccessDone(sid);
                }
                ToastUtils.showShort(R.string.scene_execute_suc);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                TLogUtils.d("updateSceneName(onFail) code = " + code);
                ToastUtils.showShort(msg);
                if (onOprateSceneDataCallback != null) {
                    onOprateSceneDataCallback.onFail(msg, code);
                }
            }
        });
    }

    /**
     * Called from the network response callbacks of delSceneData and updateSceneName;
     * onSuccessDone receives the sid that the caller supplied.
     */
    public interface onOprateSceneDataCallback {
        void onSuccessDone(String sid);

        void onFail(String msg, int code);
    }
}
