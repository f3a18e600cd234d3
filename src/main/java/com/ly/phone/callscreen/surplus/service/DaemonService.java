package com.ly.phone.callscreen.surplus.service;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ly.phone.callscreen.service.KeepLiveService;
import com.xdandroid.hellodaemon.AbsWorkService;

public class DaemonService extends AbsWorkService {
    /**
     * Written by the start/stop callbacks and read by the loop thread, so volatile is needed for
     * the loop to see the stop.
     */
    private volatile boolean queenIsRunning = false;
    private static final String TAG = "DaemonService";

    @Override
    public Boolean shouldStopService(Intent intent, int var2, int var3) {
        return false;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int var2, int var3) {
        return queenIsRunning;
    }

    /**
     * Each call spawns a new loop thread; isWorkRunning reports running after the first, which
     * the base class may use to skip repeats.
     */
    @Override
    public void startWork(Intent intent, int var2, int var3) {
        queenIsRunning = true;
        // Keeps restarting KeepLiveService every 5 seconds while running
        new Thread(()-> {
            // Checked once per 5 s cycle, so after stopWork the thread may still start
            // KeepLiveService once more.
            while (queenIsRunning) {
                try {
                    startService(new Intent(DaemonService.this, KeepLiveService.class));
                } catch(Exception e) {
                    Log.i(TAG, "start keep live service fail", e);
                }
                try {
                    Thread.sleep(5000);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void stopWork(Intent intent, int var2, int var3) {
        queenIsRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent, Void var1) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent intent) {
        Log.i(TAG, "onServiceKilled: ");
    }
}
