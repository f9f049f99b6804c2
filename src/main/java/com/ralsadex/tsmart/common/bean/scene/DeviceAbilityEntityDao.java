/*
 * Maps DeviceAbilityEntity objects to the DEVICE_ABILITY_ENTITY table for greenDAO, with four TEXT
 * columns keyed by productKey. Writing goes through bindValues, which fills statement parameters 1
 * to 4 from the getters. Reading goes through readEntity, which takes columns offset+0 to
 * offset+3. The property ordinals, the CREATE TABLE order and these indexes must stay aligned.
 * Only the options list is not stored directly: both paths pass it through one shared
 * DeviceAbilitiesConverter as JSON text.
 */
package com.ralsadex.tsmart.common.bean.scene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsadex.tsmart.common.bean.DaoSession;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "DEVICE_ABILITY_ENTITY".
*/
public class DeviceAbilityEntityDao extends AbstractDao<DeviceAbilityEntity, String> {

    public static final String TABLENAME = "DEVICE_ABILITY_ENTITY";

    /**
    * Properties of entity DeviceAbilityEntity.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes productKey the key that readKey, getKey
         * and hasKey work with.
         */
        public final static Property ProductKey = new Property(0, String.class, "productKey", true, "PRODUCT_KEY");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        public final static Property SceneType = new Property(2, String.class, "sceneType", false, "SCENE_TYPE");
        /**
         * Typed as String because the column holds the converter's JSON text, not the list itself.
         */
        public final static Property Options = new Property(3, String.class, "options", false, "OPTIONS");
    };

    /**
     * One converter per DAO instance, used by both bindValues overloads and both readEntity
     * methods.
     */
    private final DeviceAbilityEntity.DeviceAbilitiesConverter optionsConverter = new DeviceAbilityEntity.DeviceAbilitiesConverter();

    public DeviceAbilityEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceAbilityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_ABILITY_ENTITY\" (" +
                "\"PRODUCT_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: productKey
                "\"VERSION\" TEXT," + // 1: version
                "\"SCENE_TYPE\" TEXT," + // 2: sceneType
                "\"OPTIONS\" TEXT);"); // 3: options
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_ABILITY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceAbilityEntity entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value for that parameter. Parameter n holds
        // column n-1, since SQLite parameters start at 1.
        stmt.clearBindings();
 
        // A null productKey leaves parameter 1 as NULL, which the PRIMARY KEY NOT NULL column
        // rejects.
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        String sceneType = entity.getSceneType();
        if (sceneType != null) {
            stmt.bindString(3, sceneType);
        }
 
        ArrayList<DeviceAbilityBean> options = entity.getOptions();
        if (options != null) {
            // An empty list is written as the JSON text "[]", not NULL; only a null list leaves
            // the column NULL.
            stmt.bindString(4, optionsConverter.convertToDatabaseValue(options));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceAbilityEntity entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        String sceneType = entity.getSceneType();
        if (sceneType != null) {
            stmt.bindString(3, sceneType);
        }
 
        ArrayList<DeviceAbilityBean> options = entity.getOptions();
        if (options != null) {
            stmt.bindString(4, optionsConverter.convertToDatabaseValue(options));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceAbilityEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, with sceneType before options, and each column
        // is null-checked first so NULL stays null.
        DeviceAbilityEntity entity = new DeviceAbilityEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sceneType
            cursor.isNull(offset + 3) ? null : optionsConverter.convertToEntityProperty(cursor.getString(offset + 3)) // options
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceAbilityEntity entity, int offset) {
        // Fills an existing instance and overwrites every field, so a NULL column sets that field
        // to null rather than keeping its old value.
        entity.setProductKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSceneType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptions(cursor.isNull(offset + 3) ? null : optionsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DeviceAbilityEntity entity, long rowId) {
        // rowId is not used, because the key is the productKey already set on the entity, not a
        // generated row id.
        return entity.getProductKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceAbilityEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getProductKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceAbilityEntity entity) {
        // Reads the entity directly, so it needs a non-null argument; only a null productKey
        // counts as having no key.
        return entity.getProductKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Entities here are mutable, with a setter for every column that the three-argument
        // readEntity uses.
        return true;
    }
    
}
