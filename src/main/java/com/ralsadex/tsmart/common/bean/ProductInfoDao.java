/*
 * Maps ProductInfo objects to the product_info table for the greenDAO base class: bindValues
 * writes four string fields, and readEntity rebuilds them from cursor columns. Unlike the other
 * tables here, the primary key productKey is the third column (index 2), so bindValues binds it at
 * parameter 3 and readKey reads offset + 2. Null fields are stored as SQL NULL and read back as
 * null.
 */
package com.ralsadex.tsmart.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ProductInfoDao extends AbstractDao<ProductInfo, String> {

    public static final String TABLENAME = "product_info";

    /**
     * Properties of entity ProductInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProductName = new Property(0, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductUrl = new Property(1, String.class, "productUrl", false, "PRODUCT_URL");
        /**
         * The true flag marks this column, index 2, as the primary key; any code that finds the
         * key by position must use 2, not 0.
         */
        public final static Property ProductKey = new Property(2, String.class, "productKey", true, "PRODUCT_KEY");
        public final static Property IsNeedShow = new Property(3, String.class, "isNeedShow", false, "IS_NEED_SHOW");
    }


    public ProductInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so a second call against an existing
        // table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order sets the indexes 0 to 3 used by Properties, bindValues and readEntity;
        // moving PRODUCT_KEY would shift all three.
        db.execSQL("CREATE TABLE " + constraint + "\"product_info\" (" +
                "\"PRODUCT_NAME\" TEXT," + // 0: productName
                "\"PRODUCT_URL\" TEXT," + // 1: productUrl
                "\"PRODUCT_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: productKey
                "\"IS_NEED_SHOW\" TEXT);"); // 3: isNeedShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; true turns that into
        // a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"product_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductInfo entity) {
        // Clearing first makes each skipped null field bind as NULL instead of a value left bound
        // from an earlier entity.
        stmt.clearBindings();
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(1, productName);
        }
 
        String productUrl = entity.getProductUrl();
        if (productUrl != null) {
            stmt.bindString(2, productUrl);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            // A null productKey leaves parameter 3 unbound, and the NOT NULL primary key then
            // rejects the insert.
            stmt.bindString(3, productKey);
        }
 
        String isNeedShow = entity.getIsNeedShow();
        if (isNeedShow != null) {
            stmt.bindString(4, isNeedShow);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductInfo entity) {
        // Mirrors the DatabaseStatement overload above for a raw SQLiteStatement; the two must
        // stay in step so both paths write the same row.
        stmt.clearBindings();
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(1, productName);
        }
 
        String productUrl = entity.getProductUrl();
        if (productUrl != null) {
            stmt.bindString(2, productUrl);
        }
 
        String productKey = entity.getProductKey();
        if (productKey != null) {
            stmt.bindString(3, productKey);
        }
 
        String isNeedShow = entity.getIsNeedShow();
        if (isNeedShow != null) {
            stmt.bindString(4, isNeedShow);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(ProductInfo entity, long rowId) {
        // The key is the entity's own productKey string; the SQLite rowId passed in is not used.
        return entity.getProductKey();
    } 
    
    @Override
    public String getKey(ProductInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getProductKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductInfo entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null entity.
        return entity.getProductKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public ProductInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: with offset 0, productKey comes from column 2 and
        // isNeedShow from column 3. NULL columns give null fields.
        ProductInfo entity = new ProductInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // isNeedShow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductInfo entity, int offset) {
        // Overwrites every field of the existing instance in place, the key included, with the
        // same column mapping as the constructor form.
        entity.setProductName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsNeedShow(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at index 2, so with offset 4 it is read from column 6.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    
    
}
