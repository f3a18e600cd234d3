package com.ly.phone.callscreen.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

/**
 * The periodic job ScheduleService schedules (id 0). Each run restarts KeepLiveService when it is
 * not running.
 */
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // Checked first, so a running service is not asked to start again.
            if (!ServiceUtils.isServiceRunning(this, KeepLiveService.class)) {
                Intent intent = new Intent(this, KeepLiveService.class);
                // From Android O a background start has to use startForegroundService, and
                // KeepLiveService then calls startForeground in onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The work is done by now, so false finishes this run of the job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False: a stopped run is not rescheduled on its own; the periodic schedule still fires
        // again.
        return false;
    }
}
