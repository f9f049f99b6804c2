/*
 * Holds one device record as a serializable bean, made mostly of string fields plus three lists
 * whose elements are stored as JSON text through the nested greenDAO property converters. The
 * no-argument constructor gives every string field except protocol a non-null default, and leaves
 * the three lists null. The full constructor assigns its arguments as given, so nulls can arrive
 * that way. Several accessor pairs are aliases over one field, so writing through either name
 * changes what both return.
 */
package com.ralsadex.tsmart.common.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Device implements Serializable
{

    /**
     * Fixed at 0L so Java serialization checks incoming streams against this constant rather than
     * a computed hash; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Persisted as JSON text through AliasConverter and still null after the no-argument
     * constructor, so check it before iterating.
     */
    private List<Alias> alias;

    private String deviceId;

    private String productKey;

    private String platform;

    private String nickName;

    private String deviceName;

    private String headUrl;

    /**
     * Backs both the role accessors and the type accessors; the no-argument constructor sets it to
     * "1".
     */
    private String type;

    private String masterId;

    private String parentId;

    private String locationId;

    private String locationName;

    private String isOnline;

    private String ssid;

    private String bindTime;

    private String deviceType;

    private String firmwareVersion;

    /**
     * Kept as text: the no-argument constructor stores "false", so readers compare strings rather
     * than read a boolean.
     */
    private String openDisturb;

    /**
     * Persisted as JSON text through ShortcutsConverter; null until set.
     */
    private List<Shortcuts> shortcuts;

    /**
     * Persisted as JSON text through IdentifiersConverter; null until set.
     */
    private List<Identifiers> identifiers;

    /**
     * Starts as "0" from the no-argument constructor.
     */
    private String TSLVersion;

    private String showName;

    /**
     * Read and written by both getDisPlay/setDisPlay and getDisplay/setDisplay.
     */
    private String display;

    /**
     * Read and written by both getItemIdentifier/setItemIdentifier and
     * getItemCtrlIdentifier/setItemCtrlIdentifier.
     */
    private String itemCtrlIdentifier;

    /**
     * The only string field the no-argument constructor leaves untouched, so it is null there.
     */
    private String protocol;

    private String devStateIdentifier;

    /**
     * The initializer and the no-argument constructor both give "1"; only the full constructor or
     * setNodeType can replace it, including with null.
     */
    private String nodeType = "1";

    private String alarmIdentifier;

    public List<Alias> getAlias() {
        return alias;
    }

    public void setAlias(List<Alias> alias) {
        this.alias = alias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Writes the same field as setType, so role and type can never hold different values.
     */
    public void setRole(String type) {
        this.type = type;
    }

    public String getRole() {
        return type;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }


    public String getOpenDisturb() {
        return openDisturb;
    }

    public void setOpenDisturb(String openDisturb) {
        this.openDisturb = openDisturb;
    }


    public void setShortcuts(List<Shortcuts> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public List<Shortcuts> getShortcuts() {
        return shortcuts;
    }

    public void setIdentifiers(List<Identifiers> identifiers) {
        this.identifiers = identifiers;
    }

    public List<Identifiers> getIdentifiers() {
        return identifiers;
    }

    public String getAlarmIdentifier() {
        return alarmIdentifier;
    }

    public void setAlarmIdentifier(String alarmIdentifier) {
        this.alarmIdentifier = alarmIdentifier;
    }

    public String getDevStateIdentifier() {
        return devStateIdentifier;
    }

    public void setDevStateIdentifier(String devStateIdentifier) {
        this.devStateIdentifier = devStateIdentifier;
    }

    /**
     * Alias of getItemCtrlIdentifier over the same field.
     */
    public String getItemIdentifier() {
        return itemCtrlIdentifier;
    }

    public void setItemIdentifier(String itemCtrlIdentifier) {
        this.itemCtrlIdentifier = itemCtrlIdentifier;
    }

    public String getTSLVersion() {
        return TSLVersion;
    }

    public void setTSLVersion(String TSLVersion) {
        this.TSLVersion = TSLVersion;
    }

    /**
     * Alias of getDisplay over the same field.
     */
    public String getDisPlay() {
        return display;
    }

    public void setDisPlay(String display) {
        this.display = display;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Returns the same field as getRole.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getItemCtrlIdentifier() {
        return itemCtrlIdentifier;
    }

    public void setItemCtrlIdentifier(String itemCtrlIdentifier) {
        this.itemCtrlIdentifier = itemCtrlIdentifier;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Fills string fields with defaults so most getters return non-null after plain construction.
     * For example, new Device().getRole() returns "1" and getDisplay() returns "0", while
     * getProtocol() and the list getters return null.
     */
    public Device() {
        deviceId = "";
        productKey = "";
        platform = "";
        nickName = "";
        deviceName = "";
        headUrl = "";
        type = "1";
        masterId = "";
        parentId = "";
        locationId = "";
        locationName = "";
        isOnline = "";
        ssid = "";
        bindTime = "";
        deviceType = "";
        firmwareVersion = "";
        openDisturb = "false";
        TSLVersion = "0";
        showName = "";
        display = "0";
        itemCtrlIdentifier = "";
        alarmIdentifier = "";
        devStateIdentifier = "";
        nodeType = "1";
    }

    /**
     * Assigns each argument straight to its field with no null checks or defaults, keeping the
     * given list references. The parameter order differs from the field order (shortcuts,
     * identifiers and alias come before protocol), so check positions when adding a field.
     */
    public Device(String deviceId, String productKey, String platform, String nickName, String deviceName,
            String headUrl, String type, String masterId, String parentId, String locationId, String locationName,
            String isOnline, String ssid, String bindTime, String deviceType, String firmwareVersion,
            String openDisturb, String TSLVersion, String showName, String display, List<Shortcuts> shortcuts,
            List<Identifiers> identifiers, List<Alias> alias, String protocol, String itemCtrlIdentifier,
            String alarmIdentifier, String devStateIdentifier, String nodeType) {
        this.deviceId = deviceId;
        this.productKey = productKey;
        this.platform = platform;
        this.nickName = nickName;
        this.deviceName = deviceName;
        this.headUrl = headUrl;
        this.type = type;
        this.masterId = masterId;
        this.parentId = parentId;
        this.locationId = locationId;
        this.locationName = locationName;
        this.isOnline = isOnline;
        this.ssid = ssid;
        this.bindTime = bindTime;
        this.deviceType = deviceType;
        this.firmwareVersion = firmwareVersion;
        this.openDisturb = openDisturb;
        this.TSLVersion = TSLVersion;
        this.showName = showName;
        this.display = display;
        this.shortcuts = shortcuts;
        this.identifiers = identifiers;
        this.alias = alias;
        this.protocol = protocol;
        this.itemCtrlIdentifier = itemCtrlIdentifier;
        this.alarmIdentifier = alarmIdentifier;
        this.devStateIdentifier = devStateIdentifier;
        this.nodeType = nodeType;
    }

    /**
     * Maps the identifiers list to and from one JSON string column: greenDAO calls
     * convertToDatabaseValue when writing an entity and convertToEntityProperty when reading it
     * back.
     */
    public static class IdentifiersConverter implements PropertyConverter<List<Identifiers>, String> {
        @Override
        public List<Identifiers> convertToEntityProperty(String databaseValue) {
            // A null column yields a null list, not an empty one, mirroring
            // convertToDatabaseValue.
            if (databaseValue == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the element type at runtime; without it Gson
            // would build generic maps instead of Identifiers objects.
            TypeToken<List<Identifiers>> type = new TypeToken<List<Identifiers>>() {};
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here and
            // reaches whoever loads the entity.
            return new Gson().fromJson(databaseValue, type.getType());
        }

        // convert 类型List<Identifiers>转成String类型
        @Override
        public String convertToDatabaseValue(List<Identifiers> list) {
            // Null stays null, while an empty list is written as "[]" and reads back as an empty
            // list, so the two cases remain distinct in storage.
            if (list == null) {
                return null;
            }
            return new Gson().toJson(list);
        }
    }

    /**
     * Same JSON round trip as IdentifiersConverter, applied to the shortcuts list.
     */
    public static class ShortcutsConverter implements PropertyConverter<List<Shortcuts>, String> {
        // convert 类型String转到对应的类型List<Shortcuts>
        @Override
        public List<Shortcuts> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // Captures List<Shortcuts> as the target type so each element deserializes as
            // Shortcuts.
            TypeToken<List<Shortcuts>> type = new TypeToken<List<Shortcuts>>() {};
            return new Gson().fromJson(databaseValue, type.getType());
        }

        // convert 类型List<Shortcuts>转成String类型
        @Override
        public String convertToDatabaseValue(List<Shortcuts> list) {
            if (list == null) {
                return null;
            }
            return new Gson().toJson(list);
        }
    }

    /**
     * Same JSON round trip as the other converters, applied to the alias list.
     */
    public static class AliasConverter implements PropertyConverter<List<Alias>, String> {

        // convert 类型String转到对应的类型List<Alias>
        @Override
        public List<Alias> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // Captures List<Alias> as the target type so each element deserializes as Alias.
            TypeToken<List<Alias>> type = new TypeToken<List<Alias>>() {};
            return new Gson().fromJson(databaseValue, type.getType());
        }

        // convert 类型List<Alias>转成String类型
        @Override
        public String convertToDatabaseValue(List<Alias> list) {
            if (list == null) {
                return null;
            }

            // A new Gson instance is built on every call; the output depends only on the list
            // contents.
            return new Gson().toJson(list);
        }

    }
}
