package com.ly.phone.callscreen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.a.a.a.d_2;

public class DaoMaster extends org.a.a.b_2 {
    /**
     * Changing the schema requires raising this number; DevOpenHelper then drops and recreates
     * every table, deleting all stored rows.
     */
    public static final int SCHEMA_VERSION = 13;

    /**
     * 创建所有的表
     */
    public static void createAllTables(org.a.a.a.a_2 db, boolean ifNotExists) {
        // Each table is created independently, so the order of these calls has no dependency.
        PhoneDtoDao.createTable(db, ifNotExists);
        ResourceEntityDao.createTable(db, ifNotExists);
    }

    /**
     * 删除所有的表
     */
    public static void dropAllTables(org.a.a.a.a_2 db, boolean ifExists) {
        PhoneDtoDao.dropTable(db, ifExists);
        ResourceEntityDao.dropTable(db, ifExists);
    }

    /**
     * 创建数据库时建立所有表的 OpenHelper
     */
    public static abstract class OpenHelper extends org.a.a.a.b_2 {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        // 创建数据库时建表
        @Override
        public void a(org.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * 架构版本升级时删除所有的表并重新创建。
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        // 升级数据库
        @Override
        public void a(org.a.a.a.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every upgrade drops all tables with IF EXISTS and recreates them, so all PHONE_DTO
            // and RESOURCE_ENTITY data is lost; nothing is migrated.
            dropAllTables(db, true);
            a(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d_2(db));
    }

    public DaoMaster(org.a.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here, or DaoSession cannot find its config and fails
        // when it calls get on the config map.
        a(PhoneDtoDao.class);
        a(ResourceEntityDao.class);
    }

    // 创建新的会话
    public DaoSession a() {
        // Every call creates a new session with its own identity scopes; entities cached in one
        // session are not shared with another.
        return new DaoSession(a, org.a.a.b.d_2.Session, c);
    }
}
