/*
 * Shows a cancelable LoadingDialog and dismisses it later through static methods that share one
 * field.
 */
package com.ly.phone.callscreen.util;

import android.app.Dialog;
import android.content.Context;

import com.ly.phone.callscreen.widget.LoadingDialog;

/**
 * Holds at most one loading-dialog reference; each showLoading dismisses the one held before
 * replacing it.
 */
public class LoadingHolder {
    private static Dialog dialog;

    public static void dismissLoading() {
        try {
            if(dialog != null) {
                dialog.dismiss();
                // The field is cleared only after dismiss succeeds. A dialog the user cancelled
                // stays referenced until the next dismissLoading.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoading(Context mContext) {
        dismissLoading();
        try {
            // If the constructor succeeds but show throws, the new dialog stays in the field, so a
            // later dismissLoading still reaches it.
            dialog = new LoadingDialog(mContext, 0, "Loading...");
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
