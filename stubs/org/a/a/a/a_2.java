// Stand-in for greenDAO's Database under the obfuscated name the DAO files use; it is greenDAO
// 3.3.0's Database interface plus the obfuscated execSQL.
package org.a.a.a;

import org.greenrobot.greendao.database.Database;

public interface a_2 extends Database {

    // execSQL
    void a(String sql);
}
