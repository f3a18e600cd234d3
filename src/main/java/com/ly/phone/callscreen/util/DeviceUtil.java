/*
 * Checks and opens the permissions the call screen relies on: the runtime permissions in
 * REQUIRED_PERMISSIONS, notification listener access and an app-op checked by code.
 * hasAllPermissions combines the first two. canShowOverlay and openOverlaySettings handle the
 * app-op check and its settings screen on Marshmallow and later.
 */
package com.ly.phone.callscreen.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ly.phone.callscreen.base.CallApplication;
import com.ly.phone.callscreen.bean.ContactQuery;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class DeviceUtil {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };

    public static boolean isNotificationAccessGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        String pkgName = context.getPackageName();
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // A substring test on the setting; a null setting means not granted.
        if (flat == null || !flat.contains(pkgName)) {
            return false;
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkOpAllowed(Context context, int permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int myUid;
            int iProperty;
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp is looked up by reflection on the manager's runtime class and called
                // with the op code, this process's uid and the package name.
                Class<?> appOpsClazz = Class.forName(appOpsMgr.getClass().getName());
                Method checkOpMethod = appOpsClazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Outside a binder transaction, getCallingUid returns this process's own uid.
                myUid = Binder.getCallingUid();
                iProperty = (Integer) checkOpMethod.invoke(appOpsMgr, permission, myUid, context.getPackageName());
                Log.e("399", " property: " + iProperty);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Only MODE_ALLOWED counts. Any other mode, or a reflection failure above, gives
            // false.
            return iProperty == AppOpsManager.MODE_ALLOWED;

        } else {
            Log.e("399", "Below API 19 cannot invoke!");
        }
        return false;
    }

    public static boolean hasPermissions(List<String> permissions) {
        for (String s : permissions) {
            // READ_CONTACTS counts as granted, without the check below, whenever
            // ContactQuery.getConnectInfo returns non-null.
            if (s.equals(Manifest.permission.READ_CONTACTS) && ContactQuery.getConnectInfo("") != null) {
                continue;
            }

            // Every other permission, and READ_CONTACTS when that query gave null, must come back
            // PERMISSION_GRANTED. The first one that does not ends the loop with false, and an
            // empty list gives true.
            if (android.support.v4.content.a_2.b(CallApplication.getAppContext(), s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAllPermissions(Context context) {
        boolean notificationGranted = isNotificationAccessGranted(context);
        // Both checks run before the results are combined, so the permission check happens even
        // when notification access is missing.
        boolean permissionsGranted = hasPermissions(Arrays.asList(REQUIRED_PERMISSIONS));
        return notificationGranted && permissionsGranted;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean canShowOverlay(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // Only Marshmallow and later check op code 24; earlier versions report true.
            return checkOpAllowed(context, 24);
        }
    }

    public static void openOverlaySettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // No new-task flag is added, so context should be an Activity.
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

}
