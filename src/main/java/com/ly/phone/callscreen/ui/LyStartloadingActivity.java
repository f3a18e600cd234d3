/*
 * Splash screen that loads the resource list, tries to show an interstitial ad, and then opens
 * LyMainActivity with the list. loadData reads the stored resources, adding a default entry when
 * there are none, and keeps them as localList. When online it fetches the server list, copies the
 * local path, setting and check state onto matching entries, and rewrites the store with the
 * result. onResume, when online, loads an ad and starts a one-second tick that ends after six
 * ticks; offline it simply waits six seconds. goToMain runs on ad close, ad failure, the sixth
 * tick or the offline delay; it passes the list on and finishes. onPause drops every pending
 * callback.
 */
package com.ly.phone.callscreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.g_2;
import com.b.a.c.d;
import com.callflash.color.phone.callscreen.ledflash.R;
import com.coolmobie.sdk.libadsys.ads.core.BaseAd;
import com.coolmobie.sdk.libadsys.ads.core.interstitial.InterstitialAdLoader;
import com.google.gson.Gson;
import com.ly.phone.callscreen.bean.NewEntry;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.concrete.BaseActivity;
import com.ly.phone.callscreen.util.AdManager;
import com.ly.phone.callscreen.util.ConnectivityChecker;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.ToastUtil;
import com.ly.phone.callscreen.widget.CustomLoadingView;

import java.util.ArrayList;
import java.util.List;

