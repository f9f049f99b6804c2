/*
 * Stores MainMessageBean objects in a SQLite table of three text columns, keyed by the sender id,
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes
 * an entity's fields to statement parameters 1 to 3, and readKey and readEntity read them back
 * from a cursor at a given offset. The last-message object has no columns of its own: one shared
 * converter flattens it into a single string on write and rebuilds it on read. The unread count is
 * kept as text, not as a number.
 */
package com.ralsadex.tsmart.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIN_MESSAGE_BEAN".
 */
public class MainMessageBeanDao extends AbstractDao<MainMessageBean, String> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "MAIN_MESSAGE_BEAN";

    /**
     * Properties of entity MainMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets used in readEntity; the bind indexes in
         * bindValues are one higher. Only FROM_ID is the primary key.
         */
        public final static Property FromId = new Property(0, String.class, "fromId", true, "FROM_ID");
        public final static Property UnreadMsgCount = new Property(1, String.class, "unreadMsgCount", false, "UNREAD_MSG_COUNT");
        public final static Property LastMessage = new Property(2, String.class, "lastMessage", false, "LAST_MESSAGE");
    }

    /**
     * Shared by both bindValues overloads and both readEntity methods.
     */
    private final MainMessageBean.LastMessageBeanConverter lastMessageConverter = new MainMessageBean.LastMessageBeanConverter();

    public MainMessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MainMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_MESSAGE_BEAN\" (" +
                "\"FROM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fromId
                "\"UNREAD_MSG_COUNT\" TEXT," + // 1: unreadMsgCount
                "\"LAST_MESSAGE\" TEXT);"); // 2: lastMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainMessageBean entity) {
        // Null fields below are skipped, not bound. Clearing first makes them NULL instead of
        // leaving the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            // A null fromId leaves parameter 1 NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, fromId);
        }
 
        String unreadMsgCount = entity.getUnreadMsgCount();
        if (unreadMsgCount != null) {
            // The count is bound as text, so "12" is stored as the string "12".
            stmt.bindString(2, unreadMsgCount);
        }
 
        MainMessageBean.LastMessageBean lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            // The whole last-message object goes into LAST_MESSAGE as the converter's string, and
            // a null object stores NULL.
            stmt.bindString(3, lastMessageConverter.convertToDatabaseValue(lastMessage));
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android statement; both must stay in step
     * when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MainMessageBean entity) {
        stmt.clearBindings();
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(1, fromId);
        }
 
        String unreadMsgCount = entity.getUnreadMsgCount();
        if (unreadMsgCount != null) {
            stmt.bindString(2, unreadMsgCount);
        }
 
        MainMessageBean.LastMessageBean lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(3, lastMessageConverter.convertToDatabaseValue(lastMessage));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which sits at the given offset in
        // the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MainMessageBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0, 1, 2. A NULL LAST_MESSAGE stays null and never reaches
        // the converter.
        MainMessageBean entity = new MainMessageBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fromId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unreadMsgCount
            cursor.isNull(offset + 2) ? null : lastMessageConverter.convertToEntityProperty(cursor.getString(offset + 2)) // lastMessage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MainMessageBean entity, int offset) {
        // Fills an existing instance in place with the same null handling.
        entity.setFromId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnreadMsgCount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastMessage(cursor.isNull(offset + 2) ? null : lastMessageConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MainMessageBean entity, long rowId) {
        // The key is the fromId that was set before the insert, so the row id is not used.
        return entity.getFromId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MainMessageBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getFromId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MainMessageBean entity) {
        // Needs a non-null entity; the key counts as present only when fromId is non-null.
        return entity.getFromId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
