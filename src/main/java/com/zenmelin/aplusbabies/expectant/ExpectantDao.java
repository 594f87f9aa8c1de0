/*
 * Maps ExpectantItemVo objects to rows of the EXPECTANTLIST SQLite table for greenDAO's
 * AbstractDao. createTable and dropTable are called through DaoMaster. On insert or update the
 * base class calls bindValues to turn each field into a statement parameter. Afterwards
 * updateKeyAfterInsert copies the new row id back into the entity. readKey and the two readEntity
 * methods decode a cursor row in the same column order. The two Boolean flags are stored as
 * INTEGER 1 or 0, and the other nullable fields are stored as SQL NULL when absent.
 */
package com.zenmelin.aplusbabies.expectant;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenmelin.aplusbabies.Vo.ExpectantItemVo;

/**
 * DAO for table "EXPECTANTLIST".
 */
public class ExpectantDao extends AbstractDao<ExpectantItemVo, Long> {

    /**
     * The same table name also appears literally in the createTable and dropTable SQL, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "EXPECTANTLIST";

    /**
     * Properties of entity ExpectantItemVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The leading numbers follow the numbered columns in createTable and the cursor offsets in
         * both readEntity methods. Adding a column means renumbering all of them together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int, so the value is never null; this matches the NOT NULL column and is why
         * userid is bound and read without a null check.
         */
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Quantity = new Property(5, String.class, "quantity", false, "QUANTITY");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        /**
         * CHECKED and SELECTED hold 1, 0 or NULL: bindValues writes that encoding, and both
         * readEntity methods turn any non-zero value back into true.
         */
        public final static Property Checked = new Property(7, Boolean.class, "checked", false, "CHECKED");
        public final static Property Selected = new Property(8, Boolean.class, "selected", false, "SELECTED");
        public final static Property RecommendationIndex = new Property(9, Integer.class, "recommendationIndex", false, "RECOMMENDATIONINDEX");
        public final static Property Expectantitemid = new Property(10, Integer.class, "expectantitemid", false, "EXPECTANTITEMID");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
    }


    public ExpectantDao(DaoConfig config) {
        super(config);
    }
    
    public ExpectantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of causing an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXPECTANTLIST' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USERID' INTEGER NOT NULL ," + // 1: userid
                "'CATEGORY' TEXT," + // 2: category
                "'DESCRIPTION' TEXT," + // 3: description
                "'NAME' TEXT," + // 4: name
                "'QUANTITY' TEXT," + // 5: quantity
                "'REMARK' TEXT," + // 6: remark
                "'CHECKED' INTEGER," + // 7: checked
                "'SELECTED' INTEGER," + // 8: selected
                "'RECOMMENDATIONINDEX' INTEGER," + // 9: recommendationIndex
                "'EXPECTANTITEMID' INTEGER," + // 10: expectantitemid
                "'TYPE' INTEGER);"); // 11: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXPECTANTLIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExpectantItemVo entity) {
        // Clearing resets all twelve parameters to NULL, so every null field below stays NULL in
        // the row, and no value carries over from a previous entity bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and because _id is an INTEGER PRIMARY KEY, SQLite then
            // picks the row id itself.
            stmt.bindLong(1, id);
        }
        // Parameter numbers are the Properties ordinals plus one, since SQLite binding is 1-based;
        // e.g. category is ordinal 2 and parameter 3, and type is ordinal 11 and parameter 12.
        stmt.bindLong(2, entity.getUserid());
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(6, quantity);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            // true binds 1 and false binds 0; a null Boolean is left unbound, which gives CHECKED
            // three possible states.
            stmt.bindLong(8, checked ? 1L: 0L);
        }
 
        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(9, selected ? 1L: 0L);
        }
 
        Integer recommendationIndex = entity.getRecommendationIndex();
        if (recommendationIndex != null) {
            stmt.bindLong(10, recommendationIndex);
        }
 
        Integer expectantitemid = entity.getExpectantitemid();
        if (expectantitemid != null) {
            stmt.bindLong(11, expectantitemid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 _id is column 0
        // and type is column 11, and with offset 5 they are columns 5 and 16.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExpectantItemVo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ExpectantItemVo constructor order. Every nullable column is
        // tested with isNull first, so a stored NULL becomes a Java null rather than a read value.
        ExpectantItemVo entity = new ExpectantItemVo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // checked
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // selected
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // recommendationIndex
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // expectantitemid
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpectantItemVo entity, int offset) {
        // Same mapping as readEntity above, but written into an existing entity. Keep both in step when columns
        // change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort(...) != 0 maps a stored 1 to true and 0 to false, while a NULL column stays
        // null instead of becoming false.
        entity.setChecked(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSelected(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRecommendationIndex(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExpectantitemid(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExpectantItemVo entity, long rowId) {
        // The base class passes in the row id SQLite produced, so the entity given to insert holds
        // its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExpectantItemVo entity) {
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
        // Returning true tells the base class that these entities may be updated in place.
        return true;
    }
    
}
