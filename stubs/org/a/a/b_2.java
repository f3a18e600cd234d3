// Stand-in for greenDAO's AbstractDaoMaster under the obfuscated name DaoMaster uses; hands on to
// greenDAO 3.3.0 (each registered DAO class gets a greenDAO DaoConfig).
package org.a.a;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class b_2 {
    // db
    protected final org.a.a.a.a_2 a;
    // daoConfigMap
    protected final Map<Class<? extends a_2<?, ?>>, org.a.a.c.a_2> c = new HashMap<>();

    public b_2(org.a.a.a.a_2 db, int schemaVersion) {
        a = db;
    }

    // registerDaoClass; raw, as the DAOs extend the raw a_2
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void a(Class daoClass) {
        c.put(daoClass, new org.a.a.c.a_2(new DaoConfig(a, daoClass)));
    }
}
