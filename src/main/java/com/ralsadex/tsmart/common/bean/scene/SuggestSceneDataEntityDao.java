/*
 * Maps SuggestSceneDataEntity to a six-column greenDAO table keyed by sid. bindValues writes each
 * non-null field to the parameter one above its Property ordinal, and readEntity reads the same
 * columns back from a cursor offset. The conditions and actions lists go through
 * SceneDataBeanEntity's converter classes, so both tables share one stored text format.
 * Properties, createTable, the bind indexes and the read offsets must keep one column order.
 */
package com.ralsadex.tsmart.common.bean.scene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsadex.tsmart.common.bean.DaoSession;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneConditionItemBean;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "SUGGEST_SCENE_DATA_ENTITY".
*/
public class SuggestSceneDataEntityDao extends AbstractDao<SuggestSceneDataEntity, String> {

    public static final String TABLENAME = "SUGGEST_SCENE_DATA_ENTITY";

    /**
    * Properties of entity SuggestSceneDataEntity.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column; it is read at offset plus 0 and bound to parameter 1.
         */
        public final static Property Sid = new Property(0, String.class, "sid", true, "SID");
        public final static Property SceneName = new Property(1, String.class, "sceneName", false, "SCENE_NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property SceneDesc = new Property(3, String.class, "sceneDesc", false, "SCENE_DESC");
        /**
         * Here CONDITIONS comes before ACTIONS, which is the reverse of SceneDataBeanEntityDao.
         * Indexes copied between the two DAOs would store the lists in the wrong columns.
         */
        public final static Property Conditions = new Property(4, String.class, "conditions", false, "CONDITIONS");
        public final static Property Actions = new Property(5, String.class, "actions", false, "ACTIONS");
    };

    /**
     * Uses the same converter classes as the scene table, so a change to their output format
     * affects rows already stored in both tables.
     */
    private final SceneDataBeanEntity.SceneConditionItemConverter1 conditionsConverter = new SceneDataBeanEntity.SceneConditionItemConverter1();
    private final SceneDataBeanEntity.SceneActionItemConverter1 actionsConverter = new SceneDataBeanEntity.SceneActionItemConverter1();

    public SuggestSceneDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SuggestSceneDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is TEXT PRIMARY KEY NOT NULL, so an entity with a null sid cannot be inserted, and a
        // repeated sid collides with the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"SUGGEST_SCENE_DATA_ENTITY\" (" +
                "\"SID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sid
                "\"SCENE_NAME\" TEXT," + // 1: sceneName
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"SCENE_DESC\" TEXT," + // 3: sceneDesc
                "\"CONDITIONS\" TEXT," + // 4: conditions
                "\"ACTIONS\" TEXT);"); // 5: actions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUGGEST_SCENE_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuggestSceneDataEntity entity) {
        // The reused statement is cleared first, so fields skipped for being null bind as NULL
        // instead of keeping the previous row's values.
        stmt.clearBindings();
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(1, sid);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(2, sceneName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String sceneDesc = entity.getSceneDesc();
        if (sceneDesc != null) {
            stmt.bindString(4, sceneDesc);
        }
 
        ArrayList<SceneConditionItemBean> conditions = entity.getConditions();
        if (conditions != null) {
            // An empty list, the default from the no-arg constructor, is still converted and
            // stored; only a null list leaves the column NULL.
            stmt.bindString(5, conditionsConverter.convertToDatabaseValue(conditions));
        }
 
        ArrayList<SceneActionItemBean> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(6, actionsConverter.convertToDatabaseValue(actions));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuggestSceneDataEntity entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; the two must
        // change together.
        stmt.clearBindings();
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(1, sid);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(2, sceneName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String sceneDesc = entity.getSceneDesc();
        if (sceneDesc != null) {
            stmt.bindString(4, sceneDesc);
        }
 
        ArrayList<SceneConditionItemBean> conditions = entity.getConditions();
        if (conditions != null) {
            stmt.bindString(5, conditionsConverter.convertToDatabaseValue(conditions));
        }
 
        ArrayList<SceneActionItemBean> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(6, actionsConverter.convertToDatabaseValue(actions));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Key-only read that greenDAO uses for identity-scope lookups before it builds the full
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SuggestSceneDataEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, sid comes from column 0 and actions from column 5. NULL columns become
        // null fields, and the converters run only on non-null text.
        SuggestSceneDataEntity entity = new SuggestSceneDataEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sceneName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sceneDesc
            cursor.isNull(offset + 4) ? null : conditionsConverter.convertToEntityProperty(cursor.getString(offset + 4)), // conditions
            cursor.isNull(offset + 5) ? null : actionsConverter.convertToEntityProperty(cursor.getString(offset + 5)) // actions
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SuggestSceneDataEntity entity, int offset) {
        // Refresh path: overwrites all six fields of an existing instance using the same offsets
        // as the constructor read.
        entity.setSid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSceneName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSceneDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConditions(cursor.isNull(offset + 4) ? null : conditionsConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setActions(cursor.isNull(offset + 5) ? null : actionsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SuggestSceneDataEntity entity, long rowId) {
        // The sid is the key, so the SQLite rowId is ignored and the entity stays unchanged after
        // insert.
        return entity.getSid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SuggestSceneDataEntity entity) {
        if(entity != null) {
            return entity.getSid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuggestSceneDataEntity entity) {
        // A null sid counts as no key, which sends save() to insert instead of update.
        return entity.getSid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh this entity type through its setters.
        return true;
    }
    
}
