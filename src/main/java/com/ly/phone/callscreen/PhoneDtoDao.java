/*
 * Maps PhoneDto objects to the PHONE_DTO table for greenDAO. Properties fixes each column's
 * ordinal and name, createTable and dropTable manage the schema, bindValues writes an entity into
 * statement parameters, readEntity builds one back from a cursor row, and the key methods tie the
 * _id column to the entity's id. A property with ordinal n is SQL parameter n+1 and cursor column
 * offset+n, and all of these places must keep that alignment.
 */
package com.ly.phone.callscreen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.phone.callscreen.bean.PhoneDto;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PhoneDtoDao extends AbstractDao<PhoneDto, Long> {

    public static final String TABLENAME = "PHONE_DTO";

    /**
     * Properties of entity PhoneDto.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset in readEntity; only
         * Id is the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TelPhone = new Property(2, String.class, "telPhone", false, "TEL_PHONE");
        public final static Property SortLetters = new Property(3, String.class, "sortLetters", false, "SORT_LETTERS");
        public final static Property IsChecked = new Property(4, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property LoacPath = new Property(5, String.class, "loacPath", false, "LOAC_PATH");
    }

    public PhoneDtoDao(
            DaoConfig config,
            DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 为此DAO创建底层数据库表。
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the SQLite rowid, so a null id gets
        // a new rowid, which may reuse the number of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_DTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TEL_PHONE\" TEXT," + // 2: telPhone
                "\"SORT_LETTERS\" TEXT," + // 3: sortLetters
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 4: isChecked
                "\"LOAC_PATH\" TEXT);"); // 5: loacPath
    }

    /**
     * Deletes the underlying database table for this DAO.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneDto entity) {
        // Clearing matters because a null field skips its bind; clearBindings makes that parameter
        // NULL instead of leaving a previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String telPhone = entity.getTelPhone();
        if (telPhone != null) {
            stmt.bindString(3, telPhone);
        }

        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(4, sortLetters);
        }
        // isChecked is always bound as 1 or 0, since its column is INTEGER NOT NULL.
        stmt.bindLong(5, entity.getIsChecked() ? 1L : 0L);

        String LoacPath = entity.getLoacPath();
        if (LoacPath != null) {
            stmt.bindString(6, LoacPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneDto entity) {
        // Binds the same parameters as the DatabaseStatement overload; a column change must be
        // made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String telPhone = entity.getTelPhone();
        if (telPhone != null) {
            stmt.bindString(3, telPhone);
        }

        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(4, sortLetters);
        }
        stmt.bindLong(5, entity.getIsChecked() ? 1L : 0L);

        String LoacPath = entity.getLoacPath();
        if (LoacPath != null) {
            stmt.bindString(6, LoacPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PhoneDto readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal, so the row may start at any cursor
        // column; any nonzero IS_CHECKED reads as true.
        PhoneDto entity = new PhoneDto(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // telPhone
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sortLetters
                cursor.getShort(offset + 4) != 0, // isChecked
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // LoacPath
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, PhoneDto entity, int offset) {
        // Only refresh() reads into an existing entity; this DAO has no such reader.
        throw new UnsupportedOperationException("readEntity into an existing entity");
    }

    @Override
    protected final Long updateKeyAfterInsert(PhoneDto entity, long rowId) {
        // The new rowid is copied into the entity, so the same object can be updated or deleted
        // without reloading.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhoneDto entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(PhoneDto entity) {
        // True only for a non-null entity with a non-null id.
        return getKey(entity) != null;
    }

    // 实体可更新
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO copy the key into the entity after insert.
        return true;
    }

}
