/*
 * Keeps KeepLiveService started in two ways. First, it schedules periodic wakeups every 40
 * minutes: a persisted JobScheduler job on Lollipop and later, or a repeating alarm that restarts
 * this service on older devices. Second, a thread started in onCreate checks every 10 minutes
 * whether KeepLiveService is running and starts it if it is not. The started flag lets onCreate
 * and onStartCommand share the scheduling, so it happens once per service instance. On Android O
 * and later the service runs in the foreground with notification id 1.
 */
package com.ly.phone.callscreen.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class ScheduleService extends Service {

    private Notification.Builder notificationBuilder;
    /**
     * Cleared in onDestroy to end the checker thread; the thread only sees the change after its
     * current sleep of up to 10 minutes.
     */
    private boolean running = true;
    /**
     * Lets onCreate and onStartCommand schedule just once per instance; onDestroy resets it, so a
     * recreated service schedules again.
     */
    private boolean started = false;

    private void scheduleJob() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Job id 0. Scheduling again with the same id replaces the existing job instead of
                // adding a second one.
                JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(getApplication(), JobSchedulerService.class));
                // 2400 * 1000 ms is 2,400,000 ms, or 40 minutes, the same period the alarm path
                // uses. A persisted job survives a reboot only if the app holds the
                // RECEIVE_BOOT_COMPLETED permission.
                builder.setPeriodic(2400 * 1000);
                builder.setPersisted(true);
                JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                scheduler.schedule(builder.build());
            } else {
                Intent i = new Intent(this, ScheduleService.class);
                PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Cancels any alarm registered with a matching PendingIntent first, so repeated
                // scheduling replaces the alarm instead of stacking copies. The alarm targets this
                // service, so each firing reaches onStartCommand.
                am.cancel(pi);

                // 开启轮询服务

                am.setRepeating(
                        AlarmManager.RTC,
                        System.currentTimeMillis() + 60 * 40 * 1000,
                        60 * 40 * 1000, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate and onStartCommand both run when the service starts, and this flag makes the
        // second of them skip scheduling.
        if (!started) {
            started = true;
            scheduleJob();
        }

        // The loop runs on its own thread because it blocks in sleep for 10 minutes at a time;
        // each onCreate starts a new one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // Checks first and starts only when the service is missing, so no start
                        // request is sent while KeepLiveService is already running.
                        boolean keepLiveServiceRunning = ServiceUtils.isServiceRunning(ScheduleService.this, KeepLiveService.class);
                        if (!keepLiveServiceRunning) {
                            Intent intent = new Intent(ScheduleService.this, KeepLiveService.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The sleep has its own try block, so a failed check still waits, and an
                    // interrupt cuts the sleep short and the loop checks again at once.
                    try {
                        Thread.sleep(10 * 60 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("my_channel_01", "Schedule", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this, "my_channel_01")
                    .setSmallIcon(AppResources.MipmapResources.ic_launcher)
                    .setContentTitle(getString(AppResources.StringResources.notification));
            // Called at the end of onCreate so that, on Android O and later, a start by
            // startForegroundService enters the foreground within the required time.
            startForeground(1, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        started = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;
            scheduleJob();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationBuilder != null) {
                startForeground(1, notificationBuilder.build());
            }
        }
        // START_STICKY: the system recreates the service after killing it, and onCreate then
        // starts a new checker thread and schedules again.
        return START_STICKY;
    }
}
