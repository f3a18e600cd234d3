/*
 * Holds the app's greenDAO session as a lazily created singleton and hands out AbstractDao
 * wrappers for the resource and phone tables. init must run before any wrapper method is used,
 * because each wrapper reads daoSession on every call and it is null until then.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;

import com.ly.phone.callscreen.DaoMaster;
import com.ly.phone.callscreen.DaoSession;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.bean.ResourceEntity;

public class DataManager {

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    private DaoMaster.DevOpenHelper dbHelper;

    private static DataManager instance;

    private static AbstractDao<ResourceEntity, Long> resourceDao;

    private static AbstractDao<PhoneDto, Long> phoneDao;

    private DataManager() {

    }

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Opens or creates the named database with a writable connection. Calling init again
        // replaces the session that the wrappers read.
        dbHelper = new DaoMaster.DevOpenHelper(context, "picc.db", null);
        daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public AbstractDao<ResourceEntity, Long> getResourceDao() {
        if (resourceDao == null) {
            // Stored in a static field and created once. It reads DataManager.this.daoSession at
            // call time instead of caching the DAO.
            resourceDao = new AbstractDao<ResourceEntity, Long>() {
                @Override
                public org.greenrobot.greendao.AbstractDao<ResourceEntity, Long> getDao() {
                    return DataManager.this.daoSession.getResourceEntityDao();
                }
            };
        }
        return resourceDao;
    }

    public AbstractDao<PhoneDto, Long> getPhoneDao() {
        if (phoneDao == null) {
            // Same pattern as the resource wrapper, over the PhoneDto table.
            phoneDao = new AbstractDao<PhoneDto, Long>() {
                @Override
                public org.greenrobot.greendao.AbstractDao<PhoneDto, Long> getDao() {
                    return DataManager.this.daoSession.getPhoneDtoDao();
                }
            };
        }
        return phoneDao;
    }
}
