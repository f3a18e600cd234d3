// Stand-in for the support library's MultiDex under its obfuscated name. The platform (API 21+)
// loads every dex file itself, so install has nothing to do.
package android.support.d;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    /** install */
    public static void a(Context context) {
    }
}
