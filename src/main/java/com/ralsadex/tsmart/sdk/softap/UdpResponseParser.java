/*
 * Turns the raw replies a device sends during configuration, in JSON or XML, into plain values or
 * DeviceInfo beans. Config replies yield the device MAC, or a pair of error code and MAC, and
 * search replies yield a DeviceInfo or null. Every method is static and keeps no state between
 * calls. The XML and search parsers catch their own failures and hand back empty strings or null,
 * while parseConfigJson has no catch, so anything thrown while reading its reply reaches the
 * caller.
 */
package com.ralsadex.tsmart.sdk.softap;

import android.text.TextUtils;
import android.util.Pair;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;
import com.ralsadex.tsmart.sdk.softap.bean.UdpConfigResp;
import com.ralsadex.tsmart.sdk.softap.bean.UdpSearchResp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Describe:xml解析
 */
public class UdpResponseParser {

    private static final String TAG = "UdpResponseParser";

    /**
     * 配置回来的响应
     *
     * @param content 返回的原始json
     */
    public static String parseConfigJson(String content) {
        // No try block here, so an exception from UdpConfigResp.fromJson, or a null response, goes
        // straight to the caller.
        UdpConfigResp response = UdpConfigResp.fromJson(content);
        UdpConfigResp.ParamsBean params = response.getParams();
        if (params != null) {
            return params.getMac();
        }
        // A reply without a params block gives an empty string rather than null.
        return "";
    }

