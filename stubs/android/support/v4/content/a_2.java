// Stand-in for the support library's ContextCompat under the name the app calls: the permission
// check for this process, handed on to the platform.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public final class a_2 {
    private a_2() {
    }

    /** checkSelfPermission */
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
