/*
 * Maps PulicTslEntity objects to the PULIC_TSL_ENTITY table for greenDAO, with three TEXT columns
 * keyed by productKey. bindValues fills statement parameters 1 to 3 from the getters, and
 * readEntity reads columns offset+0 to offset+2. Property ordinals, CREATE TABLE order and these
 * indexes must stay in step. On both paths the properties list passes through one shared
 * PropertiesConverter as JSON text.
 */
package com.ralsadex.tsmart.common.bean.scene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsadex.tsmart.common.bean.DaoSession;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "PULIC_TSL_ENTITY".
*/
public class PulicTslEntityDao extends AbstractDao<PulicTslEntity, String> {

    public static final String TABLENAME = "PULIC_TSL_ENTITY";

    /**
    * Properties of entity PulicTslEntity.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes productKey the key used by readKey, getKey and
         * hasKey.
         */
        public final static Property ProductKey = new Property(0, String.class, "productKey", true, "PRODUCT_KEY");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        /**
         * This field shares its name with the enclosing Properties class and is typed String
         * because the column holds the converter's JSON text.
         */
        public final static Property Properties = new Property(2, String.class, "properties", false, "PROPERTIES");
    };

    private final PulicTslEntity.PropertiesConverter propertiesConverter = new PulicTslEntity.PropertiesConverter();

    public PulicTslEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PulicTslEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so creating an existing table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PULIC_TSL_ENTITY\" (" +
                "\"PRODUCT_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: productKey
                "\"VERSION\" TEXT," + // 1: version
                "\"PROPERTIES\" TEXT);"); // 2: properties
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PULIC_TSL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PulicTslEntity entity) {
        // Cleared first because null fields are skipped below; otherwise a reused statement would
        // keep the prior entity's value. Parameter n maps to column n-1.
        stmt.clearBindings();
 
        String productKey = entity.getProductKey();
        // A null productKey leaves parameter 1 NULL, which the NOT NULL primary key rejects.
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        ArrayList<PropertyItem> properties = entity.getProperties();
        if (properties != null) {
            // An empty list is stored as "[]"; only a null list leaves the column NULL.
            stmt.bindString(3, propertiesConverter.convertToDatabaseValue(properties));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PulicTslEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both
        // identical.
        stmt.clearBindings();
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        ArrayList<PropertyItem> properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(3, propertiesConverter.convertToDatabaseValue(properties));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PulicTslEntity readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before it is read, so the converter only sees non-null text.
        PulicTslEntity entity = new PulicTslEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.isNull(offset + 2) ? null : propertiesConverter.convertToEntityProperty(cursor.getString(offset + 2)) // properties
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PulicTslEntity entity, int offset) {
        // Overwrites every field of the given instance, setting null where the column is NULL.
        entity.setProductKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProperties(cursor.isNull(offset + 2) ? null : propertiesConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PulicTslEntity entity, long rowId) {
        // rowId is ignored because the key is the productKey already on the entity.
        return entity.getProductKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PulicTslEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getProductKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PulicTslEntity entity) {
        // Needs a non-null entity; a null productKey means the entity has no key.
        return entity.getProductKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
