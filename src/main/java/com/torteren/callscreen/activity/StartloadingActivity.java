/*
 * Shows a full-screen splash that, while a fixed five-second timer runs, gathers the list of flash
 * resources and then opens the main screen with it. initView registers with LaunchHelper and calls
 * startLoading. startLoading reads the saved resources, seeding one built-in entry when the table
 * is empty. Online, it posts a request whose reply is merged with the local per-item settings and
 * written back to the database; offline, it uses the local list directly. goToMain runs from the
 * timer posted in onCreate, passes resourceList (or localList while resourceList is still empty)
 * to MainActivity, and finishes.
 */
package com.torteren.callscreen.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.torteren.callscreen.bean.NewEntry;
import com.torteren.callscreen.bean.ResourceEntity;

import java.util.ArrayList;
import java.util.List;

import cache.CacheStrategy;

import callback.StringResultCallback;

import core.AppConfig;
import core.BaseActivity;

import http.HttpManager;

import json.JsonConverter;

import model.HttpResponse;

import request.FormRequest;

import util.AppPrefs;
import util.ConfigUtil;
import util.DbManager;
import util.LaunchHelper;
import util.NetworkUtil;
import util.ToastUtil;

public class StartloadingActivity extends BaseActivity {
    /**
     * Filled by the request callback or, when offline, directly in startLoading; it is what the
     * main screen receives whenever it is not empty.
     */
    private final ArrayList<ResourceEntity> resourceList = new ArrayList<>();
    // Passed on instead when the server list has not arrived by the time the main screen opens
    private final ArrayList<ResourceEntity> localList = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed goToMain runs on the UI thread; onDestroy clears
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * WebActivity hides its title bar only when the title extra equals "1", so the policy title
     * keeps the bar and back arrow visible.
     */
    private void openPolicyPage() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.ly_policy));
        bundle.putString("url", "https://shimo.im/docs/privacy-policy");
        openActivity(WebActivity.class, bundle);
    }

    /**
     * Linear search by resource id using TextUtils.equals, so two null ids also match; returns the
     * first match, or null for a null list or when nothing matches.
     */
    private static ResourceEntity findResourceById(List<ResourceEntity> list, String s) {
        if (list != null) {
            for (ResourceEntity o : list) {
                if (TextUtils.equals(o.getResource_id(), s)) {
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * Posts the key with a cache mode that falls back to the cached reply (cache key "new", kept
     * 3600000 ms, one hour) when the request fails. On success, each parsed entry that has a local
     * entry with the same id takes that entry's path, setting, check, lock and music fields, and
     * the table is replaced with the merged list. destList is the local list and is the fallback
     * on a parse failure or an error.
     */
    private void loadRemoteResources(String key, List<ResourceEntity> destList) {
        FormRequest<String> request = HttpManager.<String>post("https://api.example/v1/")
                .tag(this)
                .cacheKey("new")
                .cacheMode(CacheStrategy.REQUEST_FAILED_READ_CACHE)
                .cacheTime(3600000)
                .params("action", "1")
                .params("key", key);

        request.execute(new StringResultCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    Log.i("xh","response:"+response.body());
                    JsonConverter converter = new JsonConverter();
                    NewEntry newEntry = converter.fromJson(response.body(), NewEntry.class);
                    // A null resource list makes addAll throw, and the catch below turns that into
                    // the local fallback.
                    resourceList.addAll(newEntry.getResource());
                    for (ResourceEntity entity : resourceList) {
                        // find exact resource
                        ResourceEntity resourceEntity = StartloadingActivity.findResourceById(destList, entity.getResource_id());
                        if(resourceEntity!=null){
                            entity.setLocationPath(resourceEntity.getLocationPath());
                            entity.setSetting(resourceEntity.getSetting());
                            entity.setIsCheck(resourceEntity.getIsCheck());
                            entity.setIs_lock(resourceEntity.getIs_lock());
                            entity.setIs_music(resourceEntity.getIs_music());
                        }
                    }
                    // Delete then insert replaces the whole table, so local entries absent from
                    // the reply are dropped from the database.
                    DbManager.getInstance().getResourceDao().deleteAll();
                    DbManager.getInstance().getResourceDao().insertAll(resourceList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // replace with local resources in case of exception
                    resourceList.clear();
                    // Clearing first removes any server entries already appended before the
                    // failure.
                    resourceList.addAll(destList);
                    Log.i("xh","error:"+e.toString());
                }
            }

            @Override
            public void onError(HttpResponse<String> response) {
                super.onError(response);
                // copy local resources in case of failure
                resourceList.addAll(destList);
            }
        });
    }

    private void startLoading() {
        // Bumps the launch counter on the shared AppPrefs instance once for each call to
        // startLoading.
        AppPrefs.getInstance(this).launchCount++;
        // local flash resources
        List<ResourceEntity> resources = DbManager.getInstance().getResourceDao().loadAll();

        // An empty table gets the built-in resource, which createOriginalResource also stores, so
        // later launches find it in the database.
        if (resources.isEmpty()) {
            ResourceEntity entity = createOriginalResource();
            resources.add(entity);
        }
        // Kept apart so goToMain still has a list when the request has not answered within the
        // five seconds.
        localList.addAll(resources);

        boolean isNetworkAvailable = NetworkUtil.isConnected(context);
        if (isNetworkAvailable) {
            // A localResFlag of 0 selects the key "new"; any other value selects "other".
            String key = AppConfig.localResFlag == 0 ? "new" : "other";
            // resources serves both as the list whose settings are merged into the reply and as
            // the fallback.
            loadRemoteResources(key, resources);
        } else {
            // Offline, the local list becomes the result at once, and the user is told the network
            // is unavailable.
            resourceList.addAll(resources);
            ToastUtil.show(context, getString(R.string.ly_network_not_available));
        }
    }

    private ResourceEntity createOriginalResource() {
        ResourceEntity entity = new ResourceEntity();
        // An android.resource URI built from the package name and the raw resource id, pointing at
        // a video bundled with the app.
        String filePath = "android.resource://" + context.getPackageName() + "/" + R.raw.indian_flag;
        entity.setLocationPath(filePath);
        entity.setResource_id("15b9354312ac94");
        entity.setResource_name("ORIGINAL");
        entity.setValue("69845");
        // Stored immediately, so the entry persists even if the request never replaces the table.
        DbManager.getInstance().getResourceDao().insert(entity);
        return entity;
    }

    private void onPolicyClick(View view) {
        openPolicyPage();
    }

    private void goToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // With a reply inside five seconds the server list is passed; otherwise the local list is.
        intent.putExtra("dataList", resourceList.isEmpty() ? localList : resourceList);
        startActivity(intent);
        finish();
        // Released after finish, pairing the register call in initView.
        LaunchHelper.release();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        TextView tvPolicy = findViewById(R.id.tv_click);
        tvPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPolicy.setOnClickListener(this::onPolicyClick);
        LaunchHelper.register(this);
        startLoading();
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay (back, or over an existing task) opens no main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        // The delay is fixed and does not wait for loading; it is posted before the task-root
        // check, and onDestroy cancels it when the activity finishes early.
        handler.postDelayed(()-> this.goToMain(), 5000);
        // A launcher start on top of an existing task finishes this splash, so the start sequence
        // does not run a second time.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Read from remote config; startLoading uses it to choose the request key.
        AppConfig.localResFlag = ConfigUtil.getLong("local_res1");
    }
}
