/*
 * Starts KeepLiveService whenever a broadcast reaches this receiver. The action is only logged, so
 * every action routed here has the same effect.
 */
package com.ly.phone.callscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive: " + action);
        try {
            Intent service = new Intent(context, KeepLiveService.class);
            // From Android O a service started this way must be started with
            // startForegroundService and must then call startForeground soon after. Any exception,
            // such as a refused start, is caught and printed, so the receiver does not crash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
