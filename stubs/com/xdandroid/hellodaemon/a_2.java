// Stand-in for HelloDaemon's DaemonEnv, under the name the app calls: a(context, service class,
// wake-up interval in ms) initializes the daemon environment. The watchdog that would restart the
// service on that interval is left out: it only records the values.
package com.xdandroid.hellodaemon;

import android.content.Context;

public final class a_2 {
    private static volatile Context context;
    private static volatile Class<? extends AbsWorkService> serviceClass;
    private static volatile int wakeUpIntervalMillis;

    private a_2() {
    }

    public static void a(Context app, Class<? extends AbsWorkService> workServiceClass, int intervalMillis) {
        context = app;
        serviceClass = workServiceClass;
        wakeUpIntervalMillis = intervalMillis;
    }
}
