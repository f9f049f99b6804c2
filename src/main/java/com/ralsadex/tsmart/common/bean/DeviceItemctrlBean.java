/*
 * Pairs a product key and device type with a list of ItemShortcuts in a Serializable holder. The
 * nested converter lets greenDAO store that list as a Gson JSON string and rebuild it on load,
 * with null passing through unchanged in both directions.
 */
package com.ralsadex.tsmart.common.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 设备的productKey、deviceType与ItemShortcuts列表的映射关系
 */
public class DeviceItemctrlBean implements Serializable {

    /**
     * A fixed value; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 0L;

    private String productKey; //品类型号
    private String deviceType; //设备类型
    private List<ItemShortcuts> itemShortcuts;

    public DeviceItemctrlBean(String productKey, String deviceType, List<ItemShortcuts> itemShortcuts) {
        this.productKey = productKey;
        this.deviceType = deviceType;
        this.itemShortcuts = itemShortcuts;
    }
    /**
     * Leaves all three fields null until the setters are called.
     */
    public DeviceItemctrlBean(){}
    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setItemShortcuts(List<ItemShortcuts> itemShortcuts) {
        this.itemShortcuts = itemShortcuts;
    }

    public List<ItemShortcuts> getItemShortcuts() {
        return itemShortcuts;
    }


    /**
     * A null input gives null in both directions, so a NULL column and a null list map onto each
     * other.
     */
    public static class ItemShortcutsConverter implements PropertyConverter<List<ItemShortcuts>, String> {

        @Override
        public List<ItemShortcuts> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ItemShortcuts objects rather than generic maps.
            TypeToken<List<ItemShortcuts>> token = new TypeToken<List<ItemShortcuts>>() {};
            return new Gson().fromJson(databaseValue, token.getType());
        }

        @Override
        public String convertToDatabaseValue(List<ItemShortcuts> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                // An empty list is written as "[]", not null, so it reads back as an empty list.
                return new Gson().toJson(entityProperty);
            }
        }
    }
}
