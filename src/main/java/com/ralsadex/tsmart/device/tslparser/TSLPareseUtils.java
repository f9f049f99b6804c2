/*
 * Parses a device TSL JSON document into a TslTemplateBean, stores it through TslDB and, when app
 * info entries exist, starts an early download of resources for the first entry under the product
 * key. getInstance hands out one shared instance and replaces a static context with the latest one
 * passed, and parseDeviceTsl uses that context for the download, so getInstance must be called
 * with a usable context first. Each private parse helper reads one top-level array (properties,
 * events, services or appInfos) into a list of beans and throws JSONException when a required
 * array or boolean is missing. Further helpers read JSON from assets and turn an ErrorCode data
 * type into key/value SpecEnum entries.
 */
package com.ralsadex.tsmart.device.tslparser;

import android.content.Context;

import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.bean.tsltemplate.Events;
import com.ralsadex.tsmart.common.bean.tsltemplate.InputData;
import com.ralsadex.tsmart.common.bean.tsltemplate.OutputData;
import com.ralsadex.tsmart.common.bean.tsltemplate.Profile;
import com.ralsadex.tsmart.common.bean.tsltemplate.Properties;
import com.ralsadex.tsmart.common.bean.tsltemplate.Services;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.SubApps;
import com.ralsadex.tsmart.sdk.module.scene.bean.SpecEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSLPareseUtils
{
    /**
     * Created lazily on the first getInstance call and shared by every later caller.
     */
    private static TSLPareseUtils mTSLParseUtils;

    /**
     * Static and overwritten on every getInstance call, so it holds the context from the most
     * recent call; it is used only for the resource pre-download.
     */
    private static Context context;
    private final String TAG = TSLPareseUtils.class.getSimpleName();


    /**
     * Private so that instances come only from getInstance.
     */
    private TSLPareseUtils()
    {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context is
     * reassigned on every call, not only when the instance is created.
     */
    public static synchronized TSLPareseUtils getInstance(Context context)
    {
        if (mTSLParseUtils == null)
        {
            mTSLParseUtils = new TSLPareseUtils();
        }
        TSLPareseUtils.context = context;

        return mTSLParseUtils;
    }


    public void parseDeviceTsl(String json) throws JSONException
    {
        TLogUtils.d("parseDeviceTsl json = " + json);
        // The bean is filled field by field and reaches TslDB only at the end.
        TslTemplateBean tslTemplateBean = new TslTemplateBean();
        JSONObject jsonObject = new JSONObject(json);
        // Parsing stops when the top-level code value passes BaseUtil.isValidString; in that case
        // nothing is stored and nothing is downloaded.
        String data = jsonObject.optString("code");
        if (BaseUtil.isValidString(data))
        {
            TLogUtils.d("parseDeviceTsl 物模型data节点为null，返回");
            return;
        }
        TLogUtils.d("parseDeviceTsl 解析物模型data节点");
        String version = jsonObject.optString("version");
        tslTemplateBean.setVersion(version);
        // getJSONObject throws JSONException when profile is missing, so such a document is
        // rejected before anything is stored; only productKey is read from profile.
        JSONObject jsonObject1 = jsonObject.getJSONObject("profile");
        //解析profile数据并存入数据库中
        Profile profile = new Profile();
        String productKey = jsonObject1.optString("productKey");
        profile.setProductKey(productKey);
        tslTemplateBean.setProfile(profile);


        //解析properties数据并存入数据库中
        List<Properties> listProperties = parseProperties(jsonObject);
        tslTemplateBean.setProperties(listProperties);
        //解析events数据并存入数据库中
        List<Events> listEvents = parseEvents(jsonObject);
        tslTemplateBean.setEvents(listEvents);
        //解析services数据并存入数据库中
        List<Services> listServices = parseServices(jsonObject);
        tslTemplateBean.setServices(listServices);

        //解析appInfos数据并存入数据库中
        List<AppInfos> listAppInfos = parseAppInfos(jsonObject);
        tslTemplateBean.setAppInfos(listAppInfos);

        // Reached only when every parse step above has succeeded, so a malformed document leaves
        // the database untouched by this call.
        TslDB.insterDeviceTSL(tslTemplateBean);

        // Only the first app info entry drives the download, keyed by the productKey read from
        // profile.
        if (parseAppInfos(jsonObject).size()>0)
        {
            AppInfos appInfos = parseAppInfos(jsonObject).get(0);

            //提前下载RN资源
            RnPathUtils.preDownload(context,appInfos,jsonObject1.optString("productKey"));

        }

    }


    private List<Properties> parseProperties(JSONObject jsonObject) throws JSONException
    {
        TLogUtils.d("parseProperties");
        List<Properties> list_properties = new ArrayList<>();

        JSONArray arrayProAmeters = jsonObject.getJSONArray("properties");
        if (null != arrayProAmeters && arrayProAmeters.length() > 0)
        {
            for (int i = 0; i < arrayProAmeters.length(); i++)
            {
                String identifier = arrayProAmeters.getJSONObject(i).optString("identifier");
                String dataType = arrayProAmeters.getJSONObject(i).optString("dataType");
                String name = arrayProAmeters.getJSONObject(i).optString("name");
                String accessMode = arrayProAmeters.getJSONObject(i).optString("accessMode");
                // required must be present and convertible to boolean, otherwise getBoolean throws
                // and the whole parse fails; the optString fields return an empty string when a
                // key is missing.
                boolean required = arrayProAmeters.getJSONObject(i).getBoolean("required");

                Properties properties = new Properties(identifier, dataType, name, accessMode, required);
                list_properties.add(properties);
            }
        }
        return list_properties;
    }

    private List<Events> parseEvents(JSONObject jsonObject) throws JSONException
    {
        TLogUtils.d("parseEvents");
        List<Events> list_events = new ArrayList<>();
        JSONArray arrayEvents = jsonObject.getJSONArray("events");
        if (null != arrayEvents && arrayEvents.length() > 0)
        {

            for (int i = 0; i < arrayEvents.length(); i++)
            {
                String identifier = arrayEvents.getJSONObject(i).optString("identifier");
                String name = arrayEvents.getJSONObject(i).optString("name");
                String method = arrayEvents.getJSONObject(i).optString("method");
                boolean required = arrayEvents.getJSONObject(i).getBoolean("required");
                String type = arrayEvents.getJSONObject(i).optString("type");
                String desc = arrayEvents.getJSONObject(i).optString("desc");

                List<OutputData> output_data = new ArrayList<>();
                // Every event must carry an outputData array, even an empty one; each output item
                // keeps only identifier, name and dataType, and the constructor takes them in the
                // order identifier, dataType, name.
                JSONArray arrayOutPutData = arrayEvents.getJSONObject(i).getJSONArray("outputData");
                if (null != arrayOutPutData && arrayOutPutData.length() > 0)
                {
                    for (int j = 0; j < arrayOutPutData.length(); j++)
                    {
                        String outDataIdentifier = arrayOutPutData.getJSONObject(j).optString("identifier");
                        String outDataName = arrayOutPutData.getJSONObject(j).optString("name");
                        String outDataType = arrayOutPutData.getJSONObject(j).optString("dataType");

                        OutputData outputData = new OutputData(outDataIdentifier, outDataType, outDataName);
                        output_data.add(outputData);
                    }
                }
                Events events = new Events(identifier, name, method, required, type, desc, output_data);
                list_events.add(events);
            }
        }

        return list_events;
    }


    private List<Services> parseServices(JSONObject jsonObject) throws JSONException
    {
        TLogUtils.d("parseServices");
        List<Services> list_services = new ArrayList<>();
        JSONArray arrayServices = jsonObject.getJSONArray("services");
        if (null != arrayServices && arrayServices.length() > 0)

        {
            for (int i = 0; i < arrayServices.length(); i++)
            {
                String identifier = arrayServices.getJSONObject(i).optString("identifier");
                String name = arrayServices.getJSONObject(i).optString("name");
                String method = arrayServices.getJSONObject(i).optString("method");
                boolean required = arrayServices.getJSONObject(i).getBoolean("required");
                // For services the type value is read from the callType key, not from type.
                String type = arrayServices.getJSONObject(i).optString("callType");
                String desc = arrayServices.getJSONObject(i).optString("desc");


                List<InputData> input_data = new ArrayList<>();
                // Every service must have both an inputData and an outputData array, or the parse
                // fails with JSONException.
                JSONArray arrayInputData = arrayServices.getJSONObject(i).getJSONArray("inputData");
                if (null != arrayInputData && arrayInputData.length() > 0)
                {
                    for (int j = 0; j < arrayInputData.length(); j++)
                    {
                        String inDataIdentifier = arrayInputData.getJSONObject(j).optString("identifier");
                        String inDataName = arrayInputData.getJSONObject(j).optString("name");
                        String inDataType = arrayInputData.getJSONObject(j).optString("dataType");

                        InputData inputData = new InputData(inDataIdentifier, inDataType, inDataName);
                        input_data.add(inputData);
                    }
                }

                List<OutputData> output_data = new ArrayList<>();
                JSONArray arrayOutPutData = arrayServices.getJSONObject(i).getJSONArray("outputData");
                if (null != arrayOutPutData && arrayOutPutData.length() > 0)
                {
                    for (int j = 0; j < arrayOutPutData.length(); j++)
                    {
                        String outDataIdentifier = arrayOutPutData.getJSONObject(j).optString("identifier");
                        String outDataName = arrayOutPutData.getJSONObject(j).optString("name");
                        String outDataType = arrayOutPutData.getJSONObject(j).optString("dataType");

                        OutputData outputData = new OutputData(outDataIdentifier, outDataType, outDataName);
                        output_data.add(outputData);
                    }
                }
                Services services = new Services(identifier, name, method, required, type, desc, input_data, output_data);

                list_services.add(services);
            }
        }

        return list_services;
    }

    private List<AppInfos> parseAppInfos(JSONObject jsonObject) throws JSONException
    {
        TLogUtils.d("parseAppInfos");
        List<AppInfos> appInfosList = new ArrayList<>();
        JSONArray arrayAppinfos = jsonObject.getJSONArray("appInfos");
        if (null != arrayAppinfos && arrayAppinfos.length() > 0)
        {
            for (int i = 0; i < arrayAppinfos.length(); i++)
            {
                String productName = arrayAppinfos.getJSONObject(i).optString("productName");
                String appType = arrayAppinfos.getJSONObject(i).optString("appType");
                String packageName = arrayAppinfos.getJSONObject(i).optString("packageName");
                String params = arrayAppinfos.getJSONObject(i).optString("params");
                String eventAppParams = arrayAppinfos.getJSONObject(i).optString("eventAppParams");
                String letAppVersion = arrayAppinfos.getJSONObject(i).optString("letAppVersion");
                String letAppUrl = arrayAppinfos.getJSONObject(i).optString("letAppUrl");

                List<SubApps> subApps = new ArrayList<>();
                // Every app info entry needs a subApps array; each sub-app's six string fields are
                // passed to SubApps in the order they are read.
                JSONArray subAppArrays = arrayAppinfos.getJSONObject(i).getJSONArray("subApps");
                if (subAppArrays != null && subAppArrays.length() > 0)
                {
                    for (int j = 0; j < subAppArrays.length(); j++)
                    {
                        String subAppName = subAppArrays.getJSONObject(j).optString("subAppName");
                        String subAppType = subAppArrays.getJSONObject(j).optString("subAppType");
                        String subPackageName = subAppArrays.getJSONObject(j).optString("subPackageName");
                        String subParams = subAppArrays.getJSONObject(j).optString("subParams");
                        String subVersion = subAppArrays.getJSONObject(j).optString("subVersion");
                        String subUrl = subAppArrays.getJSONObject(j).optString("subUrl");
                        SubApps subApps1 = new SubApps(subAppName, subAppType, subPackageName, subParams, subVersion, subUrl);
                        subApps.add(subApps1);
                    }
                }

                AppInfos appInfos = new AppInfos(productName, appType, packageName, params, eventAppParams, letAppVersion, letAppUrl, subApps);
                appInfosList.add(appInfos);
            }
        }
        return appInfosList;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; it
     * returns null on any IOException, so callers must check for null.
     */
    public String loadJSONFromAsset(Context context, String fileName)
    {
        TLogUtils.d("loadJSONFromAsset");
        String json = null;
        try
        {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex)
        {
            TLogUtils.d("loadJSONFromAsset：ex.exception->" + ex.getLocalizedMessage());
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void parseDataType(String dataType) throws JSONException
    {
        TLogUtils.d("parseDataType");
        JSONObject jsonObject = new JSONObject(dataType);
        String type = jsonObject.optString("type");
        switch (type)
        {
            case "int":
                break;

            case "bool":
                break;

            case "struct":
                break;

            case "enum":
                break;

            case "text":
                break;

            case "array":
                break;
        }
    }


    /**
     * Walks the events in order looking for identifier Error, then searches that event's output
     * data for identifier ErrorCode and returns the SpecEnum list built from that item's dataType.
     * The first ErrorCode found wins, and if an Error event has none, later events are still
     * searched. Returns null when events fails BaseUtil.isValidList or when no match is found.
     */
    public List<SpecEnum> parseDateType(List<Events> events)
    {
        TLogUtils.d("parseDataType");
        if (BaseUtil.isValidList(events))
        {
            for (int i = 0; i < events.size(); i++)
            {
                if ("Error".equals(events.get(i).getIdentifier()))
                {
                    List<OutputData> outputData = events.get(i).getOutputData();
                    if (BaseUtil.isValidList(outputData))
                    {
                        for (int j = 0; j < outputData.size(); j++)
                        {
                            if ("ErrorCode".equals(outputData.get(j).getIdentifier()))
                            {
                                String dataType = outputData.get(j).getDataType();
                                // Returns directly out of both loops, and a null from getSpecList
                                // is passed through to the caller.
                                return getSpecList(dataType);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Turns every key of the dataType JSON object into a SpecEnum holding that key and its value
     * as text, in the order keys() returns them. For example, {"1":"a","2":"b"} yields two
     * entries, 1/a and 2/b. Returns null, not a partial list, when the string cannot be parsed as
     * a JSON object.
     */
    public static ArrayList<SpecEnum> getSpecList(String dataType)
    {
        TLogUtils.d("getSpecList");
        ArrayList<SpecEnum> specEnumList = new ArrayList<SpecEnum>();
        // 解析对象并获取key/value
        try
        {
            JSONObject jsonObject = new JSONObject(dataType);

            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext())
            {
                SpecEnum specEnum = new SpecEnum();
                // keys() is used as a raw Iterator, so each key is cast to String.
                String key = (String) iterator.next();
                // Values that are not JSON strings are kept as their text form. Only JSONException
                // is caught here.
                String value = jsonObject.getString(key);
                specEnum.setKey(key);
                specEnum.setValue(value);
                specEnumList.add(specEnum);
            }
        } catch (JSONException e)
        {
            TLogUtils.d("getSpecList： exception->" + e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }
        return specEnumList;
    }
}
