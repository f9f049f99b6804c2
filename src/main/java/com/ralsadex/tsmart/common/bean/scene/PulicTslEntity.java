/*
 * Holds a product key, a version and a list of PropertyItem as a mutable bean. Its nested
 * converter stores the list as Gson JSON text so PulicTslEntityDao can keep it in one TEXT column,
 * and turns that text back into a list when rows are read.
 */
package com.ralsadex.tsmart.common.bean.scene;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PulicTslEntity {

    private String productKey;
    private String version;

    private ArrayList<PropertyItem> properties;


    /**
     * Parameter order productKey, version, properties matches the column order
     * PulicTslEntityDao.readEntity passes.
     */
    public PulicTslEntity(String productKey, String version, 
                               ArrayList<PropertyItem> properties) {
        this.productKey = productKey;
        this.version = version;
        this.properties = properties;
    }

    /**
     * Leaves all three fields null.
     */
    public PulicTslEntity() {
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

    public ArrayList<PropertyItem> getProperties() {
        return properties;
    }

    public void setProperties(ArrayList<PropertyItem> properties) {
        this.properties = properties;
    }

    public static class PropertiesConverter implements PropertyConverter<ArrayList<PropertyItem>, String> {

        @Override
        public ArrayList<PropertyItem> convertToEntityProperty(String databaseValue) {
            // Null passes through as null in both directions, so a NULL column yields a null list
            // rather than an empty one.
            if (databaseValue == null) {
                return null;
            } else {
                // The TypeToken keeps PropertyItem as the element type so Gson does not fall back
                // to generic maps; Gson builds an ArrayList for a List type, matching the return
                // type.
                Type listType = new TypeToken<List<PropertyItem>>() {
                }.getType();
                return new Gson().fromJson(databaseValue, listType);
            }
        }

        @Override
        public String convertToDatabaseValue(ArrayList<PropertyItem> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }
    }

}
