// Stand-in for greenDAO's StandardDatabase under the obfuscated name DaoMaster uses; it is greenDAO
// 3.3.0's StandardDatabase over an SQLiteDatabase.
package org.a.a.a;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;

public class d_2 extends StandardDatabase implements a_2 {

    public d_2(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void a(String sql) {
        execSQL(sql);
    }
}
