/*
 * Maps BrandTagVo objects to rows of the BRANDTAGLIST SQLite table for greenDAO's AbstractDao,
 * which calls the methods here. createTable and dropTable build the schema and are reached through
 * DaoMaster. On insert or update the base class calls bindValues to fill a prepared statement, and
 * after an insert it calls updateKeyAfterInsert to copy the new row id back. readKey and both
 * readEntity methods read the same column order that createTable declares.
 */
package com.zenmelin.aplusbabies.expectant;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenmelin.aplusbabies.Vo.BrandTagVo;

/** 
 * DAO for table "BRANDTAGLIST".
*/
public class BrandTagDao extends AbstractDao<BrandTagVo, Long> {

    public static final String TABLENAME = "BRANDTAGLIST";

    /**
     * Properties of entity BrandTagVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The leading numbers follow the numbered columns in createTable and the cursor offsets in
         * readEntity. A new column must keep all three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Userid uses primitive int, so the value is never null; this matches the NOT NULL column
         * and is why bindValues and readEntity skip the null check for it.
         */
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Expectantitemid = new Property(2, Integer.class, "expectantitemid", false, "EXPECTANTITEMID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }


    public BrandTagDao(DaoConfig config) {
        super(config);
    }
    
    public BrandTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BRANDTAGLIST' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USERID' INTEGER NOT NULL ," + // 1: userid
                "'EXPECTANTITEMID' INTEGER," + // 2: expectantitemid
                "'TYPE' INTEGER," + // 3: type
                "'CONTENT' TEXT);"); // 4: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BRANDTAGLIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BrandTagVo entity) {
        // Clearing first resets every parameter to NULL, so a null field below simply stays
        // unbound and is stored as NULL, and a reused statement cannot keep a value from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and because _id is an INTEGER PRIMARY KEY, SQLite then
            // picks the row id itself.
            stmt.bindLong(1, id);
        }
        // Parameter numbers are the Properties ordinals plus one, because SQLite binding is
        // 1-based: userid is ordinal 1 and parameter 2.
        stmt.bindLong(2, entity.getUserid());
 
        Integer expectantitemid = entity.getExpectantitemid();
        if (expectantitemid != null) {
            stmt.bindLong(3, expectantitemid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset shifts where they start, e.g.
        // offset 3 reads _id from cursor column 3 and content from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BrandTagVo readEntity(Cursor cursor, int offset) {
        // Arguments follow the BrandTagVo constructor order; each nullable column is checked with
        // isNull first so a stored NULL comes back as a Java null.
        BrandTagVo entity = new BrandTagVo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // expectantitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BrandTagVo entity, int offset) {
        // Same column mapping as readEntity above, but fills an existing entity in place. Keep both in step when
        // columns change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setExpectantitemid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BrandTagVo entity, long rowId) {
        // The base class passes in the row id SQLite produced, so an entity inserted with a null
        // id comes back holding its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BrandTagVo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
