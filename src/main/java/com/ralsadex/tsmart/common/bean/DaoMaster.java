/*
 * The greenDAO schema root for eleven entity DAOs at schema version 1026. createAllTables and
 * dropAllTables run each DAO's static table DDL. The constructor registers every DAO class so that
 * newSession can build a DaoSession from the resulting daoConfigMap. OpenHelper creates all tables
 * for a new database. DevOpenHelper handles any upgrade by dropping and recreating every table,
 * which discards stored rows. The same eleven DAOs must appear in createAllTables, dropAllTables
 * and the constructor.
 */
package com.ralsadex.tsmart.common.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralsadex.tsmart.common.bean.scene.DeviceAbilityEntityDao;
import com.ralsadex.tsmart.common.bean.scene.PulicTslEntityDao;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntityDao;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1026): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this number to the platform helper. A stored database with a lower
     * version triggers onUpgrade on open.
     */
    public static final int SCHEMA_VERSION = 1026;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each statement is a plain CREATE TABLE, so running it against an
        // existing table raises an SQL error.
        DeviceDao.createTable(db, ifNotExists);
        DeviceItemctrlBeanDao.createTable(db, ifNotExists);
        MainMessageBeanDao.createTable(db, ifNotExists);
        MessageBeanDao.createTable(db, ifNotExists);
        ProductInfoDao.createTable(db, ifNotExists);
        RoomLocationBeanDao.createTable(db, ifNotExists);
        DeviceAbilityEntityDao.createTable(db, ifNotExists);
        PulicTslEntityDao.createTable(db, ifNotExists);
        SceneDataBeanEntityDao.createTable(db, ifNotExists);
        SuggestSceneDataEntityDao.createTable(db, ifNotExists);
        TslTemplateBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Passing ifExists true lets the drop succeed even when some tables were never created.
        DeviceDao.dropTable(db, ifExists);
        DeviceItemctrlBeanDao.dropTable(db, ifExists);
        MainMessageBeanDao.dropTable(db, ifExists);
        MessageBeanDao.dropTable(db, ifExists);
        ProductInfoDao.dropTable(db, ifExists);
        RoomLocationBeanDao.dropTable(db, ifExists);
        DeviceAbilityEntityDao.dropTable(db, ifExists);
        PulicTslEntityDao.dropTable(db, ifExists);
        SceneDataBeanEntityDao.dropTable(db, ifExists);
        SuggestSceneDataEntityDao.dropTable(db, ifExists);
        TslTemplateBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors pin the database version to SCHEMA_VERSION, so callers supply only a
     * context, a name and optionally a cursor factory.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only for a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped before onCreate rebuilds them, so after any version change
            // the database starts empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     *
     * @param context   the context
     * @param dbName    the db name
     */
    public static DaoSession newDevSession(Context context, String dbName) {
        // getWritableDb opens or creates the file. For an older version this runs
        // DevOpenHelper.onUpgrade, which clears all data.
        DevOpenHelper devHelper = new DevOpenHelper(context, dbName);
        Database db = devHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw SQLiteDatabase in greenDAO's Database interface and delegates to the other
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig in daoConfigMap. DaoSession later looks these up by
        // DAO class, so an unregistered DAO cannot be used in a session.
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DeviceItemctrlBeanDao.class);
        registerDaoClass(MainMessageBeanDao.class);
        registerDaoClass(MessageBeanDao.class);
        registerDaoClass(ProductInfoDao.class);
        registerDaoClass(RoomLocationBeanDao.class);
        registerDaoClass(DeviceAbilityEntityDao.class);
        registerDaoClass(PulicTslEntityDao.class);
        registerDaoClass(SceneDataBeanEntityDao.class);
        registerDaoClass(SuggestSceneDataEntityDao.class);
        registerDaoClass(TslTemplateBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per session, so loading the same key
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
