package com.ly.phone.callscreen;

import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.bean.ResourceEntity;

import java.util.Map;

import org.a.a.b.d_2;

public class DaoSession extends org.a.a.c_2 {

    private final org.a.a.c.a_2 resourceEntityIdentityScope;
    private final ResourceEntityDao resourceEntityDao;
    private final org.a.a.c.a_2 phoneDtoIdentityScope;
    private final PhoneDtoDao phoneDtoDao;

    public DaoSession(org.a.a.a.a_2 db, d_2 type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        // Each session takes its own copy of the DAO config, so identity scopes are per session; a
        // missing registration in DaoMaster makes get return null and throws here.
        resourceEntityIdentityScope = daoConfigMap.get(ResourceEntityDao.class).a();
        resourceEntityIdentityScope.a(type);

        phoneDtoIdentityScope = daoConfigMap.get(PhoneDtoDao.class).a();
        phoneDtoIdentityScope.a(type);

        resourceEntityDao = new ResourceEntityDao(resourceEntityIdentityScope, this);
        phoneDtoDao = new PhoneDtoDao(phoneDtoIdentityScope, this);
        // Maps each entity class to its DAO so the base session can route generic entity
        // operations by class.
        a(ResourceEntity.class, resourceEntityDao);
        a(PhoneDto.class, phoneDtoDao);
    }

    public PhoneDtoDao getPhoneDtoDao() {
        return phoneDtoDao;
    }

    public ResourceEntityDao getResourceEntityDao() {
        return resourceEntityDao;
    }


}
