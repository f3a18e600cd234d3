/*
 * Shows a full-screen splash, collects the list of theme resources and, 5000 ms after creation,
 * passes that list to MainActivity as the "dataList" extra. initToolbar loads the stored resources
 * from the DAO and adds one default row when the table is empty. Offline, it uses those rows as
 * they are; online, it posts to the theme server, merges the reply with the stored per-item state
 * and writes the result back over the table. The shared `resources` list is filled by whichever
 * path runs, and openMain sends whatever it holds when the delay fires.
 */
package com.ly.phone.callscreen.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.gson.Gson;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.base.BaseActivity;
import com.ly.phone.callscreen.bean.NewEntry;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.util.AdController;
import com.ly.phone.callscreen.util.LoadingHolder;
import com.ly.phone.callscreen.util.ConfigReader;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.NetworkUtils;
import com.ly.phone.callscreen.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class StartloadingActivity extends BaseActivity {
    /**
     * Filled by the offline branch of initToolbar or by the server callback. Its ArrayList type is
     * Serializable, which lets openMain hand it to putExtra.
     */
    private ArrayList<ResourceEntity> resources = new ArrayList<>();
    /**
     * Bound to the main looper so the delayed openMain runs on the UI thread; onDestroy drops
     * anything still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The flag picks the server key here and in ThemeFragment.reloadResources: 0 sends "new",
        // any other value sends "other".
        AppConfig.localResFlag = ConfigReader.getLong("local_res1");
        setContentView(R.layout.activity_launch);
        // The delay is fixed: the main screen opens 5000 ms after creation whether or not the
        // request in loadResources has answered.
        handler.postDelayed(() -> openMain(), 5000);

        // A launcher tap on a task that already has activities would otherwise stack a second
        // splash on top; onDestroy then drops the delayed openMain.
        if (!isTaskRoot()) { // Opened from the launcher over an existing task: close this screen
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction(); // 返回Intent中的操作
                // Only a plain launcher start (category LAUNCHER and action MAIN) closes the
                // splash; any other intent keeps it on top of the existing task.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay (back, or over an existing task) opens no main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        TextView tv_click = findViewById(R.id.tv_click);
        // 添加下划线
        tv_click.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // The underlined text opens the policy page in WebActivity.
        tv_click.setOnClickListener(this::onPolicyClick);

        // The loading indicator shown here is dismissed in openMain after the main screen has been
        // started.
        LoadingHolder.showLoading(this);
    }

    private void onPolicyClick(View view) {
        openPolicy();
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void initToolbar() {
        // Called once per creation, so startNum counts splash launches rather than toolbar
        // setups.
        AdController.getInstance(this).startNum++;
        // The list returned by loadAll is changed in place by the add below, so the DAO must
        // return a mutable list.
        List<ResourceEntity> localResources = DataManager.getInstance().getResourceDao().loadAll();
        //When the database is empty,set default resource
        if (localResources.isEmpty()) {
            localResources.add(createDefaultResource());
        }
        //When network is not available,set local resources
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Offline, only stored rows are used and no request is sent.
            resources.addAll(localResources);
            ToastUtils.showShortToast(context, getString(R.string.ly_network_not_available));
            return;
        }
        //Load theme resource from server
        loadResources(AppConfig.localResFlag == 0 ? "new" : "other", localResources);
    }


    /**
     * Load theme resources and compare with local resources (get path、setting）
     */
    private void loadResources(String key, List<ResourceEntity> localResources) {
        // REQUEST_FAILED_READ_CACHE tries the network first and, when that fails, answers from the
        // cache entry "new" if it is younger than 3600000 ms (one hour).
        OkGo.<String>post("http://theme-api.example/v1/")
                .tag(this)
                .cacheKey("new")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheTime(3600000L)
                .params("action", "1", new boolean[0])
                .params("key", key, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            ResourceEntity entity;
                            // A malformed body, or a reply with no resource list, throws here or
                            // in addAll, and the catch below falls back to the stored rows.
                            NewEntry entry = new Gson().fromJson(response.body(), NewEntry.class);
                            resources.addAll(entry.getResource());
                            // Server items are matched to stored rows by resource_id. On a match
                            // the stored local path, setting, check, lock and music values replace
                            // the server's, so local state survives the refresh. An id that has no
                            // stored row keeps the server's values.
                            for (ResourceEntity resource : resources) {
                                entity = findResource(localResources, resource.getResource_id());
                                if (entity != null) {
                                    resource.setLocationPath(entity.getLocationPath());
                                    resource.setSetting(entity.getSetting());
                                    resource.setIsCheck(entity.getIsCheck());
                                    resource.setIs_lock(entity.getIs_lock());
                                    resource.setIs_music(entity.getIs_music());
                                }
                            }
                            // The table is replaced by the merged list. Stored rows missing from
                            // the reply are dropped, including the default row, unless the server
                            // also lists its id.
                            DataManager.getInstance().getResourceDao().deleteAll();
                            DataManager.getInstance().getResourceDao().insertAll(resources);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The local ones replace any server items already added.
                            resources.clear();
                            resources.addAll(localResources); //Returning local data when an exception occurs...
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resources.addAll(localResources); //Returning local data when an error occurs...
                    }
                });

    }

    /**
     * Find resources
     * @return Resources whose resource_id matches otherwise null
     */
    private static ResourceEntity findResource(List<ResourceEntity> localResources, String resource_id) {
        if (localResources != null) {
            for (ResourceEntity entity : localResources) {
                if (TextUtils.equals(entity.getResource_id(), resource_id)) {
                    return entity;
                }
            }
        }
        return null;
    }

    private void openPolicy() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.ly_policy));
        bundle.putString("url", "https://shimo.im/docs/PRIVACY_POLICY_DOC_ID");
        openActivity(WebActivity.class, bundle);
    }


    private void openMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // The list is sent as it stands. If the request has not answered yet it may be empty, and
        // ThemeFragment.restoreState then loads from the database instead.
        intent.putExtra("dataList", resources);
        startActivity(intent);
        finish();

        // Dismissed after finish so the indicator stays up until the hand-off has started.
        LoadingHolder.dismissLoading();
    }

    /**
     * Create default resources when resource database is empty
     */
    private ResourceEntity createDefaultResource() {
        ResourceEntity resource = new ResourceEntity();
        resource.setLocationPath(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getPackageName() + "/" + R.raw.indian_flag);
        resource.setResource_id("15b9354312ac94");
        resource.setResource_name("ORIGINAL");
        resource.setValue("69845");
        // Inserted right away so the next loadAll, here or in ThemeFragment, finds it and skips
        // creating another default.
        DataManager.getInstance().getResourceDao().insert(resource);
        return resource;
    }
}
