/*
 * Maps ResourceEntity objects to the RESOURCE_ENTITY table for greenDAO, in the same shape as the
 * phone DAO. Properties fixes sixteen columns by ordinal, createTable and dropTable manage the
 * schema, both bindValues overloads turn an entity into statement parameters, readEntity rebuilds
 * an entity from a cursor row, and the key methods link _id to the entity's id. DaoMaster creates
 * and drops the table, and DaoSession builds one instance per session. For each column, property
 * ordinal n, SQL parameter n+1 and cursor column offset+n must refer to the same column, so adding
 * or moving a column means editing every one of these places together.
 */
package com.ly.phone.callscreen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.phone.callscreen.bean.ResourceEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ResourceEntityDao extends AbstractDao<ResourceEntity, Long> {

    public static final String TABLENAME = "RESOURCE_ENTITY";

    /**
     * Properties of entity ResourceEntity.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 15 with no gaps; only Id is marked as the primary key, and the
         * last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property updateTime = new Property(1, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property ResourceCategory = new Property(2, String.class, "resource_category", false, "RESOURCE_CATEGORY");
        public final static Property CreateTime = new Property(3, String.class, "create_time", false, "CREATE_TIME");
        public final static Property ResourceThumbnailUrl = new Property(4, String.class, "resource_thumbnail_url", false, "RESOURCE_THUMBNAIL_URL");
        public final static Property ResourceId = new Property(5, String.class, "resource_id", false, "RESOURCE_ID");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property resourceVideoUrl = new Property(7, String.class, "resource_video_url", false, "RESOURCE_VIDEO_URL");
        public final static Property ResourceName = new Property(8, String.class, "resource_name", false, "RESOURCE_NAME");
        public final static Property ResourcePreviewUrl = new Property(9, String.class, "resource_preview_url", false, "RESOURCE_PREVIEW_URL");
        public final static Property Value = new Property(10, String.class, "value", false, "VALUE");
        public final static Property LocationPath = new Property(11, String.class, "LocationPath", false, "LOCATION_PATH");
        /**
         * Setting and isCheck are the two boolean properties; their columns are INTEGER NOT NULL,
         * so they hold 0 or 1 and never NULL.
         */
        public final static Property Setting = new Property(12, boolean.class, "Setting", false, "SETTING");
        public final static Property isCheck = new Property(13, boolean.class, "isCheck", false, "IS_CHECK");
        /**
         * is_lock and is_music are String properties, stored as TEXT columns that may be NULL.
         */
        public final static Property is_lock = new Property(14, String.class, "is_lock", false, "IS_LOCK");
        public final static Property is_music = new Property(15, String.class, "is_music", false, "IS_MUSIC");
    }


    public ResourceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 为此DAO创建底层数据库表。
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Unlike PHONE_DTO, _id uses AUTOINCREMENT, so SQLite never reuses an id, even after the
        // highest row is deleted; with ifNotExists false, the statement fails with an SQL error if
        // the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPDATE_TIME\" TEXT," + // 1: update_time
                "\"RESOURCE_CATEGORY\" TEXT," + // 2: resource_category
                "\"CREATE_TIME\" TEXT," + // 3: create_time
                "\"RESOURCE_THUMBNAIL_URL\" TEXT," + // 4: resource_thumbnail_url
                "\"RESOURCE_ID\" TEXT," + // 5: resource_id
                "\"REMARK\" TEXT," + // 6: remark
                "\"RESOURCE_VIDEO_URL\" TEXT," + // 7: resource_video_url
                "\"RESOURCE_NAME\" TEXT," + // 8: resource_name
                "\"RESOURCE_PREVIEW_URL\" TEXT," + // 9: resource_preview_url
                "\"VALUE\" TEXT," + // 10: value
                "\"LOCATION_PATH\" TEXT," + // 11: LocationPath
                "\"SETTING\" INTEGER NOT NULL ," + // 12: Setting
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 13: isCheck
                "\"IS_LOCK\" TEXT," + // 14: is_lock
                "\"IS_MUSIC\" TEXT);"); // 15: is_music
    }

    /**
     * Deletes the underlying database table for this DAO.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; DaoMaster's upgrade
        // path passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceEntity entity) {
        // Clearing is needed because each null String below skips its bind; without the clear,
        // that parameter could keep a previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next AUTOINCREMENT
        // value, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The time fields are stored as TEXT exactly as the entity holds them; SQLite does no date
        // checking on them.
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(2, update_time);
        }

        String resource_category = entity.getResource_category();
        if (resource_category != null) {
            stmt.bindString(3, resource_category);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(4, create_time);
        }

        String resource_thumbnail_url = entity.getResource_thumbnail_url();
        if (resource_thumbnail_url != null) {
            stmt.bindString(5, resource_thumbnail_url);
        }

        String resource_id = entity.getResource_id();
        if (resource_id != null) {
            stmt.bindString(6, resource_id);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String resource_video_url = entity.getResource_video_url();
        if (resource_video_url != null) {
            stmt.bindString(8, resource_video_url);
        }

        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(9, resource_name);
        }

        String resource_preview_url = entity.getResource_preview_url();
        if (resource_preview_url != null) {
            stmt.bindString(10, resource_preview_url);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(11, value);
        }

        String LocationPath = entity.getLocationPath();
        if (LocationPath != null) {
            stmt.bindString(12, LocationPath);
        }
        // Both booleans are bound on every call; for example, a true Setting and a false isCheck
        // bind parameter 13 to 1 and parameter 14 to 0.
        stmt.bindLong(13, entity.getSetting() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsCheck() ? 1L : 0L);

        String is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.bindString(15, is_lock);
        }

        String is_music = entity.getIs_music();
        if (is_music != null) {
            // Parameter 16 matches IS_MUSIC, the sixteenth column in createTable.
            stmt.bindString(16, is_music);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceEntity entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; both must bind the same
        // parameter numbers, or rows saved through one path would differ from rows saved through
        // the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(2, update_time);
        }

        String resource_category = entity.getResource_category();
        if (resource_category != null) {
            stmt.bindString(3, resource_category);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(4, create_time);
        }

        String resource_thumbnail_url = entity.getResource_thumbnail_url();
        if (resource_thumbnail_url != null) {
            stmt.bindString(5, resource_thumbnail_url);
        }

        String resource_id = entity.getResource_id();
        if (resource_id != null) {
            stmt.bindString(6, resource_id);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String resource_video_url = entity.getResource_video_url();
        if (resource_video_url != null) {
            stmt.bindString(8, resource_video_url);
        }

        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(9, resource_name);
        }

        String resource_preview_url = entity.getResource_preview_url();
        if (resource_preview_url != null) {
            stmt.bindString(10, resource_preview_url);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(11, value);
        }

        String LocationPath = entity.getLocationPath();
        if (LocationPath != null) {
            stmt.bindString(12, LocationPath);
        }
        stmt.bindLong(13, entity.getSetting() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsCheck() ? 1L : 0L);

        String is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.bindString(15, is_lock);
        }

        String is_music = entity.getIs_music();
        if (is_music != null) {
            stmt.bindString(16, is_music);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset+0, so greenDAO can find an entity by key; a NULL column gives
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ResourceEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the row can start after other columns
        // in the cursor; String columns turn NULL into null, while Setting and isCheck are read
        // with getShort, so any nonzero value such as 1 becomes true.
        ResourceEntity entity = new ResourceEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // update_time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resource_category
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // create_time
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resource_thumbnail_url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resource_id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resource_video_url
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resource_name
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resource_preview_url
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // value
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LocationPath
                cursor.getShort(offset + 12) != 0, // Setting
                cursor.getShort(offset + 13) != 0, // isCheck
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // is_lock
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // is_music
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ResourceEntity entity, int offset) {
        // Only refresh() reads into an existing entity; this DAO has no such reader.
        throw new UnsupportedOperationException("readEntity into an existing entity");
    }

    @Override
    protected final Long updateKeyAfterInsert(ResourceEntity entity, long rowId) {
        // The rowid from the insert is written into the entity and returned as its key, so the
        // object can be updated or deleted right after insert without reloading.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResourceEntity entity) {
        // A null entity gives a null key instead of throwing; hasKey relies on this.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(ResourceEntity entity) {
        // True only when the entity already has an id; a newly built entity with a null id gives
        // false.
        return getKey(entity) != null;
    }

    // 实体可更新
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO copy the key into the entity after insert and attach the entity to
        // the session's identity scope.
        return true;
    }

}
