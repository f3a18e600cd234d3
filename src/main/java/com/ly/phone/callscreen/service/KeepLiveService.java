/*
 * Runs as a sticky started service. On Android O and later it puts itself in the foreground with a
 * notification. It listens for the screen turning off and on, and starts ScheduleService once when
 * it is created. The screen receiver is registered in onCreate and unregistered in onDestroy, so
 * it lives exactly as long as the service. The notification builder made in onCreate is reused by
 * onStartCommand to enter the foreground again.
 */
package com.ly.phone.callscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.callflash.color.phone.callscreen.ledflash.R;

/**
 * The foreground service of the ":keeplive" process, id 2 on channel "my_channel_02". It starts
 * ScheduleService and shows the 1-px KeepLiveActivity while the screen is off.
 */
public class KeepLiveService extends Service {

    /**
     * Stays null below Android O, where no notification is built; onStartCommand checks for null
     * before using it.
     */
    private Notification.Builder notificationBuilder;
    private BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gets no interface; the service only works as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("my_channel_02", "KeepLive", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this, "my_channel_02")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.notification));
            // On O and later, a service started with startForegroundService must call
            // startForeground soon or the system stops it, so this is done at once in onCreate.
            startForeground(2, notificationBuilder.build());
        }

        // Screen off starts KeepLiveActivity and screen on finishes it again.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    KeepLiveManager.getInstance(KeepLiveService.this).startKeepLiveActivity();
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    KeepLiveManager.getInstance(KeepLiveService.this).scheduleFinish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts reach only receivers registered in code, so the
        // registration has to happen here and not in the manifest.
        registerReceiver(screenReceiver, filter);

        // A failure to start ScheduleService is logged and ignored, so this service still comes
        // up.
        try {
            Intent intent = new Intent(this, ScheduleService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationBuilder != null) {
                // Every start command calls startForeground again, which also covers a
                // startForegroundService call that arrives while the service is already running.
                startForeground(2, notificationBuilder.build());
            }
        }
        // START_STICKY has the system recreate the service after its process is killed, with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps the receiver from firing into a service that is being torn
        // down.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // True also removes the notification.
            stopForeground(true);
        }
    }
}
