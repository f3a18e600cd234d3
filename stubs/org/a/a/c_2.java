// Stand-in for greenDAO's AbstractDaoSession under the obfuscated name DaoSession uses; hands on to
// greenDAO 3.3.0 (org.greenrobot.greendao.AbstractDaoSession).
package org.a.a;

import org.greenrobot.greendao.AbstractDaoSession;

public class c_2 extends AbstractDaoSession {

    public c_2(org.a.a.a.a_2 db) {
        super(db);
    }

    // registerDao
    protected <T> void a(Class<T> entityClass, a_2<T, ?> dao) {
        registerDao(entityClass, dao);
    }
}
