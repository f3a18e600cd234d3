/*
 * Sets up the greenDAO schema for the PHONE_DTO and RESOURCE_ENTITY tables. Static helpers create
 * or drop both tables, the open helpers call them when the database is created or upgraded, and
 * the constructor registers both DAO classes so newSession can build a DaoSession from the shared
 * config map. A caller opens the database through an OpenHelper subclass, wraps it in a DaoMaster,
 * then asks it for sessions.
 */
package com.ly.phone.callscreen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and to the base class; raising it makes DevOpenHelper drop and
     * recreate both tables, which loses their rows.
     */
    public static final int SCHEMA_VERSION = 13;

    /**
     * 创建所有的表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PhoneDtoDao.createTable(db, ifNotExists);
        ResourceEntityDao.createTable(db, ifNotExists);
    }

    /**
     * 删除所有的表
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        PhoneDtoDao.dropTable(db, ifExists);
        ResourceEntityDao.dropTable(db, ifExists);
    }

    /**
     * 创建数据库时建立所有表的 OpenHelper
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        // 创建数据库时建表
        @Override
        public void onCreate(Database db) {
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
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS lets the upgrade run even if a table is missing; onCreate
            // then creates both without IF NOT EXISTS, which works because they were just dropped.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PhoneDtoDao.class);
        registerDaoClass(ResourceEntityDao.class);
    }

    // 创建新的会话
    public DaoSession newSession() {
        // The default session uses the Session identity scope, which caches loaded entities for
        // the life of that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
