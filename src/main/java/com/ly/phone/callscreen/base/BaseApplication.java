/*
 * Application base that publishes itself through the static getAppContext once onCreate runs. It
 * also provides readProcessName, which learns which process is running by reading
 * /proc/<pid>/cmdline.
 */
package com.ly.phone.callscreen.base;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs, so callers that run earlier, such as code in attachBaseContext,
     * get null.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return  appContext;
    }

    protected String readProcessName() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new File("/proc/"
                    + android.os.Process.myPid() + "/cmdline")));
            // cmdline is padded with NUL characters. String.trim strips every character up to
            // U+0020, NUL included, so only the name is left. An empty file makes readLine return
            // null, which throws here and leads to the null return.
            String processName = bufferedReader.readLine().trim();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on any read failure, so callers must treat null as "process unknown".
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
