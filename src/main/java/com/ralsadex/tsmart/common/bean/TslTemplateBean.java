/*
 * Describes a device template keyed by a product key: one profile object, lists of properties,
 * events, services and app infos, and a version string. Its nested converters let greenDAO keep
 * the structured fields in text columns. Each converter turns its value into a JSON string with
 * Gson on write and parses it back on read. Null maps to null in both directions, so a missing
 * field stays missing.
 */
package com.ralsadex.tsmart.common.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.common.bean.tsltemplate.Events;
import com.ralsadex.tsmart.common.bean.tsltemplate.Profile;
import com.ralsadex.tsmart.common.bean.tsltemplate.Properties;
import com.ralsadex.tsmart.common.bean.tsltemplate.Services;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Plain holder. Each field is the value a converter or the DAO stores in the column of the same
 * name.
 */
public class TslTemplateBean {
    private String productKey;
    private Profile profile;
    private List<Properties> properties;
    private List<Events> events;
    private List<Services> services;
    private List<AppInfos> appInfos;

    private String version;


    /**
     * All-argument constructor. The DAO calls it with the columns in this exact order when it
     * builds an entity from a cursor row. Lists are kept as the given references, not copied, so
     * later changes to a caller's list show through this bean.
     */
    public TslTemplateBean(String productKey, Profile profile,
            List<Properties> properties, List<Events> events,
            List<Services> services, List<AppInfos> appInfos, String version) {
        this.productKey = productKey;
        this.profile = profile;
        this.properties = properties;
        this.events = events;
        this.services = services;
        this.appInfos = appInfos;
        this.version = version;
    }

    /**
     * Leaves every field null. The DAO can then fill the entity in place through the setters.
     */
    public TslTemplateBean() {
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProperties(List<Properties> properties) {
        this.properties = properties;
    }

    public List<Properties> getProperties() {
        return properties;
    }

    public void setEvents(List<Events> events) {
        this.events = events;
    }

    public List<Events> getEvents() {
        return events;
    }

    public void setServices(List<Services> services) {
        this.services = services;
    }

    public List<Services> getServices() {
        return services;
    }

    public void setAppInfos(List<AppInfos> appInfos) {
        this.appInfos = appInfos;
    }

    public List<AppInfos> getAppInfos() {
        return appInfos;
    }

    /**
     * Stores the profile as a JSON text column. A null database value gives a null Profile and a
     * null Profile gives a null column value, so absence survives a round trip. Every call builds
     * its own Gson instance, so the converter keeps no state of its own.
     */
    public static class ProfileConverter implements PropertyConverter<Profile, String> {

        @Override
        public Profile convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // Maps the JSON object onto Profile by its field names.
            return new Gson().fromJson(databaseValue, Profile.class);
        }

        @Override
        public String convertToDatabaseValue(Profile entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }

    }

    /**
     * Same null handling as ProfileConverter, for the properties list.
     */
    public static class PropertiesConverter implements PropertyConverter<List<Properties>, String> {

        @Override
        public List<Properties> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the full List<Properties> type at runtime.
            // Gson needs it to build Properties elements; with List.class alone it would fill the
            // list with generic map objects.
            Type listType = new TypeToken<List<Properties>>() {
            }.getType();
            return new Gson().fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<Properties> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                // An empty list becomes "[]" and parses back to an empty list, so empty and null
                // stay distinct in the column.
                return new Gson().toJson(entityProperty);
            }
        }

    }

    /**
     * Events list converter; null handling and the TypeToken step match PropertiesConverter.
     */
    public static class EventsConverter implements PropertyConverter<List<Events>, String> {

        @Override
        public List<Events> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            Type listType = new TypeToken<List<Events>>() {
            }.getType();
            return new Gson().fromJson(databaseValue, listType);

        }

        @Override
        public String convertToDatabaseValue(List<Events> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }

    }

    /**
     * Services list converter, with the same JSON and null rules as the other list converters.
     */
    public static class ServicesConverter implements PropertyConverter<List<Services>, String> {

        @Override
        public List<Services> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            Type listType = new TypeToken<List<Services>>() {
            }.getType();
            return new Gson().fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<Services> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }

    }

    /**
     * AppInfos list converter, with the same pattern. The element type is the AppInfos bean, so a
     * change to its fields changes the JSON stored in the APP_INFOS column.
     */
    public static class AppInfosConverter implements PropertyConverter<List<AppInfos>, String> {

        @Override
        public List<AppInfos> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            Type listType = new TypeToken<List<AppInfos>>() {
            }.getType();
            return new Gson().fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<AppInfos> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }

    }


}
