/*
 * Shows a full-screen overlay call view when started with an intent carrying a non-empty
 * "incoming_number" extra. The static start method retargets a caller's intent at this service,
 * and onStartCommand posts the work to the main-looper handler. There showWindow builds a
 * CallScreenView, binds the intent to it and adds it through the WindowManager. Closing the view
 * stops the service, and onDestroy then removes the view and drops any queued handler work. The
 * flag field stops a second post while one is still queued, and a non-null callView stops a second
 * window.
 */
package com.ly.phone.callscreen.surplus.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ly.phone.callscreen.concrete.AppContextProvider;
import com.ly.phone.callscreen.widget.CallScreenView;

public class IncomingWindow extends Service {
    /**
     * Main-looper handler that runs the posted show step; removeCallView clears everything still
     * queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private CallScreenView callView;
    /**
     * True from the moment a show is posted until handleIntent runs; while it is true, further
     * start commands are ignored.
     */
    private volatile boolean flag;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here, then used by both showWindow and removeCallView.
        windowManager = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
    }

    @Override
    public void onDestroy() {
        // The view is removed before the service finishes tearing down, so the overlay does not
        // outlive it.
        removeCallView();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, a missing or empty number, or a post still pending all lead to the
        // command being dropped.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("incoming_number")) && !flag) {
            flag = true;
            handler.post(() -> handleIntent(intent));
        }
        return Service.START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        showWindow(intent);
        // Clearing the flag lets later commands post again, but showWindow still returns early
        // while a view is attached.
        flag = false;
    }

    private void showWindow(Intent intent) {
        // Only one view exists at a time; the intent of a later call is not bound to the view
        // already shown.
        if(callView != null) {
            return;
        }
        Context context = AppContextProvider.getContext();
        callView = new CallScreenView(context);
        // Closing the view stops the service, which reaches removeCallView through onDestroy.
        callView.setListener(listener -> onWindowClosed(listener));
        callView.bindIntent(intent);
        try {
            windowManager.addView(callView, createLayoutParams());
        } catch(Exception e) {
            e.printStackTrace();
            // If addView throws, the service stops; removeView in onDestroy then throws and is
            // caught.
            stopSelf();
        }
    }

    @SuppressWarnings("unused")
    private void onWindowClosed(CallScreenView.Listener listener) {
        stopSelf();
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later use the overlay type; API 24 without overlay permission gets
        // TYPE_TOAST; API 22, or API 24 with permission, gets TYPE_SYSTEM_ERROR.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        params.format = PixelFormat.RGBA_8888;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Not focusable, so key input goes to the windows behind; show-when-locked puts the call
        // view over the lock screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    private void removeCallView() {
        if(callView != null) {
            callView.release();

            try {
                windowManager.removeView(callView);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // A null token removes every posted callback, so a queued handleIntent cannot add a view
        // after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces any component already set on data while keeping its extras; exceptions from
     * startService are printed and swallowed.
     */
    public static void start(Context context, Intent data) {
        try {
            data.setClass(context, IncomingWindow.class);
            context.startService(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
