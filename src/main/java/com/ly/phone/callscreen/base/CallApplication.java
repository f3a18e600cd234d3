/*
 * Application class shared by every process of the app. onCreate first sets a per-process WebView
 * data suffix and starts the shared SDKs, then branches on the name read from /proc. The
 * ":keeplive" process registers CallReceiver, which hands the three call broadcasts to
 * CallStateManager. The main process starts DaemonService and KeepLiveService, configures OkGo,
 * posts an install report when the version changes, and loads remote ad settings into AppConfig.
 * Every process whose name can be read also runs LifecycleTracker on a background thread.
 */
package com.ly.phone.callscreen.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import okhttp3.OkHttpClient;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ly.phone.callscreen.bean.Priority;
import com.ly.phone.callscreen.service.DaemonService;
import com.ly.phone.callscreen.service.KeepLiveService;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.util.AdController;
import com.ly.phone.callscreen.util.LifecycleTracker;
import com.ly.phone.callscreen.util.BoolPrefsUtil;
import com.ly.phone.callscreen.util.CallStateManager;
import com.ly.phone.callscreen.util.ConfigReader;
import com.ly.phone.callscreen.util.DataManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.xdandroid.hellodaemon.DaemonEnv;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class CallApplication extends BaseApplication {
    /**
     * Used only for the API 33 and later registration, where the three-argument registerReceiver
     * passes it as the flags; per its name, it keeps the receiver not exported.
     */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    private static CallApplication instance;
    /**
     * Created lazily by registerCallReceiver and set back to null in onTerminate.
     */
    private CallReceiver receiver = null;
    /**
     * One per process, but only the keep-alive process feeds it through CallReceiver.
     */
    private CallStateManager callStateManager = new CallStateManager();

    public static CallApplication getInstance() {
        return instance;
    }

    private void startInitThread(String proc) {
        // A plain thread, so LifecycleTracker work does not block onCreate; runBackgroundInit
        // catches its exceptions, so the thread just ends.
        new Thread(() -> runBackgroundInit(proc)).start();
    }

    /**
     * Reports only when the stored ver_code is missing (-1) or differs from the installed
     * versionCode. For example, stored 5 and installed 6 sends a report. The id falls back from
     * the stored uuid_code to ANDROID_ID and then to a random UUID. The payload is the package
     * name, version and id on separate lines, Base64-encoded into the form field "data". Both
     * values are saved only on success, so a failed post is retried on the next start, possibly
     * with a new random id.
     */
    private void reportInit(String url) {
        String pn = getPackageName();
        int ver = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(pn, 0);
            ver = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int localVer = AdController.getInt(this, "ver_code", -1);
        if (localVer < 0 || localVer != ver) {
            int finalVer = ver;
            String localUuid = AdController.getString(this, "uuid_code", "");
            if (TextUtils.isEmpty(localUuid))
                localUuid = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(localUuid)) localUuid = UUID.randomUUID().toString();
            String finalUuid = localUuid;
            String data = String.format("%s%n%s%n%s", pn, finalVer, finalUuid);
            // Base64.DEFAULT inserts line breaks and ends the output with a newline.
            String base64 = new String(Base64.encode(data.getBytes(), Base64.DEFAULT));
            // Tagging with this application lets pending requests be cancelled by that tag through
            // OkGo.
            OkGo.<String>post(url).tag(this).params("data", base64).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // remember the reported version and id
                    AdController.putInt(CallApplication.this, "ver_code", finalVer);
                    AdController.putString(CallApplication.this, "uuid_code", finalUuid);
                }
            });
        }
    }

    private void runBackgroundInit(String processName) {
        LifecycleTracker tracker = new LifecycleTracker();
        try {
            tracker.trackLifecycle(this, processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerCallReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (receiver == null) {
            receiver = new CallReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The receiver only matches senders that use these exact action strings, spelling
            // included.
            intentFilter.addAction("INCOMMING_CALL");
            intentFilter.addAction("OFFHOOK_CALL");
            intentFilter.addAction("END_CALL");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    private void initNetwork() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // log interceptor
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // BODY level logs the full request and response bodies of every call made through this
        // client.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        // timeouts
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        // configure the HTTP client
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());

        // report this install
        reportInit("https://api.vendor.example/v1/init/");
    }

    /**
     * Copies the admob value into adPriorityMin and the bat value into adPriorityMax. Missing or
     * malformed JSON is caught, and the defaults 1 and 2 stay in place. A null result from Gson
     * fails on getAdmob and is caught the same way.
     */
    private void loadAdPriority() {
        try {
            String json = ConfigReader.getString("popup_ad_priority");
            Priority pair = new Gson().fromJson(json, Priority.class);
            AppConfig.adPriorityMin = pair.getAdmob();
            AppConfig.adPriorityMax = pair.getBat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Computed outside the try so it reflects whatever values stand. {admob: 2, bat: 1} gives
        // false, while the defaults 1 and 2 give true.
        AppConfig.adPriorityEnabled = AppConfig.adPriorityMin < AppConfig.adPriorityMax;
    }

    /**
     * From Android P on, processes that use WebView need separate data directories. Each non-main
     * process gets its own process name as the suffix, which must be set before any WebView is
     * created in that process.
     */
    public void initWebViewSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = findProcessName(context);
            if (!isMainProcess()) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so classes in secondary dex files can load before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Matches the current pid against the running app processes. It returns null for a null
     * context or when no entry matches.
     */
    public String findProcessName(Context context) {
        if (context == null)
            return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid())
                return info.processName;
        }
        return null;
    }

    public boolean isMainProcess() {
        // Reads the static instance, so before onCreate sets it the lookup gets a null context and
        // this returns false.
        return getApplicationContext().getPackageName().equals(findProcessName(instance));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs right after instance is set, because isMainProcess depends on it, and before
        // anything else in onCreate can create a WebView.
        initWebViewSuffix(this);
        DataManager.getInstance().init(this);
        FirebaseApp.initializeApp(this);
        com.a.a.a.a_2.a().a("http://dc.vendor.example/").a(this);
        ConfigReader.init();
        // admob
        MobileAds.initialize(instance, getResources().getString(R.string.admob_app_id));
        // facebook
        com.facebook.FacebookSdk.setApplicationId(getResources().getString(R.string.fb_app_id));
        com.facebook.FacebookSdk.sdkInitialize(instance);
        // read the current process name
        String processName = readProcessName();
        // Without a process name, none of the analytics, the background thread or the per-process
        // setup below runs.
        if (TextUtils.isEmpty(processName)) return;

        // The flag is stored right after the event is logged, so the event is sent once for as
        // long as the stored flag persists.
        if (!BoolPrefsUtil.getBoolean(this, "first_open_new", false)) {
            FirebaseAnalytics.getInstance(instance).logEvent("first_open_new", null);
            BoolPrefsUtil.putBoolean(this, "first_open_new", true);
        }
        // start initialization thread
        startInitThread(processName);
        // the keep-alive process listens for call broadcasts
        if (processName.endsWith(":keeplive")) {
            registerCallReceiver();
        } else if (processName.equalsIgnoreCase(getPackageName())) {
            AdController.getInstance(this);

            // Each service start has its own try, so a failure starting DaemonService does not
            // stop KeepLiveService. On O and later, startForegroundService requires the service to
            // call startForeground promptly.
            try {
                DaemonEnv.initialize(this, DaemonService.class, 360000);
                Intent intent = new Intent(this, DaemonService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(this, KeepLiveService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Configures the OkGo client first, because reportInit, which initNetwork calls next,
            // posts through it.
            initNetwork();
            // Copies the remote call_ad flag into AdCallTracker's storage under ad_ctrl_call.
            boolean callAd = ConfigReader.getBoolean("call_ad");
            AdCallTracker.putBoolean(BaseApplication.getAppContext(), "ad_ctrl_call", callAd);

            loadAdPriority();
        }
    }

    @Override
    public void onTerminate() {
        // The platform does not call onTerminate on production devices, so this unregistration
        // runs only in emulated environments.
        super.onTerminate();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "INCOMMING_CALL": {
                    // The number extra is passed on as is and may be null if the sender did not
                    // include it.
                    String phoneNumber = intent.getStringExtra("incoming_number");
                    callStateManager.showIncomingCall(phoneNumber);
                    break;
                }
                case "OFFHOOK_CALL": {
                    callStateManager.stop();
                    break;
                }
                case "END_CALL": {
                    callStateManager.reset();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
