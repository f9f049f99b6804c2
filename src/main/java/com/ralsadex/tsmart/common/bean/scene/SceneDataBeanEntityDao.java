/*
 * Maps SceneDataBeanEntity to one row of fourteen text columns in greenDAO, keyed by the scene's
 * sid. Writes go through bindValues, which binds each non-null field to a statement parameter one
 * above its Property ordinal and turns actions, conditions, effect time and icon infos into text
 * with the converter fields. Reads go through readEntity, which walks the same columns from a
 * cursor offset and runs the converters the other way. Properties, createTable, the bind indexes
 * and the read offsets all rely on one column order, so adding or moving a column means changing
 * all four together. The sid is the key for loads, updates, deletes and greenDAO's identity scope.
 */
package com.ralsadex.tsmart.common.bean.scene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsadex.tsmart.common.bean.DaoSession;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneEffectTimeBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneIconInfoBean;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "SCENE_DATA_BEAN_ENTITY".
*/
public class SceneDataBeanEntityDao extends AbstractDao<SceneDataBeanEntity, String> {

    /**
     * Queries and joins name the table through this constant; it must match the name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "SCENE_DATA_BEAN_ENTITY";

    /**
    * Properties of entity SceneDataBeanEntity.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's place in the row, so sid at 0 is read from offset plus 0 and
         * bound to parameter 1.
         */
        public final static Property Sid = new Property(0, String.class, "sid", true, "SID");
        public final static Property SceneName = new Property(1, String.class, "sceneName", false, "SCENE_NAME");
        public final static Property SceneType = new Property(2, String.class, "sceneType", false, "SCENE_TYPE");
        public final static Property Operation = new Property(3, String.class, "operation", false, "OPERATION");
        public final static Property LastTime = new Property(4, String.class, "lastTime", false, "LAST_TIME");
        public final static Property UpdateTime = new Property(5, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ErrDesc = new Property(6, String.class, "errDesc", false, "ERR_DESC");
        public final static Property SceneFlag = new Property(7, String.class, "sceneFlag", false, "SCENE_FLAG");
        public final static Property IconUrl = new Property(8, String.class, "iconUrl", false, "ICON_URL");
        /**
         * Typed String although the entity holds a list, because the column stores the converted
         * text. Query conditions on it therefore compare against that text, not against list
         * elements.
         */
        public final static Property Actions = new Property(9, String.class, "actions", false, "ACTIONS");
        public final static Property Conditions = new Property(10, String.class, "conditions", false, "CONDITIONS");
        public final static Property EffectTime = new Property(11, String.class, "effectTime", false, "EFFECT_TIME");
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property IconInfos = new Property(13, String.class, "iconInfos", false, "ICON_INFOS");
    };

    /**
     * One converter instance per compound column, kept for the DAO's lifetime and shared by every
     * bind and read. They produce the stored strings, so any change to their output format has to
     * stay readable for rows already in the table.
     */
    private final SceneDataBeanEntity.SceneActionItemConverter1 actionsConverter = new SceneDataBeanEntity.SceneActionItemConverter1();
    private final SceneDataBeanEntity.SceneConditionItemConverter1 conditionsConverter = new SceneDataBeanEntity.SceneConditionItemConverter1();
    private final SceneDataBeanEntity.EffictTimeConverter effectTimeConverter = new SceneDataBeanEntity.EffictTimeConverter();
    private final SceneDataBeanEntity.SceneIconInfoConverter iconInfosConverter = new SceneDataBeanEntity.SceneIconInfoConverter();

