/*
 * Maps RoomLocationBean objects to the room_location table for the greenDAO base class, with
 * locationId as the string primary key in the first column. bindValues writes the four strings as
 * statement parameters 1 to 4, in the order that Properties and createTable define. readEntity
 * reads the same four columns from a cursor starting at an offset, either into a new bean through
 * its four-argument constructor or into an existing one through its setters. Null fields are
 * stored as SQL NULL and read back as null.
 */
package com.ralsadex.tsmart.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RoomLocationBeanDao extends AbstractDao<RoomLocationBean, String> {

    public static final String TABLENAME = "room_location";

    /**
     * Properties of entity RoomLocationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that bindValues (index plus one) and readEntity
         * (offset plus index) rely on; true marks locationId as the primary key.
         */
        public final static Property LocationId = new Property(0, String.class, "locationId", true, "LOCATION_ID");
        public final static Property LocationName = new Property(1, String.class, "locationName", false, "LOCATION_NAME");
        public final static Property DeviceCount = new Property(2, String.class, "deviceCount", false, "DEVICE_COUNT");
        public final static Property DontDelete = new Property(3, String.class, "dontDelete", false, "DONT_DELETE");
    }


    public RoomLocationBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RoomLocationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so calling this against an existing
        // room_location table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"room_location\" (" +
                "\"LOCATION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: locationId
                "\"LOCATION_NAME\" TEXT," + // 1: locationName
                "\"DEVICE_COUNT\" TEXT," + // 2: deviceCount
                "\"DONT_DELETE\" TEXT);"); // 3: dontDelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; true makes it a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"room_location\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomLocationBean entity) {
        // Clearing first means each null field skipped below binds as NULL, instead of a value
        // still bound from a previously inserted bean.
        stmt.clearBindings();
 
        String locationId = entity.getLocationId();
        if (locationId != null) {
            // A null locationId leaves parameter 1 unbound, and the NOT NULL primary key then
            // rejects the row.
            stmt.bindString(1, locationId);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(2, locationName);
        }
 
        String deviceCount = entity.getDeviceCount();
        if (deviceCount != null) {
            stmt.bindString(3, deviceCount);
        }
 
        String dontDelete = entity.getDontDelete();
        if (dontDelete != null) {
            stmt.bindString(4, dontDelete);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomLocationBean entity) {
        // Same binding as the DatabaseStatement overload above, for the raw SQLiteStatement path;
        // a change to one must be repeated in the other.
        stmt.clearBindings();
 
        String locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindString(1, locationId);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(2, locationName);
        }
 
        String deviceCount = entity.getDeviceCount();
        if (deviceCount != null) {
            stmt.bindString(3, deviceCount);
        }
 
        String dontDelete = entity.getDontDelete();
        if (dontDelete != null) {
            stmt.bindString(4, dontDelete);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(RoomLocationBean entity, long rowId) {
        // The key is the bean's own locationId string, so the SQLite rowId is ignored; a row
        // inserted with rowId 7 is still keyed by its locationId.
        return entity.getLocationId();
    } 
    
    @Override
    public String getKey(RoomLocationBean entity) {
        // A null bean gives a null key instead of an exception.
        if(entity != null) {
            return entity.getLocationId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoomLocationBean entity) {
        // Unlike getKey, this dereferences the bean directly, so it expects a non-null argument.
        return entity.getLocationId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public RoomLocationBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in the constructor's parameter order: with offset 2,
        // locationId comes from column 2 and dontDelete from column 5. A NULL column becomes a
        // null field.
        RoomLocationBean entity = new RoomLocationBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // locationId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // locationName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceCount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dontDelete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoomLocationBean entity, int offset) {
        // Overwrites all four fields of the existing bean in place, the key included, with the
        // same mapping as the constructor form.
        entity.setLocationId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocationName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceCount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDontDelete(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read from offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
}
