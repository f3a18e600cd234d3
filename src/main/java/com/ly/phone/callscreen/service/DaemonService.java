/*
 * Runs as an AbsWorkService whose work is a background thread that asks for KeepLiveService to be
 * started every five seconds, for as long as the running flag is set. startWork sets the flag and
 * spawns the thread. stopWork clears the flag, and the loop ends after its current sleep. On
 * Android O and later, onCreate creates notification channel my_channel_04 and puts the service in
 * the foreground with id 4, and onStartCommand posts that notification again on each start.
 */
package com.ly.phone.callscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.xdandroid.hellodaemon.AbsWorkService;

public class DaemonService extends AbsWorkService {

    private static final String TAG = DaemonService.class.getSimpleName();

    /**
     * Written by the service callbacks and read by the worker thread; volatile makes a cleared
     * flag visible to the loop.
     */
    private volatile boolean running = false;
    private Notification.Builder notificationBuilder;

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        // Returning false means a start request never stops this service.
        return false;
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        Log.i(TAG, "onServiceKilled: ");
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return running;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        running = true;
        // The loop runs off the main thread because it sleeps; each call to startWork starts its
        // own thread.
        new Thread(() -> keepLiveLoop()).start();
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        running = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("my_channel_04", "Daemon", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this, "my_channel_04")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.notification));
            // On Android O and later, a service started with startForegroundService must call
            // startForeground within a short time limit, so it is called here as soon as the
            // service is created.
            startForeground(4, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /**
     * This override does not call the superclass. It posts the notification again and returns
     * START_STICKY, so the system recreates the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationBuilder != null) {
                startForeground(4, notificationBuilder.build());
            }
        }
        return START_STICKY;
    }

    /**
     * The loop only checks the flag between iterations, so after stopWork up to one more start
     * request and one five-second sleep can still happen.
     */
    private void keepLiveLoop() {
        while (running) {
            try {
                Intent intent = new Intent(this, KeepLiveService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                Log.i(TAG, "start keep live service fail", e);
            }

            try {
                // A start failure is logged and the loop still waits five seconds before the next
                // try.
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
