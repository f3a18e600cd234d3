// Stand-in for HelloDaemon's DaemonEnv: initialize(context, service class, wake-up interval in ms)
// initializes the daemon environment. The watchdog that would restart the service on that interval
// is left out: it only records the values.
package com.xdandroid.hellodaemon;

import android.content.Context;

public final class DaemonEnv {
    private static volatile Context context;
    private static volatile Class<? extends AbsWorkService> serviceClass;
    private static volatile int wakeUpIntervalMillis;

    private DaemonEnv() {
    }

    public static void initialize(Context app, Class<? extends AbsWorkService> workServiceClass, int intervalMillis) {
        context = app;
        serviceClass = workServiceClass;
        wakeUpIntervalMillis = intervalMillis;
    }
}
