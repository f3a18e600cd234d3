/*
 * Builds one DAO per entity type for each session from the config map held by DaoMaster, and hands
 * them out through getters.
 */
package com.ly.phone.callscreen;

import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.bean.ResourceEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig resourceEntityDaoConfig;
    private final ResourceEntityDao resourceEntityDao;
    private final DaoConfig phoneDtoDaoConfig;
    private final PhoneDtoDao phoneDtoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before its identity scope is set, so the scope belongs to this
        // session's copy and not to the master's shared config; a class missing from the map makes
        // clone() throw NullPointerException.
        resourceEntityDaoConfig = daoConfigMap.get(ResourceEntityDao.class).clone();
        resourceEntityDaoConfig.initIdentityScope(type);

        phoneDtoDaoConfig = daoConfigMap.get(PhoneDtoDao.class).clone();
        phoneDtoDaoConfig.initIdentityScope(type);

        resourceEntityDao = new ResourceEntityDao(resourceEntityDaoConfig, this);
        phoneDtoDao = new PhoneDtoDao(phoneDtoDaoConfig, this);
        // Registering maps each entity class to its DAO, so the session's generic calls find the
        // right DAO for an object.
        registerDao(ResourceEntity.class, resourceEntityDao);
        registerDao(PhoneDto.class, phoneDtoDao);
    }

    public PhoneDtoDao getPhoneDtoDao() {
        return phoneDtoDao;
    }

    public ResourceEntityDao getResourceEntityDao() {
        return resourceEntityDao;
    }


}
