// Stand-in for the image loader's entry (Glide) under the name the app calls com.b.a.g_2.
package com.b.a;

import android.content.Context;

public class g_2 {

    /** The request manager for a context (Glide.with). */
    public static j_2 b(Context context) {
        return new j_2(context);
    }
}
