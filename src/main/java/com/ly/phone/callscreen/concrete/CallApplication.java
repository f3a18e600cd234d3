/*
 * Sets the app up process by process. Every process initialises DataManager and Firebase, and the
 * main process also configures the ad SDK. Each process with a name logs a one-time first-open
 * event and loads remote config on a background thread. The :keeplive process listens for the
 * app's own call broadcasts and forwards them to a CallStateHandler. The process named exactly
 * after the package starts the daemon and keep-live services, sets up networking with a
 * once-per-version device report, and copies ad settings into FlagStore and AdConfig.
 */
package com.ly.phone.callscreen.concrete;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.coolmobie.sdk.libadsys.AdSdk;
import com.coolmobie.sdk.libadsys.utils.ProcessUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ly.phone.callscreen.bean.PopupAdPriority;
import com.ly.phone.callscreen.service.KeepLiveService;
import com.ly.phone.callscreen.surplus.service.DaemonService;
import com.ly.phone.callscreen.util.CallStateHandler;
import com.ly.phone.callscreen.util.ConfigUtil;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.FlagStore;
import com.ly.phone.callscreen.util.PrefsUtil;
import com.ly.phone.callscreen.util.RemoteConfigLoader;
import com.ly.phone.callscreen.util.StorageUtil;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class CallApplication extends AppContextProvider {
    /**
     * Turns the three custom actions registered in registerCallReceiver into CallStateHandler
     * calls; any other action is ignored.
     */
    private class CallReceiver extends BroadcastReceiver {
        private CallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Map the action to a call state: 0 incoming, 1 off-hook, 2 ended
            int state;
            // Cases are picked by hash code and then confirmed with equals, because two strings
            // can share a hash; a mismatch leaves state at -1.
            switch (action.hashCode()) {
                case -1757750430:
                    state = action.equals("END_CALL") ? 2 : -1;
                    break;
                case 1489399148:
                    state = action.equals("INCOMMING_CALL") ? 0 : -1;
                    break;
                case 2089669515:
                    state = action.equals("OFFHOOK_CALL") ? 1 : -1;
                    break;
                default:
                    state = -1;
                    break;
            }
            switch (state) {
                case 0:
                    stateHandler.onIncomingCall(intent.getStringExtra("incoming_number"));
                    return;
                case 1:
                    stateHandler.onOffHook();
                    return;
                case 2:
                    stateHandler.onCallEnded();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Passed as the registration flags on API 33 and later, where registerReceiver takes a flags
     * argument.
     */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    private static CallApplication instance;
    private CallReceiver callReceiver = null;
    private CallStateHandler stateHandler = new CallStateHandler();

    /**
     * Loads remote config off the main thread; the process name is what gets passed as the url.
     */
    private void initInBackground(String url) {
        new Thread(() -> {
            initWithUrl(url);
        }).start();
    }

    // Reports package, version and device id once per installed version
    private void reportVersionAndUuid(String url) {
        String packageName = getPackageName();
        int packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = 0;
        }
        int savedVersion = StorageUtil.getInt(this, "ver_code", -1);
        // The report runs when no version is stored or the stored one differs, so stored 11
        // against current 12 triggers it. A failed package lookup counts as version 0.
        if (savedVersion < 0 || savedVersion != packageInfo) {
            // The id is chosen in this order: the stored uuid, then android_id, then a random
            // UUID. Once saved, it stays the same across updates.
            String uuid = StorageUtil.getString(this, "uuid_code", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = Settings.System.getString(getContentResolver(), "android_id");
            }
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }
            // The payload is the package, version and id on separate lines, Base64-encoded with
            // default flags and sent as the data parameter.
            final String format = String.format("%s%n%s%n%s", packageName, Integer.valueOf(packageInfo), uuid);
            String encoded = new String(Base64.encode(format.getBytes(), 0));
            int finalPackageInfo = packageInfo;
            String finalUuid = uuid;
            ((com.b.a.j.b_2) ((com.b.a.j.b_2) com.b.a.a_2.b(url).a(this)).a("data", encoded, new boolean[0])).a(new com.b.a.c.d() {
                @Override
                public void a(com.b.a.i.d<String> dVar) {
                    // Version and id are saved only inside this callback; if it never runs, the
                    // next launch reports again.
                    StorageUtil.putInt(CallApplication.this, "ver_code", finalPackageInfo);
                    StorageUtil.putString(CallApplication.this, "uuid_code", finalUuid);
                }
            });
        }
    }

    private void registerCallReceiver() {
        // The null check makes repeated calls register only one receiver.
        if (this.callReceiver == null) {
            this.callReceiver = new CallReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("INCOMMING_CALL");
            intentFilter.addAction("OFFHOOK_CALL");
            intentFilter.addAction("END_CALL");
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(this.callReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
            } else {
                registerReceiver(this.callReceiver, intentFilter);
            }
        }
    }

    private void initWithUrl(String url) {
        try {
            new RemoteConfigLoader().load(this, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isMainProcess() {
        // A process counts as main when its name starts with the package and has no colon: com.app
        // qualifies, com.app:keeplive does not, and an empty name never does.
        String currentProcessName = ProcessUtil.getCurrentProcessName();
        if (TextUtils.isEmpty(currentProcessName)) {
            return false;
        }
        return currentProcessName.startsWith(getPackageName()) && !currentProcessName.contains(":");
    }

    private void initOkGo() {
        // Three 10000 ms values are set on the builder before it is built and handed, with this
        // application, to the shared setup. The version report runs only after that setup.
        b.x.a_2 builder = new b.x.a_2();
        com.b.a.h.a_2 loggingInterceptor = new com.b.a.h.a_2("OkGo");
        loggingInterceptor.a(com.b.a.h.a_2.a_3.NONE);
        loggingInterceptor.a(Level.INFO);
        builder.a(loggingInterceptor);
        builder.b(10000, TimeUnit.MILLISECONDS);
        builder.c(10000, TimeUnit.MILLISECONDS);
        builder.a(10000, TimeUnit.MILLISECONDS);
        com.b.a.a_2.a().a(this).a(builder.a());
        reportVersionAndUuid("https://api.service.example/v1/init/");
    }

    private void loadAdPriority() {
        try {
            // If the popup_ad_priority JSON is missing or malformed, the exception is printed and
            // both priorities keep their earlier values.
            PopupAdPriority popupAdPriority = new com.google.gson.Gson().fromJson(ConfigUtil.getString("popup_ad_priority"), PopupAdPriority.class);
            AdConfig.firstPriority = popupAdPriority.getFirstPriority();
            AdConfig.secondPriority = popupAdPriority.getSecondPriority();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recomputed in every case: first 1 and second 2 give true, and equal values give false.
        AdConfig.firstPriorityLower = AdConfig.firstPriority < AdConfig.secondPriority;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed here, before onCreate, so classes from secondary dex files can
        // load.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataManager dataManager = DataManager.getInstance();
        dataManager.init(this);
        FirebaseApp.initializeApp(this);
        // ConfigUtil.refresh runs before the remote config is read and handed to the ad SDK.
        if (isMainProcess()) {
            AdSdk.getInstance().init(this);
            ConfigUtil.refresh();
            AdSdk.getInstance().configure(ConfigUtil.getRemoteConfig());
            AdSdk.getInstance().configure(getResources().getString(R.string.admob_app_id));
            AdSdk.getInstance().setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
            AdSdk.getInstance().setBatmobiAppId(getResources().getString(R.string.batmobi_app_id));
            AdSdk.getInstance().setPlacementId("YOUR_PLACEMENT_ID");
            AdSdk.getInstance().setFacebookAppId(getResources().getString(R.string.fb_app_id));
        }
        String processName = getCurrentProcessName();
        if (!TextUtils.isEmpty(processName)) {
            // The stored first_open_new flag makes the event fire once, until the preference is
            // cleared.
            if (!PrefsUtil.getBoolean(this, "first_open_new", false)) {
                FirebaseAnalytics.getInstance(instance).logEvent("first_open_new", null);
                PrefsUtil.putBoolean(this, "first_open_new", true);
            }
            initInBackground(processName);

            // Only :keeplive receives call broadcasts; any other suffixed process skips both this
            // and the setup below.
            if (processName.endsWith(":keeplive")) {
                registerCallReceiver();
            } else {
                if (processName.equalsIgnoreCase(getPackageName())) {
                    // StorageUtil is initialised before initOkGo, because the version report there
                    // reads and writes StorageUtil values.
                    StorageUtil.init(this);
                    try {
                        // Each service start has its own try, so a failure in the daemon setup
                        // does not stop KeepLiveService from starting.
                        com.xdandroid.hellodaemon.DaemonEnv.initialize(this, DaemonService.class, Integer.valueOf(360000));
                        startService(new Intent(this, DaemonService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        startService(new Intent(this, KeepLiveService.class));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    initOkGo();
                    // The call_ad remote flag is copied into FlagStore under ad_ctrl_call.
                    boolean callAdEnabled = ConfigUtil.getBoolean("call_ad");
                    FlagStore.putBoolean(AppContextProvider.getAppContext(), "ad_ctrl_call", callAdEnabled);
                    loadAdPriority();
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Only the :keeplive process registers the receiver; in other processes the field stays
        // null and nothing is unregistered.
        if (this.callReceiver != null) {
            unregisterReceiver(this.callReceiver);
            this.callReceiver = null;
        }
    }
}
