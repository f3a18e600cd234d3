// Stand-in for greenDAO's DatabaseStatement under the obfuscated name the DAOs bind to; hands on
// to a greenDAO 3.3.0 DatabaseStatement.
package org.a.a.a;

import org.greenrobot.greendao.database.DatabaseStatement;

public class c_2 {
    private final DatabaseStatement statement;

    public c_2(DatabaseStatement statement) {
        this.statement = statement;
    }

    // clearBindings
    public void c() {
        statement.clearBindings();
    }

    // bindLong
    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    // bindString
    public void a(int index, String value) {
        statement.bindString(index, value);
    }
}
