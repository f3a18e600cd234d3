/*
 * Application class that sets up shared services whenever any of the app's processes starts, then
 * branches by process. onCreate initializes crash reporting, the WebView data directory, the
 * database, tracking and remote config in every process, and starts ads on a background thread.
 * The rest runs only when a process name can be obtained. A process whose name ends with
 * ":keeplive" registers a receiver that forwards call-state broadcasts to CallStateManager. The
 * main process starts the two background services, configures the HTTP client, uploads device info
 * when the stored version code differs, and loads the ad settings from remote config.
 */
package com.torteren.callscreen.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobie.keep.alive.KeepLiveService;
import com.mobie.keep.alive.PhoneBroadcastReceiver;
import com.torteren.callscreen.bean.Priority;
import com.torteren.callscreen.service.DaemonService;
import com.tencent.bugly.crashreport.CrashReport;
import com.xdandroid.hellodaemon.DaemonEnv;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import analytics.TrackingSdk;

import callback.StringResultCallback;

import core.AppConfig;
import core.BaseApplication;

import dex.DexInstaller;

import http.HttpManager;

import json.JsonConverter;

import logging.HttpLogInterceptor;

import model.HttpResponse;

import n8.w_2;

import request.FormRequest;

import util.AppPrefs;
import util.CallStateManager;
import util.ConfigUtil;
import util.DbManager;
import util.FlagPrefs;
import util.ProcessInitializer;
import util.SettingPrefs;

public class CallApplication extends BaseApplication {
    /**
     * Set at the start of onCreate; initAds and isMainProcess read it, so both depend on onCreate
     * having run first.
     */
    private static CallApplication instance;
    private CallReceiver receiver = null;
    /**
     * Receives the call events that CallReceiver relays in the keep-alive process.
     */
    private CallStateManager callManager = new CallStateManager();

    /**
     * Reads /proc/<pid>/cmdline, whose content ends in NUL characters; trim strips them because
     * they sort below the space. Returns null on any error, and the finally block closes the
     * reader in every case.
     */
    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private void initCrashReport() {
        Context context = getApplicationContext();

        String packageName = context.getPackageName();
        String processName = readProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads are enabled for the main process, or when the name cannot be read, and disabled
        // for every other process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.debug, strategy);
    }

    /**
     * Builds the HTTP client with a body-level logging interceptor and three 10000 ms settings,
     * installs it in HttpManager, and only then sends device info, so the upload goes through this
     * client.
     */
    private void initOkGo() {
        w_2.b_2 builder = new w_2.b_2();
        HttpLogInterceptor loggingInterceptor = new HttpLogInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLogInterceptor.PrintLevel.BODY);
        loggingInterceptor.setLogLevel(Level.INFO);
        builder.a(loggingInterceptor);
        builder.e(10000L, TimeUnit.MILLISECONDS);
        builder.g(10000L, TimeUnit.MILLISECONDS);
        builder.c(10000L, TimeUnit.MILLISECONDS);

        HttpManager.getInstance().init(this).setClient(builder.b());

