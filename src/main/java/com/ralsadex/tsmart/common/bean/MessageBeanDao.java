/*
 * Maps MessageBean objects to rows of the MESSAGE_BEAN SQLite table for the greenDAO base class,
 * which calls these overrides when it inserts, loads and keys entities. Writes go through
 * bindValues, which fills statement parameters 1 to 8 in the column order that Properties and
 * createTable use. Reads go through readEntity, which takes the same eight columns from a cursor
 * starting at a given offset. The two list fields are stored as single TEXT columns through the
 * two converter fields, which are used in both directions. The string msgId is the primary key, so
 * keys come from the entity and not from the SQLite row id.
 */
package com.ralsadex.tsmart.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageBeanDao extends AbstractDao<MessageBean, String> {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column index, and it must match createTable,
         * bindValues (index plus one) and readEntity (offset plus index); the true flag marks
         * msgId as the primary key.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property MsgTime = new Property(1, String.class, "msgTime", false, "MSG_TIME");
        public final static Property NotifyType = new Property(2, String.class, "notifyType", false, "NOTIFY_TYPE");
        public final static Property DisplayType = new Property(3, String.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property DisplayCards = new Property(6, String.class, "displayCards", false, "DISPLAY_CARDS");
        public final static Property LiteApps = new Property(7, String.class, "liteApps", false, "LITE_APPS");
    }

    /**
     * One converter per list column, shared by every write and read through this DAO: bindValues
     * calls convertToDatabaseValue and both readEntity forms call convertToEntityProperty, so a
     * list comes back as stored only if these two conversions invert each other.
     */
    private final MessageBean.DisplayCardsBeanConverter displayCardsConverter = new MessageBean.DisplayCardsBeanConverter();
    private final MessageBean.LiteAppsBeanConverter liteAppsConverter = new MessageBean.LiteAppsBeanConverter();

    public MessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "MESSAGE_BEAN", so
        // running it against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" +
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"MSG_TIME\" TEXT," + // 1: msgTime
                "\"NOTIFY_TYPE\" TEXT," + // 2: notifyType
                "\"DISPLAY_TYPE\" TEXT," + // 3: displayType
                "\"MESSAGE\" TEXT," + // 4: message
                "\"CONTENT\" TEXT," + // 5: content
                "\"DISPLAY_CARDS\" TEXT," + // 6: displayCards
                "\"LITE_APPS\" TEXT);"); // 7: liteApps
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error; true
        // makes that case a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        // Each null field below is skipped rather than bound, so clearing first is what makes a
        // skipped parameter NULL; without it a value still bound from an earlier entity could be
        // written in its place.
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Statement parameters start at 1, so column index 0 binds at 1, and so on up to 8. A
            // null msgId leaves parameter 1 unbound, and the NOT NULL primary key then rejects the
            // row.
            stmt.bindString(1, msgId);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(2, msgTime);
        }
 
        String notifyType = entity.getNotifyType();
        if (notifyType != null) {
            stmt.bindString(3, notifyType);
        }
 
        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(4, displayType);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        java.util.List<MessageBean.DisplayCardsBean> displayCards = entity.getDisplayCards();
        if (displayCards != null) {
            // The converter turns the list into one string. An empty list still goes through the
            // converter; only a null list leaves the column NULL.
            stmt.bindString(7, displayCardsConverter.convertToDatabaseValue(displayCards));
        }
 
        java.util.List<MessageBean.LiteAppsBean> liteApps = entity.getLiteApps();
        if (liteApps != null) {
            stmt.bindString(8, liteAppsConverter.convertToDatabaseValue(liteApps));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        // Same binding as the DatabaseStatement overload above, for the base class's raw Android
        // statement path; the two must change together so that both paths write the same row.
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(2, msgTime);
        }
 
        String notifyType = entity.getNotifyType();
        if (notifyType != null) {
            stmt.bindString(3, notifyType);
        }
 
        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(4, displayType);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        java.util.List<MessageBean.DisplayCardsBean> displayCards = entity.getDisplayCards();
        if (displayCards != null) {
            stmt.bindString(7, displayCardsConverter.convertToDatabaseValue(displayCards));
        }
 
        java.util.List<MessageBean.LiteAppsBean> liteApps = entity.getLiteApps();
        if (liteApps != null) {
            stmt.bindString(8, liteAppsConverter.convertToDatabaseValue(liteApps));
        }
    }

    @Override
    protected final String updateKeyAfterInsert(MessageBean entity, long rowId) {
        // The key is the text msgId already on the entity, so the SQLite rowId is ignored; an
        // insert that returns rowId 42 still keys the entity by its msgId.
        return entity.getMsgId();
    } 
    
    @Override
    public String getKey(MessageBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageBean entity) {
        // Unlike getKey, this dereferences entity directly, so it must be given a non-null entity.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: with offset 3, msgId is
        // read from column 3 and liteApps from column 10. A NULL column becomes a null field, and
        // the list columns are decoded only when they are not NULL.
        MessageBean entity = new MessageBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // notifyType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : displayCardsConverter.convertToEntityProperty(cursor.getString(offset + 6)), // displayCards
            cursor.isNull(offset + 7) ? null : liteAppsConverter.convertToEntityProperty(cursor.getString(offset + 7)) // liteApps
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form, so every field, the key included, is overwritten, and NULL columns set fields to
        // null.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsgTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotifyType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDisplayCards(cursor.isNull(offset + 6) ? null : displayCardsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setLiteApps(cursor.isNull(offset + 7) ? null : liteAppsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0 because msgId is the first column; with offset 5 it
        // comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
}
