// Stand-in for greenDAO's DaoConfig under the obfuscated name the DAOs take; holds a greenDAO 3.3.0
// DaoConfig (a final class) and hands on to it.
package org.a.a.c;

import org.a.a.b.d_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class a_2 {
    public final DaoConfig config;

    public a_2(DaoConfig config) {
        this.config = config;
    }

    // clone
    public a_2 a() {
        return new a_2(config.clone());
    }

    // initIdentityScope
    public void a(d_2 type) {
        config.initIdentityScope(IdentityScopeType.valueOf(type.name()));
    }
}