        String url = "https://api.example/v1/init/";
        uploadDeviceInfo(url);
    }

    private int startCount = 0;
    /**
     * Reads the ad priorities from the "popup_ad_priority" config JSON; if parsing fails, the
     * earlier AppConfig values stay. The lower value wins: admob 1 and bat 2 give admobFirst true,
     * while equal values give false.
     */
    private void loadAdPriority() {
        try {
            String config = ConfigUtil.getString("popup_ad_priority");
            JsonConverter converter = new JsonConverter();
            Priority priority = converter.fromJson(config, Priority.class);
            AppConfig.admobPriority = priority.getAdmob();
            AppConfig.batPriority = priority.getBat();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppConfig.admobFirst = AppConfig.admobPriority < AppConfig.batPriority;
    }

    private void uploadDeviceInfo(String url) {
        String appId = getPackageName();
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(appId, 0).versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        // 应用版本不同或者卸载重装进行后台上传
        int value = AppPrefs.getInt(this, "ver_code", -1);
        boolean uploadTag = false;
        // With the -1 default a fresh install never matches a real version code; for example,
        // stored 12 and current 13 uploads, while stored 13 and current 13 does not.
        if (value < 0 || value != versionCode) {
            uploadTag = true;
        }

        if (uploadTag) {
            // Prefers the id saved after an earlier successful upload, then ANDROID_ID, then a
            // random UUID, so after one success the same id is reused on version changes.
            String uuid = AppPrefs.getString(this, "uuid_code", "");
            if (TextUtils.isEmpty(uuid)) {
                ContentResolver cr = getContentResolver();
                uuid = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }

            // Joins package, version code and id with platform line separators (%n), then
            // Base64-encodes the bytes; Base64.DEFAULT also inserts line breaks into the output.
            String l = String.format("%s%n%s%n%s", appId, versionCode, uuid);
            String data = new String(Base64.encode(l.getBytes(), Base64.DEFAULT));

            // Final copies so the anonymous callback can capture them.
            int finalVersionCode = versionCode;
            String finalUuid = uuid;
            FormRequest<String> request = HttpManager.<String>post(url)
                    .tag(this)
                    .params("data", data);
            // The version and id are saved only on success, so a failed upload is tried again on
            // the next start.
            request.execute(new StringResultCallback() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    // save device info
                    AppPrefs.putInt(CallApplication.this, "ver_code", finalVersionCode);
                    AppPrefs.putString(CallApplication.this, "uuid_code", finalUuid);
                }

                @Override
                public void onError(HttpResponse<String> response) {
                    super.onError(response);
                }
            });
        }
    }

    /**
     * Runs on the thread started by initInBackground; exceptions are printed and swallowed so they
     * do not end that thread abruptly.
     */
    private void initThirdParty(String processName) {
        try {
            ProcessInitializer thirdParty = new ProcessInitializer();
            thirdParty.init(this, processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on a separate thread from onCreate, reading the static instance assigned just before.
     */
    private static void initAds() {
        // initialize ads
        MobileAds.a(instance);
    }

    private void initInBackground(String processName) {
        new Thread(()->{initThirdParty(processName);}).start();
    }

    /**
     * Matches the current pid against the running app processes; returns null for a null context
     * or when no entry matches.
     */
    public String getCurrentProcessName(Context context) {
        if (null == context) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Registers at most once per instance; with RECEIVER_NOT_EXPORTED the receiver takes
     * broadcasts only from within the app.
     */
    private void registerCallReceiver() {
        // register call receiver
        if (receiver == null) {
            receiver = new CallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("INCOMMING_CALL");
            filter.addAction("OFFHOOK_CALL");
            filter.addAction("END_CALL");
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called right after the base context is attached, ahead of onCreate.
        DexInstaller.install(this);
    }

    /**
     * False when getCurrentProcessName returns null, because the package name is compared against
     * it.
     */
    public boolean isMainProcess() {
        return getApplicationContext().getPackageName().equals(getCurrentProcessName(instance));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Bugly
        initCrashReport();
        // Runs after instance is set because isMainProcess reads it.
        setWebViewDataDirSuffix(this);
        DbManager.getInstance().init(this);
        TrackingSdk.init(this);
        // Config
        ConfigUtil.init();

        // initialize ads in background
        new Thread(()->CallApplication.initAds()).start();

        // Holds the result of obtainProcessName and is compared below as a process name; an empty
        // result stops onCreate before any per-process setup.
        String packageName = obtainProcessName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // The stored flag limits the analytics call to starts where the flag is still false; it is
        // set right after the call.
        if (!FlagPrefs.getBoolean(this, "first_open_new", false)) {
            FirebaseAnalytics.getInstance(instance).a("first_open_new", null);
            FlagPrefs.putBoolean(this,"first_open_new", true);
        }
        initInBackground(packageName);

        // The ":keeplive" process only relays call broadcasts, and the process whose name equals
        // the package (case-insensitive) does the rest; any other process stops after the
        // background init.
        if (packageName.endsWith(":keeplive")) {
            registerCallReceiver();
        } else if (packageName.equalsIgnoreCase(getPackageName())) {
            AppPrefs.getInstance(this);

            // 双进程后台保活
            try {
                // The value 360000 is passed to DaemonEnv as is; from Android O on, the service is
                // started with startForegroundService.
                DaemonEnv.initialize(this, DaemonService.class, 360000);
                Intent service = new Intent(this, DaemonService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(service);
                } else {
                    startService(service);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Kept in its own try block so a failure to start the first service does not keep this
            // one from starting.
            try {
                Intent live = new Intent(this, KeepLiveService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(live);
                } else {
                    startService(live);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // initialize HTTP client
            initOkGo();
            // Copies the remote "call_ad" switch into the settings under "ad_ctrl_call".
            boolean adSwitch = ConfigUtil.getBoolean("call_ad");
            SettingPrefs.putBoolean(BaseApplication.getAppContext(), "ad_ctrl_call", adSwitch);
            loadAdPriority();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The receiver exists only in a process where registerCallReceiver ran, so other processes
        // skip this.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Since Android P, processes of one app cannot share a WebView data directory, so each
     * non-main process uses its own name as the suffix; the suffix has to be set before any
     * WebView is created in that process.
     */
    public void setWebViewDataDirSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            if (!isMainProcess()) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Maps the three actions registered in registerCallReceiver to CallStateManager; the
            // incoming number is read from the static field on PhoneBroadcastReceiver, not from
            // the intent.
            switch (action) {
                case "INCOMMING_CALL":
                    callManager.onIncomingCall(PhoneBroadcastReceiver.incomingNumber);
                    break;
                case "OFFHOOK_CALL":
                    callManager.onOffhook();
                    break;
                case "END_CALL":
                    callManager.onCallEnded();
                    break;
                default:
                    break;
            }
        }
    }
}
