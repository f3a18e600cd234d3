// Stand-in for greenDAO's DatabaseOpenHelper under the obfuscated name DaoMaster's helpers extend;
// hands on to greenDAO 3.3.0 (org.greenrobot.greendao.database.DatabaseOpenHelper).
package org.a.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public abstract class b_2 extends DatabaseOpenHelper {

    public b_2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    protected Database wrap(SQLiteDatabase sqLiteDatabase) {
        return new d_2(sqLiteDatabase);
    }

    @Override
    public void onCreate(Database db) {
        a((a_2) db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        a((a_2) db, oldVersion, newVersion);
    }

    // onCreate
    public void a(a_2 db) {
    }

    // onUpgrade
    public void a(a_2 db, int oldVersion, int newVersion) {
    }
}
