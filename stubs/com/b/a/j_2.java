// Stand-in for the image loader's request manager (RequestManager) under the name the app calls
// com.b.a.j_2: starts a request for a drawable/raw image resource or a URL.
package com.b.a;

import android.content.Context;

public class j_2 {
    private final Context context;

    j_2(Context context) {
        this.context = context;
    }

    public d_2 a(Integer resId) {
        return new d_2(context, resId);
    }

    public d_2 a(String url) {
        return new d_2(context, url);
    }
}