public class LyStartloadingActivity extends BaseActivity {
    private InterstitialAdLoader interstitialAd;
    /**
     * Filled by the fetch callbacks when online, or directly with the local list when offline.
     * goToMain prefers it when it is not empty.
     */
    private ArrayList<ResourceEntity> resources = new ArrayList<>();
    // Passed on instead when the server list has not arrived by the time goToMain runs.
    private ArrayList<ResourceEntity> localList = new ArrayList<>();
    /**
     * Number of timeoutTask ticks so far. onPause does not reset it, so a resumed splash continues
     * counting from where it stopped.
     */
    private int retryCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private CustomLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_ly_launch);
        // Started as a launcher MAIN intent while it is not the task root, the activity finishes
        // right away.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_start);
        g_2.a(this).a(Integer.valueOf(R.drawable.p_start)).a().a(imageView);
        TextView tv = (TextView) findViewById(R.id.tv_click);
        tv.getPaint().setFlags(8);
        tv.setOnClickListener(view -> onStartClick(view));
        this.loadingView = (CustomLoadingView) findViewById(R.id.view_loading);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // Counted on every loadData call of the splash screen.
        AdManager.getInstance(this).launchCount++;
        List<ResourceEntity> resources = DataManager.getInstance().getResourceDao().queryAll();
        // On an empty store the default entry is created, stored, and added to this local list.
        if (resources.isEmpty()) {
            resources.add(createDefaultResource());
        }
        // localList always gets the local entries, so goToMain has something to pass even before
        // the fetch finishes.
        this.localList.addAll(resources);
        if (ConnectivityChecker.isConnected(context)) {
            // Online, resources stays empty until a fetch callback fills it.
            fetchResources("new", resources);
            return;
        }
        // Offline, the local list is used directly and a toast reports that no network is
        // available.
        this.resources.addAll(resources);
        ToastUtil.show(context, getString(R.string.ly_network_not_available));
    }

    @Override
    public void initListener(View source) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ConnectivityChecker.isConnected(context)) {
            // A new ad loader is created and loaded on every resume while online.
            this.interstitialAd = new InterstitialAdLoader(this, "ca-app-pub-0000000000000000/0000000000");
            this.interstitialAd.load();
            this.interstitialAd.setAdListener(new BaseAd.AdListener() {
                private void cancelTimeout() {
                    LyStartloadingActivity.this.handler.removeCallbacks(LyStartloadingActivity.this.timeoutTask);
                }

                @Override
                public void onAdLoaded() {
                    // Only show the ad while the splash timeout has not expired yet.
                    if (LyStartloadingActivity.this.retryCount < 6) {
                        // When show invokes its callback, the pending tick is removed, so goToMain
                        // then comes only from onAdClosed or onAdFailed.
                        LyStartloadingActivity.this.interstitialAd.show(() -> cancelTimeout());
                    }
                }

                @Override
                public void onAdClosed() {
                    LyStartloadingActivity.this.goToMain();
                }

                @Override
                public void onAdFailed() {
                    LyStartloadingActivity.this.goToMain();
                }
            });
            // The first tick comes after 1 s, so six ticks give the ad about 6 s before goToMain.
            this.handler.postDelayed(this.timeoutTask, 1000L);
            return;
        }
        // Offline there is no ad, only one 6 s delay before moving on.
        this.handler.postDelayed(() -> goToMain(), 6000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the delay or the timeout ticks again, so no pending one opens the main
        // screen over another page or twice.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void bindListeners() {
    }

    private void onStartClick(View view) {
        openPolicy();
    }

    private void fetchResources(String key, List<ResourceEntity> localResources) {
        ((com.b.a.j.b_2) ((com.b.a.j.b_2) ((com.b.a.j.b_2) ((com.b.a.j.b_2) ((com.b.a.j.b_2) ((com.b.a.j.b_2) com.b.a.a_2.b("http://api.example/v1/")
                .a(this)).a("new")).a(com.b.a.b.b_2.REQUEST_FAILED_READ_CACHE)).a(3600000L))
                .a("action", "1", new boolean[0])).a("key", key, new boolean[0])).a(new d() {
            // Parses resp.a() as JSON into a NewEntry, appends its resources, then applies the
            // local state before storing.
            @Override
            public void a(com.b.a.i.d<String> resp) {
                try {
                    NewEntry newEntry = new Gson().fromJson(resp.a(), NewEntry.class);
                    LyStartloadingActivity.this.resources.addAll(newEntry.getResource());
                    // Keep the local state of resources that were stored before.
                    for (ResourceEntity res : LyStartloadingActivity.this.resources) {
                        ResourceEntity local = LyStartloadingActivity.findResourceById(localResources, res.getResource_id());
                        if (local != null) {
                            res.setLocationPath(local.getLocationPath());
                            res.setSetting(local.getSetting());
                            res.setIsCheck(local.getIsCheck());
                        }
                    }
                    // The store is cleared and refilled, so afterwards it holds exactly the merged
                    // list.
                    DataManager.getInstance().getResourceDao().deleteAll();
                    DataManager.getInstance().getResourceDao().insertAll(LyStartloadingActivity.this.resources);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The local list replaces any server entries already appended.
                    LyStartloadingActivity.this.resources.clear();
                    LyStartloadingActivity.this.resources.addAll(localResources);
                }
            }

            @Override
            public void b(com.b.a.i.d<String> response) {
                // b runs the superclass handling first, then falls back to the local list.
                super.b(response);
                LyStartloadingActivity.this.resources.addAll(localResources);
            }
        });
    }

    /**
     * Returns the first entry with an equal id, or null for a null list or no match.
     * TextUtils.equals treats two null ids as equal.
     */
    private static ResourceEntity findResourceById(List<ResourceEntity> local, String id) {
        if (local != null) {
            for (ResourceEntity r : local) {
                if (TextUtils.equals(r.getResource_id(), id)) {
                    return r;
                }
            }
        }
        return null;
    }

    private void openPolicy() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.ly_policy));
        bundle.putString("url", "https://docs.example/privacy-policy");
        openActivity(LyWebActivity.class, bundle);
    }

    private void goToMain() {
        // A later ad callback or tick after the first call opens nothing more.
        if (isFinishing()) {
            return;
        }
        // Removes a pending tick so it cannot come back here while the activity finishes.
        this.handler.removeCallbacks(this.timeoutTask);
        Intent intent = new Intent(context, LyMainActivity.class);
        intent.putExtra("flag_from_splash", true);
        // Passes the server list if it has arrived by now, else the local one. A fetch still running
        // may add to the list after this point. The list goes in as a Serializable, so its entries
        // must be serializable.
        intent.putExtra("dataList", this.resources.isEmpty() ? this.localList : this.resources);
        startActivity(intent);
        finish();
        this.loadingView.stopAnimation();
        this.loadingView.setVisibility(View.GONE);
    }

    private ResourceEntity createDefaultResource() {
        // Points at the same bundled resource URI that the settings screen uses as its fallback.
        // It is stored here and also returned to the caller's list.
        ResourceEntity defaultResource = new ResourceEntity();
        defaultResource.setLocationPath("android.resource://" + context.getPackageName() + "/2131427328");
        defaultResource.setResource_id("15b9354312ac94");
        defaultResource.setResource_name("ORIGINAL");
        defaultResource.setValue("69845");
        DataManager.getInstance().getResourceDao().insert(defaultResource);
        return defaultResource;
    }

    // Ticks once a second; after six ticks the splash screen moves on.
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Each run adds one. Runs 1–5 post the next tick after 1 s, and run 6 calls goToMain,
            // about 6 s after onResume posted the first one.
            LyStartloadingActivity.this.retryCount = LyStartloadingActivity.this.retryCount + 1;
            if (LyStartloadingActivity.this.retryCount < 6) {
                LyStartloadingActivity.this.handler.postDelayed(this, 1000L);
            } else {
                LyStartloadingActivity.this.goToMain();
            }
        }
    };
}