    /**
     * Called by greenDAO's session setup; the overload with a DaoSession is the one that links the
     * DAO to a session.
     */
    public SceneDataBeanEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SceneDataBeanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose sid is null fails on the
        // constraint, and inserting a second row with the same sid fails as a duplicate key unless
        // the insert-or-replace path is used.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_DATA_BEAN_ENTITY\" (" +
                "\"SID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sid
                "\"SCENE_NAME\" TEXT," + // 1: sceneName
                "\"SCENE_TYPE\" TEXT," + // 2: sceneType
                "\"OPERATION\" TEXT," + // 3: operation
                "\"LAST_TIME\" TEXT," + // 4: lastTime
                "\"UPDATE_TIME\" TEXT," + // 5: updateTime
                "\"ERR_DESC\" TEXT," + // 6: errDesc
                "\"SCENE_FLAG\" TEXT," + // 7: sceneFlag
                "\"ICON_URL\" TEXT," + // 8: iconUrl
                "\"ACTIONS\" TEXT," + // 9: actions
                "\"CONDITIONS\" TEXT," + // 10: conditions
                "\"EFFECT_TIME\" TEXT," + // 11: effectTime
                "\"ADDRESS\" TEXT," + // 12: address
                "\"ICON_INFOS\" TEXT);"); // 13: iconInfos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws, so upgrade code normally
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_DATA_BEAN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneDataBeanEntity entity) {
        // Clearing first is required because the statement is reused for many rows. Any parameter
        // skipped below because its field is null then binds as SQL NULL rather than keeping the
        // previous row's value.
        stmt.clearBindings();
 
        String sid = entity.getSid();
        if (sid != null) {
            // Parameter indexes start at 1, one above the Property ordinal; sid with ordinal 0
            // goes to parameter 1.
            stmt.bindString(1, sid);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(2, sceneName);
        }
 
        String sceneType = entity.getSceneType();
        if (sceneType != null) {
            stmt.bindString(3, sceneType);
        }
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(4, operation);
        }
 
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(5, lastTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        String errDesc = entity.getErrDesc();
        if (errDesc != null) {
            stmt.bindString(7, errDesc);
        }
 
        String sceneFlag = entity.getSceneFlag();
        if (sceneFlag != null) {
            stmt.bindString(8, sceneFlag);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(9, iconUrl);
        }
 
        ArrayList<SceneActionItemBean> actions = entity.getActions();
        if (actions != null) {
            // The converter output is bound as plain text. A null list stores NULL, but an empty
            // list is still converted, so it reads back as the converter's empty result, not as
            // null.
            stmt.bindString(10, actionsConverter.convertToDatabaseValue(actions));
        }
 
        ArrayList<SceneConditionItemBean> conditions = entity.getConditions();
        if (conditions != null) {
            stmt.bindString(11, conditionsConverter.convertToDatabaseValue(conditions));
        }
 
        SceneEffectTimeBean effectTime = entity.getEffectTime();
        if (effectTime != null) {
            // effectTime is a single bean, not a list, but it is stored the same way as converter
            // text in column 12.
            stmt.bindString(12, effectTimeConverter.convertToDatabaseValue(effectTime));
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        ArrayList<SceneIconInfoBean> iconInfos = entity.getIconInfos();
        if (iconInfos != null) {
            // Last parameter, 14, matching the fourteenth column ICON_INFOS; the statement's
            // parameter count must equal the column count.
            stmt.bindString(14, iconInfosConverter.convertToDatabaseValue(iconInfos));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneDataBeanEntity entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement path.
        // The two must stay identical, or rows written through one path would differ from rows
        // written through the other.
        stmt.clearBindings();
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(1, sid);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(2, sceneName);
        }
 
        String sceneType = entity.getSceneType();
        if (sceneType != null) {
            stmt.bindString(3, sceneType);
        }
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(4, operation);
        }
 
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(5, lastTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        String errDesc = entity.getErrDesc();
        if (errDesc != null) {
            stmt.bindString(7, errDesc);
        }
 
        String sceneFlag = entity.getSceneFlag();
        if (sceneFlag != null) {
            stmt.bindString(8, sceneFlag);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(9, iconUrl);
        }
 
        ArrayList<SceneActionItemBean> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(10, actionsConverter.convertToDatabaseValue(actions));
        }
 
        ArrayList<SceneConditionItemBean> conditions = entity.getConditions();
        if (conditions != null) {
            stmt.bindString(11, conditionsConverter.convertToDatabaseValue(conditions));
        }
 
        SceneEffectTimeBean effectTime = entity.getEffectTime();
        if (effectTime != null) {
            stmt.bindString(12, effectTimeConverter.convertToDatabaseValue(effectTime));
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        ArrayList<SceneIconInfoBean> iconInfos = entity.getIconInfos();
        if (iconInfos != null) {
            stmt.bindString(14, iconInfosConverter.convertToDatabaseValue(iconInfos));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column so greenDAO can check its identity scope before building a
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SceneDataBeanEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. It is 0 for a plain load; if
        // a join puts these columns after 5 others, sid is read at 5 and sceneName at 6. Each NULL
        // column maps to null, and converters run only on non-null text.
        SceneDataBeanEntity entity = new SceneDataBeanEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sceneName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sceneType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // operation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // errDesc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sceneFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iconUrl
            cursor.isNull(offset + 9) ? null : actionsConverter.convertToEntityProperty(cursor.getString(offset + 9)), // actions
            cursor.isNull(offset + 10) ? null : conditionsConverter.convertToEntityProperty(cursor.getString(offset + 10)), // conditions
            cursor.isNull(offset + 11) ? null : effectTimeConverter.convertToEntityProperty(cursor.getString(offset + 11)), // effectTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // address
            cursor.isNull(offset + 13) ? null : iconInfosConverter.convertToEntityProperty(cursor.getString(offset + 13)) // iconInfos
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SceneDataBeanEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, as a refresh does, using the
        // same offsets and null handling as the constructor path above.
        entity.setSid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSceneName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSceneType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOperation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSceneFlag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIconUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL ACTIONS column sets actions to null, replacing any list the entity held before.
        entity.setActions(cursor.isNull(offset + 9) ? null : actionsConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setConditions(cursor.isNull(offset + 10) ? null : conditionsConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setEffectTime(cursor.isNull(offset + 11) ? null : effectTimeConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIconInfos(cursor.isNull(offset + 13) ? null : iconInfosConverter.convertToEntityProperty(cursor.getString(offset + 13)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SceneDataBeanEntity entity, long rowId) {
        // The key is the sid the caller supplied, not the SQLite rowId, so rowId is ignored and
        // the entity is left unchanged.
        return entity.getSid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SceneDataBeanEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getSid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SceneDataBeanEntity entity) {
        // A null sid counts as no key. greenDAO's save() relies on this to choose between insert
        // and update.
        return entity.getSid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update rows from this entity and refresh it in place through the
        // setter-based readEntity.
        return true;
    }
    
}
