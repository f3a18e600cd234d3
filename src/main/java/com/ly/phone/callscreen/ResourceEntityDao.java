package com.ly.phone.callscreen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ly.phone.callscreen.bean.ResourceEntity;

import org.a.a.f;

public class ResourceEntityDao extends org.a.a.a_2 {

    public static final String TABLENAME = "RESOURCE_ENTITY";

    /**
     * Properties of entity ResourceEntity.
     */
    public static class Properties {
        public final static f Id = new f(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 0 to 15 must match the CREATE TABLE order below, the bind indexes (ordinal + 1)
         * and the cursor offsets in readEntity; e.g. Setting is ordinal 12, bound at 13, read at
         * offset + 12.
         */
        public final static f updateTime = new f(1, String.class, "update_time", false, "UPDATE_TIME");
        public final static f ResourceCategory = new f(2, String.class, "resource_category", false, "RESOURCE_CATEGORY");
        public final static f CreateTime = new f(3, String.class, "create_time", false, "CREATE_TIME");
        public final static f ResourceThumbnailUrl = new f(4, String.class, "resource_thumbnail_url", false, "RESOURCE_THUMBNAIL_URL");
        public final static f ResourceId = new f(5, String.class, "resource_id", false, "RESOURCE_ID");
        public final static f Remark = new f(6, String.class, "remark", false, "REMARK");
        public final static f resourceVideoUrl = new f(7, String.class, "resource_video_url", false, "RESOURCE_VIDEO_URL");
        public final static f ResourceName = new f(8, String.class, "resource_name", false, "RESOURCE_NAME");
        public final static f ResourcePreviewUrl = new f(9, String.class, "resource_preview_url", false, "RESOURCE_PREVIEW_URL");
        public final static f Value = new f(10, String.class, "value", false, "VALUE");
        public final static f LocationPath = new f(11, String.class, "LocationPath", false, "LOCATION_PATH");
        public final static f Setting = new f(12, boolean.class, "Setting", false, "SETTING");
        public final static f isCheck = new f(13, boolean.class, "isCheck", false, "IS_CHECK");
        public final static f is_lock = new f(14, String.class, "is_lock", false, "IS_LOCK");
        public final static f is_music = new f(15, String.class, "is_music", false, "IS_MUSIC");
    }


    public ResourceEntityDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 为此DAO创建底层数据库表。
     */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means SQLite never reuses a deleted row's id here, unlike the plain
        // INTEGER PRIMARY KEY on PHONE_DTO.
        db.a("CREATE TABLE " + constraint + "\"RESOURCE_ENTITY\" (" +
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
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_ENTITY\"";
        db.a(sql);
    }

    protected final void bindValues(org.a.a.a.c_2 stmt, ResourceEntity entity) {
        // Clears old bindings because null fields are skipped; otherwise values from the
        // previously bound entity would remain in those slots.
        stmt.c();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.a(2, update_time);
        }

        String resource_category = entity.getResource_category();
        if (resource_category != null) {
            stmt.a(3, resource_category);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.a(4, create_time);
        }

        String resource_thumbnail_url = entity.getResource_thumbnail_url();
        if (resource_thumbnail_url != null) {
            stmt.a(5, resource_thumbnail_url);
        }

        String resource_id = entity.getResource_id();
        if (resource_id != null) {
            stmt.a(6, resource_id);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.a(7, remark);
        }

        String resource_video_url = entity.getResource_video_url();
        if (resource_video_url != null) {
            stmt.a(8, resource_video_url);
        }

        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.a(9, resource_name);
        }

        String resource_preview_url = entity.getResource_preview_url();
        if (resource_preview_url != null) {
            stmt.a(10, resource_preview_url);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.a(11, value);
        }

        String LocationPath = entity.getLocationPath();
        if (LocationPath != null) {
            stmt.a(12, LocationPath);
        }
        // SETTING and IS_CHECK are NOT NULL columns, so both booleans are always bound as 1 or 0.
        stmt.a(13, entity.getSetting() ? 1L : 0L);
        stmt.a(14, entity.getIsCheck() ? 1L : 0L);

        // is_lock and is_music are TEXT, not INTEGER, so they are stored as strings and may be
        // null, unlike the two boolean flags above.
        String is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.a(15, is_lock);
        }

        String is_music = entity.getIs_music();
        if (is_music != null) {
            stmt.a(16, is_music);
        }
    }

    // 绑定实体的值到语句
    @Override
    protected void a(org.a.a.a.c_2 stmt, Object entity) {
        bindValues(stmt, (ResourceEntity) entity);
    }

    protected final void bindValues(SQLiteStatement stmt, ResourceEntity entity) {
        // Mirror of the other bindValues overload; any column change must be made in both, in the
        // same index order.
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

    // 绑定实体的值到语句
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ResourceEntity) entity);
    }

    // 从游标读取主键
    @Override
    public Object c(Cursor cursor, int offset) {
        return readLongKey(cursor, offset + 0);
    }

    public Long readLongKey(Cursor cursor, int offset) {
        // A null _id yields null, which marks an entity that has not been inserted yet.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public ResourceEntity readEntity(Cursor cursor, int offset) {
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

    // 从游标读取实体
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    protected final Long updateKeyAfterInsert(ResourceEntity entity, long rowId) {
        // Stores the new row id in the entity so it can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    // 插入后更新主键
    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ResourceEntity) entity, rowId);
    }

    public Long getKey(ResourceEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    // 获取实体的主键
    @Override
    public Object a(Object entity) {
        return getKey((ResourceEntity) entity);
    }

    // 实体可更新
    @Override
    protected final boolean a() {
        // Returning true marks this entity as having an updatable key.
        return true;
    }

}
