/*
 * Maps Device objects to rows of the DEVICE SQLite table for greenDAO's AbstractDao, which drives
 * inserts, loads and updates through the overridden hooks below. One column order is shared by
 * Properties, createTable, both bindValues methods and both readEntity methods. Property ordinal n
 * is cursor column offset+n and statement bind index n+1. The three list fields (shortcuts,
 * identifiers, alias) pass through Device's converters to a TEXT column on write and back to lists
 * on read. The primary key is the entity's own deviceId string, not an SQLite-generated number, so
 * createTable must have run before any insert or query.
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
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable; changing one without the
     * others points queries at a different table.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument true marks deviceId as the only primary-key property; its ordinal 0
         * is the cursor offset used by readKey and readEntity, and the first bind index in
         * bindValues.
         */
        public final static Property DeviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property ProductKey = new Property(1, String.class, "productKey", false, "PRODUCT_KEY");
        public final static Property Platform = new Property(2, String.class, "platform", false, "PLATFORM");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property DeviceName = new Property(4, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property HeadUrl = new Property(5, String.class, "headUrl", false, "HEAD_URL");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property MasterId = new Property(7, String.class, "masterId", false, "MASTER_ID");
        public final static Property ParentId = new Property(8, String.class, "parentId", false, "PARENT_ID");
        public final static Property LocationId = new Property(9, String.class, "locationId", false, "LOCATION_ID");
        public final static Property LocationName = new Property(10, String.class, "locationName", false, "LOCATION_NAME");
        public final static Property IsOnline = new Property(11, String.class, "isOnline", false, "IS_ONLINE");
        public final static Property Ssid = new Property(12, String.class, "ssid", false, "SSID");
        public final static Property BindTime = new Property(13, String.class, "bindTime", false, "BIND_TIME");
        public final static Property DeviceType = new Property(14, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property FirmwareVersion = new Property(15, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property OpenDisturb = new Property(16, String.class, "openDisturb", false, "OPEN_DISTURB");
        /**
         * The column name here is TSLVERSION with no underscore, unlike the other camel-case
         * fields, so queries should reference this Property rather than build the column name by
         * hand.
         */
        public final static Property TSLVersion = new Property(17, String.class, "TSLVersion", false, "TSLVERSION");
        public final static Property ShowName = new Property(18, String.class, "showName", false, "SHOW_NAME");
        public final static Property Display = new Property(19, String.class, "display", false, "DISPLAY");
        /**
         * Shortcuts, Identifiers and Alias are declared as String.class because the column holds
         * the converter's text form, while the Device fields themselves are lists.
         */
        public final static Property Shortcuts = new Property(20, String.class, "shortcuts", false, "SHORTCUTS");
        public final static Property Identifiers = new Property(21, String.class, "identifiers", false, "IDENTIFIERS");
        public final static Property Alias = new Property(22, String.class, "alias", false, "ALIAS");
        public final static Property Protocol = new Property(23, String.class, "protocol", false, "PROTOCOL");
        public final static Property ItemCtrlIdentifier = new Property(24, String.class, "itemCtrlIdentifier", false, "ITEM_CTRL_IDENTIFIER");
        public final static Property AlarmIdentifier = new Property(25, String.class, "alarmIdentifier", false, "ALARM_IDENTIFIER");
        public final static Property DevStateIdentifier = new Property(26, String.class, "devStateIdentifier", false, "DEV_STATE_IDENTIFIER");
        public final static Property NodeType = new Property(27, String.class, "nodeType", false, "NODE_TYPE");
    }

    /**
     * One instance of each converter per DAO, shared by bindValues and both readEntity methods;
     * write and read must use the same converter so that a stored list reads back as the same kind
     * of list.
     */
    private final Device.ShortcutsConverter shortcutsConverter = new Device.ShortcutsConverter();
    private final Device.IdentifiersConverter identifiersConverter = new Device.IdentifiersConverter();
    private final Device.AliasConverter aliasConverter = new Device.AliasConverter();

    /**
     * Builds the DAO from the table configuration alone, with no session attached.
     */
    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with its owning DaoSession, which AbstractDao keeps for session-level
     * operations.
     */
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "DEVICE" (", so a
        // repeat call is a no-op. With false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEVICE_ID is the only NOT NULL column; every other column is nullable TEXT, which
        // matches bindValues leaving a null field unbound. The column order here must stay in step
        // with the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" +
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"PRODUCT_KEY\" TEXT," + // 1: productKey
                "\"PLATFORM\" TEXT," + // 2: platform
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"DEVICE_NAME\" TEXT," + // 4: deviceName
                "\"HEAD_URL\" TEXT," + // 5: headUrl
                "\"TYPE\" TEXT," + // 6: type
                "\"MASTER_ID\" TEXT," + // 7: masterId
                "\"PARENT_ID\" TEXT," + // 8: parentId
                "\"LOCATION_ID\" TEXT," + // 9: locationId
                "\"LOCATION_NAME\" TEXT," + // 10: locationName
                "\"IS_ONLINE\" TEXT," + // 11: isOnline
                "\"SSID\" TEXT," + // 12: ssid
                "\"BIND_TIME\" TEXT," + // 13: bindTime
                "\"DEVICE_TYPE\" TEXT," + // 14: deviceType
                "\"FIRMWARE_VERSION\" TEXT," + // 15: firmwareVersion
                "\"OPEN_DISTURB\" TEXT," + // 16: openDisturb
                "\"TSLVERSION\" TEXT," + // 17: TSLVersion
                "\"SHOW_NAME\" TEXT," + // 18: showName
                "\"DISPLAY\" TEXT," + // 19: display
                "\"SHORTCUTS\" TEXT," + // 20: shortcuts
                "\"IDENTIFIERS\" TEXT," + // 21: identifiers
                "\"ALIAS\" TEXT," + // 22: alias
                "\"PROTOCOL\" TEXT," + // 23: protocol
                "\"ITEM_CTRL_IDENTIFIER\" TEXT," + // 24: itemCtrlIdentifier
                "\"ALARM_IDENTIFIER\" TEXT," + // 25: alarmIdentifier
                "\"DEV_STATE_IDENTIFIER\" TEXT," + // 26: devStateIdentifier
                "\"NODE_TYPE\" TEXT);"); // 27: nodeType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "DEVICE", which fails when the table is absent;
        // with true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one Device onto greenDAO's DatabaseStatement wrapper; the SQLiteStatement overload
     * below does the same and must be changed together with this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // The statement object is reused for several entities and a null field is skipped rather
        // than bound. Clearing first makes skipped indexes read as SQL NULL instead of the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // Bind indexes are 1-based, so deviceId (ordinal 0) goes to index 1 and nodeType
            // (ordinal 27) to index 28. If deviceId is null nothing is bound here, and the NOT
            // NULL primary key rejects the row.
            stmt.bindString(1, deviceId);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(2, productKey);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(3, platform);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(6, headUrl);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String masterId = entity.getMasterId();
        if (masterId != null) {
            stmt.bindString(8, masterId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(9, parentId);
        }
 
        String locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindString(10, locationId);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(11, locationName);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(12, isOnline);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(13, ssid);
        }
 
        String bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindString(14, bindTime);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(15, deviceType);
        }
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(16, firmwareVersion);
        }
 
        String openDisturb = entity.getOpenDisturb();
        if (openDisturb != null) {
            stmt.bindString(17, openDisturb);
        }
 
        String TSLVersion = entity.getTSLVersion();
        if (TSLVersion != null) {
            stmt.bindString(18, TSLVersion);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(19, showName);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(20, display);
        }
 
        // The converter turns the list into the text stored in SHORTCUTS. A null list leaves the
        // column NULL, while an empty list still goes through the converter and is stored as its
        // text form.
        List<Shortcuts> shortcuts = entity.getShortcuts();
        if (shortcuts != null) {
            stmt.bindString(21, shortcutsConverter.convertToDatabaseValue(shortcuts));
        }
 
        // Same pattern as shortcuts: only a non-null identifiers list is converted and bound at
        // index 22.
        List<Identifiers> identifiers = entity.getIdentifiers();
        if (identifiers != null) {
            stmt.bindString(22, identifiersConverter.convertToDatabaseValue(identifiers));
        }
 
        // A non-null alias list is converted and bound at index 23; a null list leaves ALIAS as
        // NULL.
        List<Alias> alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(23, aliasConverter.convertToDatabaseValue(alias));
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(24, protocol);
        }
 
        String itemCtrlIdentifier = entity.getItemCtrlIdentifier();
        if (itemCtrlIdentifier != null) {
            stmt.bindString(25, itemCtrlIdentifier);
        }
 
        String alarmIdentifier = entity.getAlarmIdentifier();
        if (alarmIdentifier != null) {
            stmt.bindString(26, alarmIdentifier);
        }
 
        String devStateIdentifier = entity.getDevStateIdentifier();
        if (devStateIdentifier != null) {
            stmt.bindString(27, devStateIdentifier);
        }
 
        String nodeType = entity.getNodeType();
        if (nodeType != null) {
            stmt.bindString(28, nodeType);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, with identical index
     * order and null skipping; both must list columns in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // Cleared for the same reason as in the other overload: unbound indexes must not keep the
        // previous entity's values.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(2, productKey);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(3, platform);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(6, headUrl);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String masterId = entity.getMasterId();
        if (masterId != null) {
            stmt.bindString(8, masterId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(9, parentId);
        }
 
        String locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindString(10, locationId);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(11, locationName);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(12, isOnline);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(13, ssid);
        }
 
        String bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindString(14, bindTime);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(15, deviceType);
        }
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(16, firmwareVersion);
        }
 
        String openDisturb = entity.getOpenDisturb();
        if (openDisturb != null) {
            stmt.bindString(17, openDisturb);
        }
 
        String TSLVersion = entity.getTSLVersion();
        if (TSLVersion != null) {
            stmt.bindString(18, TSLVersion);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(19, showName);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(20, display);
        }
 
        // The same converter instance as the other overload, so both paths store identical text
        // for the same list.
        List<Shortcuts> shortcuts = entity.getShortcuts();
        if (shortcuts != null) {
            stmt.bindString(21, shortcutsConverter.convertToDatabaseValue(shortcuts));
        }
 
        List<Identifiers> identifiers = entity.getIdentifiers();
        if (identifiers != null) {
            stmt.bindString(22, identifiersConverter.convertToDatabaseValue(identifiers));
        }
 
        List<Alias> alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(23, aliasConverter.convertToDatabaseValue(alias));
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(24, protocol);
        }
 
        String itemCtrlIdentifier = entity.getItemCtrlIdentifier();
        if (itemCtrlIdentifier != null) {
            stmt.bindString(25, itemCtrlIdentifier);
        }
 
        String alarmIdentifier = entity.getAlarmIdentifier();
        if (alarmIdentifier != null) {
            stmt.bindString(26, alarmIdentifier);
        }
 
        String devStateIdentifier = entity.getDevStateIdentifier();
        if (devStateIdentifier != null) {
            stmt.bindString(27, devStateIdentifier);
        }
 
        String nodeType = entity.getNodeType();
        if (nodeType != null) {
            stmt.bindString(28, nodeType);
        }
    }

    /**
     * The offset is where this entity's columns start in the cursor row, which is non-zero when
     * the row also carries other columns. The key is column offset+0 because deviceId has ordinal
     * 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Arguments follow the Property ordinals in order, so they must line up with Device's
        // constructor parameter order. For example, with offset 3, nodeType is read from cursor
        // column 30. A NULL column becomes a null field, and the three list columns are turned
        // back into lists only when not NULL.
        Device entity = new Device(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // platform
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // masterId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // parentId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // locationId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locationName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isOnline
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ssid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bindTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deviceType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // firmwareVersion
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // openDisturb
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // TSLVersion
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // showName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // display
            cursor.isNull(offset + 20) ? null : shortcutsConverter.convertToEntityProperty(cursor.getString(offset + 20)), // shortcuts
            cursor.isNull(offset + 21) ? null : identifiersConverter.convertToEntityProperty(cursor.getString(offset + 21)), // identifiers
            cursor.isNull(offset + 22) ? null : aliasConverter.convertToEntityProperty(cursor.getString(offset + 22)), // alias
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // protocol
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // itemCtrlIdentifier
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // alarmIdentifier
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // devStateIdentifier
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // nodeType
        );
        // A fresh Device is returned for each row; the caller decides whether to cache it by key.
        return entity;
    }
     
    /**
     * Refreshes an existing Device in place from the row, using the same offsets as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Every setter runs, so a NULL column overwrites any value the entity already held with
        // null.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlatform(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMasterId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocationId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsOnline(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSsid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBindTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFirmwareVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOpenDisturb(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTSLVersion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setShowName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDisplay(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // List columns are decoded by the same converters used in bindValues, so a list stored by
        // this DAO reads back through the matching convertToEntityProperty.
        entity.setShortcuts(cursor.isNull(offset + 20) ? null : shortcutsConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setIdentifiers(cursor.isNull(offset + 21) ? null : identifiersConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setAlias(cursor.isNull(offset + 22) ? null : aliasConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setProtocol(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setItemCtrlIdentifier(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAlarmIdentifier(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDevStateIdentifier(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // nodeType is column offset+27, the last one; a new column would go after it at offset+28.
        entity.setNodeType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /**
     * Returns the entity's own deviceId and ignores rowId, because the key is the text primary
     * key, not SQLite's row number.
     */
    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        return entity.getDeviceId();
    }
    
    /**
     * Null-tolerant: a null entity gives a null key instead of throwing.
     */
    @Override
    public String getKey(Device entity) {
        // The key is read straight from the entity, so a Device whose deviceId is null also yields
        // null here.
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Device entity) {
        // Unlike getKey this reads the entity directly, so the entity must be non-null; a Device
        // with a null deviceId counts as having no key.
        return entity.getDeviceId() != null;
    }

    /**
     * Returning true allows AbstractDao's update operations on Device rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
