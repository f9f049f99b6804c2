/*
 * Maps TslTemplateBean entities to rows of one SQLite table through greenDAO. The table has seven
 * text columns, with the product key as primary key. On write, bindValues reads each field and
 * uses the bean's converters to turn structured fields into JSON before binding them. On read,
 * readEntity turns each column back into a field through the same converters. Column ordinals are
 * shared by the Properties descriptors, the CREATE TABLE statement, bindValues (ordinal plus one)
 * and readEntity (cursor offset plus ordinal). Changing one of them means changing all four.
 */
package com.ralsadex.tsmart.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsadex.tsmart.common.bean.tsltemplate.Events;
import com.ralsadex.tsmart.common.bean.tsltemplate.Profile;
import com.ralsadex.tsmart.common.bean.tsltemplate.Services;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TSL_TEMPLATE_BEAN".
*/
public class TslTemplateBeanDao extends AbstractDao<TslTemplateBean, String> {

    /**
     * Table name used by the CREATE and DROP statements below; they also spell it out literally.
     */
    public static final String TABLENAME = "TSL_TEMPLATE_BEAN";

    /**
     * Properties of entity TslTemplateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make PRODUCT_KEY the primary key. readKey and getKey both
         * depend on it.
         */
        public final static Property ProductKey = new Property(0, String.class, "productKey", true, "PRODUCT_KEY");
        /**
         * Declared as String even though the entity field is a Profile, because the column holds
         * the JSON text from ProfileConverter.
         */
        public final static Property Profile = new Property(1, String.class, "profile", false, "PROFILE");
        /**
         * The nested Properties class shadows the bean type of the same name inside this DAO. Code
         * here therefore names the bean list type with its full package.
         */
        public final static Property Properties = new Property(2, String.class, "properties", false, "PROPERTIES");
        public final static Property Events = new Property(3, String.class, "events", false, "EVENTS");
        public final static Property Services = new Property(4, String.class, "services", false, "SERVICES");
        public final static Property AppInfos = new Property(5, String.class, "appInfos", false, "APP_INFOS");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
    }

    /**
     * One converter of each kind per DAO instance, shared by both bindValues variants and both
     * readEntity variants.
     */
    private final TslTemplateBean.ProfileConverter profileConverter = new TslTemplateBean.ProfileConverter();
    private final TslTemplateBean.PropertiesConverter propertiesConverter = new TslTemplateBean.PropertiesConverter();
    private final TslTemplateBean.EventsConverter eventsConverter = new TslTemplateBean.EventsConverter();
    private final TslTemplateBean.ServicesConverter servicesConverter = new TslTemplateBean.ServicesConverter();
    private final TslTemplateBean.AppInfosConverter appInfosConverter = new TslTemplateBean.AppInfosConverter();

    public TslTemplateBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TslTemplateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; each trailing comment gives the
        // ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"TSL_TEMPLATE_BEAN\" (" + //
                "\"PRODUCT_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: productKey
                "\"PROFILE\" TEXT," + // 1: profile
                "\"PROPERTIES\" TEXT," + // 2: properties
                "\"EVENTS\" TEXT," + // 3: events
                "\"SERVICES\" TEXT," + // 4: services
                "\"APP_INFOS\" TEXT," + // 5: appInfos
                "\"VERSION\" TEXT);"); // 6: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TSL_TEMPLATE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are 1-based, so ordinal 0 (productKey) binds at 1 and ordinal 6 (version) at
     * 7. clearBindings runs first because statements are reused. Null fields are skipped, and
     * clearing leaves those slots NULL instead of holding the previous entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TslTemplateBean entity) {
        stmt.clearBindings();
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        Profile profile = entity.getProfile();
        if (profile != null) {
            // The converter runs only after the null check, so the Profile becomes JSON text only
            // when it is present.
            stmt.bindString(2, profileConverter.convertToDatabaseValue(profile));
        }
 
        List<com.ralsadex.tsmart.common.bean.tsltemplate.Properties> properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(3, propertiesConverter.convertToDatabaseValue(properties));
        }
 
        List<Events> events = entity.getEvents();
        if (events != null) {
            stmt.bindString(4, eventsConverter.convertToDatabaseValue(events));
        }
 
        List<Services> services = entity.getServices();
        if (services != null) {
            stmt.bindString(5, servicesConverter.convertToDatabaseValue(services));
        }
 
        List<AppInfos> appInfos = entity.getAppInfos();
        if (appInfos != null) {
            stmt.bindString(6, appInfosConverter.convertToDatabaseValue(appInfos));
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant above, for a raw SQLiteStatement. The two
     * bodies have to change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TslTemplateBean entity) {
        stmt.clearBindings();
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        Profile profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(2, profileConverter.convertToDatabaseValue(profile));
        }
 
        List<com.ralsadex.tsmart.common.bean.tsltemplate.Properties> properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(3, propertiesConverter.convertToDatabaseValue(properties));
        }
 
        List<Events> events = entity.getEvents();
        if (events != null) {
            stmt.bindString(4, eventsConverter.convertToDatabaseValue(events));
        }
 
        List<Services> services = entity.getServices();
        if (services != null) {
            stmt.bindString(5, servicesConverter.convertToDatabaseValue(services));
        }
 
        List<AppInfos> appInfos = entity.getAppInfos();
        if (appInfos != null) {
            stmt.bindString(6, appInfosConverter.convertToDatabaseValue(appInfos));
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset + 0. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TslTemplateBean readEntity(Cursor cursor, int offset) {
        // Cursor index is offset plus ordinal: with offset 0, PROFILE is read from index 1 and
        // VERSION from index 6. isNull is checked before each converter, so a NULL column becomes
        // a null field and Gson never sees a null string. The arguments follow the bean
        // constructor's parameter order.
        TslTemplateBean entity = new TslTemplateBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productKey
            cursor.isNull(offset + 1) ? null : profileConverter.convertToEntityProperty(cursor.getString(offset + 1)), // profile
            cursor.isNull(offset + 2) ? null : propertiesConverter.convertToEntityProperty(cursor.getString(offset + 2)), // properties
            cursor.isNull(offset + 3) ? null : eventsConverter.convertToEntityProperty(cursor.getString(offset + 3)), // events
            cursor.isNull(offset + 4) ? null : servicesConverter.convertToEntityProperty(cursor.getString(offset + 4)), // services
            cursor.isNull(offset + 5) ? null : appInfosConverter.convertToEntityProperty(cursor.getString(offset + 5)), // appInfos
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TslTemplateBean entity, int offset) {
        // Refreshes an existing entity in place through its setters, with the same column indices
        // and null rules as the constructor-based readEntity.
        entity.setProductKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProfile(cursor.isNull(offset + 1) ? null : profileConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setProperties(cursor.isNull(offset + 2) ? null : propertiesConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setEvents(cursor.isNull(offset + 3) ? null : eventsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setServices(cursor.isNull(offset + 4) ? null : servicesConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setAppInfos(cursor.isNull(offset + 5) ? null : appInfosConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TslTemplateBean entity, long rowId) {
        // The key is the product key string, so the SQLite rowId is ignored and the entity keeps
        // the key it was inserted with.
        return entity.getProductKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TslTemplateBean entity) {
        // A null entity gives a null key instead of a call on null.
        if(entity != null) {
            return entity.getProductKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TslTemplateBean entity) {
        // An entity whose product key is null counts as having no key.
        return entity.getProductKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this entity.
        return true;
    }
    
}
