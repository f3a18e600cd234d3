// Stand-in for HelloDaemon's AbsWorkService (a keep-alive work service base). On creation and on
// each start command it starts the work when it should not stop and is not running, and stops it
// when it should stop; when the service is destroyed it reports onServiceKilled. The daemon's
// watchdog, job and alarm restarts are left out.
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AbsWorkService extends Service {

    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /** A null answer from shouldStopService leaves the work as it is. */
    private void startOrStopWork(Intent intent, int flags, int startId) {
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        if (Boolean.TRUE.equals(shouldStop)) {
            stopWork(intent, flags, startId);
        } else if (Boolean.FALSE.equals(shouldStop)
                && !Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
    }

    /** Decides here as well, for subclasses whose onStartCommand does not call this one. */
    @Override
    public void onCreate() {
        super.onCreate();
        startOrStopWork(null, 0, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startOrStopWork(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onDestroy() {
        onServiceKilled(null);
        super.onDestroy();
    }
}
