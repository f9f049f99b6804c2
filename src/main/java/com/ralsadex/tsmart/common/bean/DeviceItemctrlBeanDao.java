/*
 * Stores DeviceItemctrlBean objects in a SQLite table of three text columns, keyed by the product
 * key, through greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues
 * copies an entity's fields into statement parameters 1 to 3 in column order, and readKey and
 * readEntity read the same columns back from a cursor at a given offset. The shortcut list has no
 * columns of its own: one shared converter turns it into a single string on write and back into a
 * list on read.
 */
package com.ralsadex.tsmart.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_ITEMCTRL_BEAN".
 */
public class DeviceItemctrlBeanDao extends AbstractDao<DeviceItemctrlBean, String> {

    /**
     * Must match the quoted table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DEVICE_ITEMCTRL_BEAN";

    /**
     * Properties of entity DeviceItemctrlBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 equal the cursor offsets used in readEntity, and each bind index in
         * bindValues is the ordinal plus one. Only this property is flagged as the primary key.
         */
        public final static Property ProductKey = new Property(0, String.class, "productKey", true, "PRODUCT_KEY");
        public final static Property DeviceType = new Property(1, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property ItemShortcuts = new Property(2, String.class, "itemShortcuts", false, "ITEM_SHORTCUTS");
    }

    /**
     * One converter instance serves both bindValues overloads and both readEntity methods.
     */
    private final DeviceItemctrlBean.ItemShortcutsConverter itemShortcutsConverter = new DeviceItemctrlBean.ItemShortcutsConverter();

    public DeviceItemctrlBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceItemctrlBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_ITEMCTRL_BEAN\" (" +
                "\"PRODUCT_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: productKey
                "\"DEVICE_TYPE\" TEXT," + // 1: deviceType
                "\"ITEM_SHORTCUTS\" TEXT);"); // 2: itemShortcuts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_ITEMCTRL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceItemctrlBean entity) {
        // A statement can be reused across entities, and null fields below are skipped rather than
        // bound. Without clearing first, a skipped field would keep the previous entity's value;
        // after clearing it is written as NULL.
        stmt.clearBindings();
 
        String productKey = entity.getProductKey();
        // A null product key leaves parameter 1 NULL, which the NOT NULL primary key column
        // rejects on insert.
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(2, deviceType);
        }
 
        List<ItemShortcuts> itemShortcuts = entity.getItemShortcuts();
        // The whole list goes into ITEM_SHORTCUTS as the converter's string, and a null list
        // stores NULL.
        if (itemShortcuts != null) {
            stmt.bindString(3, itemShortcutsConverter.convertToDatabaseValue(itemShortcuts));
        }
    }

    /**
     * Binds the same way as the DatabaseStatement overload, but on the raw Android statement, so
     * both must change together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceItemctrlBean entity) {
        stmt.clearBindings();
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(1, productKey);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(2, deviceType);
        }
 
        List<ItemShortcuts> itemShortcuts = entity.getItemShortcuts();
        if (itemShortcuts != null) {
            stmt.bindString(3, itemShortcutsConverter.convertToDatabaseValue(itemShortcuts));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. The offset lets those columns start later
        // in a wider row; for example, offset 3 reads the key from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceItemctrlBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0, 1, 2. A NULL ITEM_SHORTCUTS becomes a null
        // list and is never handed to the converter.
        DeviceItemctrlBean entity = new DeviceItemctrlBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceType
            cursor.isNull(offset + 2) ? null : itemShortcutsConverter.convertToEntityProperty(cursor.getString(offset + 2)) // itemShortcuts
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceItemctrlBean entity, int offset) {
        // Refills an existing instance in place, with the same null handling as the other
        // readEntity.
        entity.setProductKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemShortcuts(cursor.isNull(offset + 2) ? null : itemShortcutsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DeviceItemctrlBean entity, long rowId) {
        // The row id is ignored because the key is the product key that was set before the insert.
        return entity.getProductKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceItemctrlBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getProductKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DeviceItemctrlBean entity) {
        // Unlike getKey, this needs a non-null entity. Only the product key decides whether a key
        // is present.
        return entity.getProductKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
