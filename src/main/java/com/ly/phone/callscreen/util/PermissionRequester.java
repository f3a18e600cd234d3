/*
 * Requests runtime permissions through RxPermissions and reports one outcome to a callback:
 * onGranted when the request emits true, onDenied otherwise.
 */
package com.ly.phone.callscreen.util;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionRequester {
    private static PermissionRequester instance;

    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    /**
     * A null callback drops the result.
     */
    private static void dispatchResult(PermissionCallback callback, Boolean aBoolean) {
        if(callback != null) {
            if(aBoolean) callback.onGranted();
            else callback.onDenied();
        }
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    RxPermissions rxPermissions = null;

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        // A new RxPermissions is built for each request and bound to the given activity, and the
        // field keeps only the latest one. Its request emits true only when every listed
        // permission is granted.
        rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(permissions)
                .subscribe(aBoolean -> dispatchResult(callback, aBoolean));
    }

}
