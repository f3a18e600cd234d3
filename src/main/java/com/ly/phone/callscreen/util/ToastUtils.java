/*
 * Thin wrappers that show text through CustomToast with Toast's short or long duration.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context mContext, CharSequence sequence) {
        CustomToast.makeText(mContext, sequence, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context mContext, CharSequence sequence) {
        CustomToast.makeText(mContext, sequence, Toast.LENGTH_LONG).show();
    }
}
