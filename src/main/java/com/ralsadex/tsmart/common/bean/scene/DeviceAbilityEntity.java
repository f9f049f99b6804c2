/*
 * Holds one row's data, a product key, version, scene type and a list of DeviceAbilityBean, as a
 * plain mutable bean. The nested converter turns that list into Gson JSON text and back, so
 * DeviceAbilityEntityDao can keep it in a single TEXT column while the other three fields are
 * stored as they are.
 */
package com.ralsadex.tsmart.common.bean.scene;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DeviceAbilityEntity {

    private String productKey;
    private String version;
    private ArrayList<DeviceAbilityBean> options;
    private String sceneType;

    /**
     * Parameter order is productKey, version, sceneType, options, the column order
     * DeviceAbilityEntityDao.readEntity passes; reordering it would silently swap the string
     * fields.
     */
    public DeviceAbilityEntity(String productKey, String version, 
                               String sceneType, ArrayList<DeviceAbilityBean> options) {
        this.productKey = productKey;
        this.version = version;
        this.sceneType = sceneType;
        this.options = options;
    }

    /**
     * Leaves every field null, including options.
     */
    public DeviceAbilityEntity() {
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<DeviceAbilityBean> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<DeviceAbilityBean> options) {
        this.options = options;
    }

    public String getSceneType() {
        return this.sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }


    public static class DeviceAbilitiesConverter implements PropertyConverter<ArrayList<DeviceAbilityBean>, String> {

        @Override
        public ArrayList<DeviceAbilityBean> convertToEntityProperty(String databaseValue) {
            // Null maps to null both ways, so a NULL column gives a null list, not an empty one.
            if (databaseValue == null) {
                return null;
            } else {
                // The anonymous TypeToken subclass keeps the element type so Gson builds
                // DeviceAbilityBean objects; for a List type Gson creates an ArrayList, which the
                // ArrayList return type relies on.
                Type listType = new TypeToken<List<DeviceAbilityBean>>() {
                }.getType();
                return new Gson().fromJson(databaseValue, listType);
            }
        }

        @Override
        public String convertToDatabaseValue(ArrayList<DeviceAbilityBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }
    }

}