    /**
     * xml  返回的 (错误码,mac)
     *
     * @param xml 返回的原始xml
     */
    public static Pair<String, String> parseConfigXml(String xml) {
        // Both values start empty so that any failure below still yields a pair. For example, a
        // reply with no errcode element makes item(0) null, getTextContent then throws, the catch
        // logs it and ("", "") is returned.
        String errcode = "";
        String mac = "";
        DocumentBuilderFactory factory;
        try {
            factory = DocumentBuilderFactory.newInstance();
            // 禁止DOCTYPE，防止外部实体注入
            try {
                // If the parser implementation does not recognise this feature, the exception is
                // swallowed and parsing goes on with the factory's defaults.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The string is fed to the DOM builder as UTF-8 bytes.
            InputStream stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            Document doc = builder.parse(stream);

            NodeList nl = doc.getElementsByTagName("errcode");
            // Only the first errcode element is read, and any later ones are ignored.
            Node errcodeNode = nl.item(0);
            // 返回的错误码
            errcode = errcodeNode.getTextContent();

            // The MAC is looked up only when the raw text contains "mac" anywhere, so a reply
            // lacking it keeps mac empty while errcode is still returned. The substring test also
            // matches other text that contains "mac". If no mac element exists, item(0) is null,
            // the catch runs, and the pair carries the errcode already read with an empty mac.
            if (!TextUtils.isEmpty(xml) && xml.contains("mac")) {
                // The document is parsed a second time with a fresh builder and stream, because
                // the stream above has already been consumed.
                builder = factory.newDocumentBuilder();
                stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
                doc = builder.parse(stream);
                nl = doc.getElementsByTagName("mac");
                // The text of the first mac element is normalised by ConfigHelper.convertDid2Mac
                // before it becomes the pair's second member.
                Node macNode = nl.item(0);
                mac = macNode.getTextContent();
                mac = ConfigHelper.convertDid2Mac(mac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Pair.create(errcode, mac);
    }

    /**
     * 查找设备结果解析
     *
     * @return DeviceInfo对象
     */
    public static DeviceInfo parseJsonDeviceInfo(String data) {
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            UdpSearchResp udpSearchResp = UdpSearchResp.fromJson(data);
            UdpSearchResp.ParamsBean paramsBean = udpSearchResp.getParams();

            // A missing deviceId is turned into an exception so the shared catch below logs it and
            // returns null. A null params block takes the same path through a
            // NullPointerException.
            if (TextUtils.isEmpty(paramsBean.getDeviceId())) {
                throw new IllegalArgumentException(" mac = " + paramsBean.getDid() + " 设备的deviceId为空");
            }
            // The reply's did becomes the DeviceInfo did, and its deviceId becomes the tid.
            deviceInfo.setDid(paramsBean.getDid());
            deviceInfo.setTid(paramsBean.getDeviceId());
            deviceInfo.setProductKey(paramsBean.getProductKey());

            deviceInfo.setDevIp(paramsBean.getIp());
            deviceInfo.setDevPort(paramsBean.getPort());
            return deviceInfo;
        } catch (Exception e) {
            // Only a fixed warning is logged and the exception itself is dropped; null tells the
            // caller the reply was unusable.
            TLogUtils.wTag(TAG,"parseJsonDeviceInfo error: ");
            return null;
        }
    }

    /**
     * 查找设备结果解析
     *
     * @param content 返回的原始xml
     * @return DeviceInfo对象
     */
    public static DeviceInfo parseXmlDeviceInfo(String content, boolean isGwDiscover) {
        // Reads a search reply with a pull parser, keeping the text of each known child element
        // and building a DeviceInfo when the enclosing deviceInfo element closes. Fields missing
        // from the reply stay empty strings, and a repeated element keeps its last value.
        try {
            // 设备名称
            String devName = "";
            // 设备大类
            String category = "";
            // 品牌
            String brand = "";
            // 公司名称
            String company = "";
            // 设备版本号
            String version = "";
            // 设备tid
            String tid = "";
            // 设备Mac地址
            String devMac = "";
            // 设备IP
            String devIp = "";
            // 设备端口
            String devPort = "";
            // 重置标志位，为1且不是网关时不返回设备
            String resetFlag = "";
            // 校验码
            String hash = "";
            //client的类型
            String clientType = "";
            //设备64位的唯一ID
            String eui64addr = "";
            //子设备型号
            String childCategory = "";
            // 设备类型
            String devType = "";
            // 配网流程步骤
            String mode = "";


            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(content));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events, but it is only used for START_TAG
                // and END_TAG, where it is set.
                String nodeName = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Matching is case-sensitive on these exact spellings, such as devIP,
                        // childcategory and devicetype. The step element is stored in mode and
                        // later set as the step, and unknown elements fall through and are
                        // skipped.
                        switch (nodeName) {
                            case "devName":
                                // nextText consumes the text and leaves the parser on this
                                // element's END_TAG. The next() at the bottom of the loop then
                                // steps past it, so child end tags never reach the END_TAG branch.
                                devName = parser.nextText();
                                break;
                            case "category":
                                category = parser.nextText();
                                break;
                            case "brand":
                                brand = parser.nextText();
                                break;
                            case "company":
                                company = parser.nextText();
                                break;
                            case "version":
                                version = parser.nextText();
                                break;
                            case "tid":
                                tid = parser.nextText();
                                break;
                            case "devMac":
                                devMac = parser.nextText();
                                break;
                            case "devIP":
                                devIp = parser.nextText();
                                break;
                            case "devPort":
                                devPort = parser.nextText();
                                break;
                            case "resetFlag":
                                resetFlag = parser.nextText();
                                break;
                            case "hash":
                                hash = parser.nextText();
                                break;
                            case "clientType":
                                clientType = parser.nextText();
                                break;
                            case "eui64addr":
                                eui64addr = parser.nextText();
                                break;
                            case "childcategory":
                                childCategory = parser.nextText();
                                break;
                            case "devicetype":
                                devType = parser.nextText();
                                break;
                            case "step":
                                mode = parser.nextText();
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The record closes on the first end tag whose name, ignoring case,
                        // contains deviceInfo, for example DeviceInfo or deviceInfoList. Any
                        // records after it in the same reply are not read.
                        if (nodeName.toUpperCase().contains("deviceInfo".toUpperCase())) {
                            // Outside gateway discovery, a device without a tid is dropped.
                            if (!isGwDiscover && TextUtils.isEmpty(tid)) {
                                TLogUtils.dTag(TAG, "findDevice:: device tid is empty ...");
                                return null;
                            }
                            // Worked case: with isGwDiscover false, tid "abc", resetFlag "1" and
                            // category "GW", both checks pass and a DeviceInfo is returned. The
                            // same reply with category "AC" returns null here.
                            if ("1".equals(resetFlag) && !"GW".equals(category)) {
                                TLogUtils.dTag(TAG, "findDevice:: resetflag not equals 0....");
                                return null;
                            }


                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setDevName(devName);
                            deviceInfo.setCategory(category);
                            deviceInfo.setBrand(brand);
                            deviceInfo.setCompany(company);
                            deviceInfo.setVersion(version);
                            deviceInfo.setTid(tid);
                            // devMac is stored as the did.
                            deviceInfo.setDid(devMac);
                            deviceInfo.setDevIp(devIp);
                            deviceInfo.setDevPort(devPort);
                            deviceInfo.setResetFlag(resetFlag);
                            deviceInfo.setHash(hash);
                            deviceInfo.setClientType(clientType);
                            deviceInfo.setEui64addr(eui64addr);
                            deviceInfo.setChildCategory(childCategory);
                            deviceInfo.setDevType(devType);
                            deviceInfo.setStep(mode);
                            return deviceInfo;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Parse errors are logged at debug level with their message and fall through to the
            // null return.
            TLogUtils.dTag(TAG, "findDevice:: parseXmlDeviceInfo error..." + e.getMessage());
        }
        // Also reached when the document ends without any deviceInfo end tag.
        return null;
    }

}
