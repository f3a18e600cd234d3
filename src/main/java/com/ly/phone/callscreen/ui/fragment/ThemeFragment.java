/*
 * Shows theme resources in a two-column grid and keeps the `themes` list in step with the local
 * resource table and the theme server. restoreState fills the list from the activity's "dataList"
 * extra or, when that is missing or empty, from the database. Pull-to-refresh waits 2000 ms on a
 * background thread, then posts message 1 to the handler, which reloads from the server (or from
 * the table when offline) on the main thread. onActivityResult reloads from the table after
 * request 1000, and with result 2 it also refreshes every ThemeFragment in the shared page list.
 */
package com.ly.phone.callscreen.ui.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.gson.Gson;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.base.BaseFragment;
import com.ly.phone.callscreen.bean.NewEntry;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.ui.adapter.ThemeAdapter;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.NetworkUtils;
import com.ly.phone.callscreen.util.SpaceItemDecoration;
import com.ly.phone.callscreen.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;
    /**
     * This is the adapter's backing list; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    private ArrayList<ResourceEntity> themes;
    /**
     * The page list shared by MainFragment; it stays null until setFragments is called.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Set by MainFragment and read through isDarkMode; setDarkMode redraws the grid after changing
     * it.
     */
    private boolean darkMode;
    // Reloads the resources and ends the pull-to-refresh
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 arrives after the 2000 ms wait in waitAndStopRefresh; it reloads the data
            // and ends the spinner on the main thread, unless the fragment has left its activity.
            if (msg.what == 1 && getActivity() != null) {
                reloadResources();
                swipeRefresh.setRefreshing(false);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only positive result codes reload. RESULT_OK is -1, so a plain OK does nothing, while
        // custom codes such as 1 or 2 reload from the table.
        if (requestCode == 1000 && resultCode > 0) {
            refreshResources();
            if (2 == resultCode) {
                try {
                    // The loop also reaches this fragment, since it is in the shared list. If
                    // setFragments was never called, the loop throws on null and the catch absorbs
                    // it.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ThemeFragment) {
                            ((ThemeFragment) fragment).refreshResources();
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    e.getMessage();
                }
            }
        }
    }

    // set Fragment
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    protected void initViews(View rootView) {
        // Created before the adapter so both share the same list.
        themes = new ArrayList<>();

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rl_theme);
        // 为 RecyclerView 设置自定义的 ItemDecoration
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10, 10, 10));

        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new ThemeAdapter(getActivity(), themes, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        // Filled by StartloadingActivity.openMain with the list it held when its delay fired.
        ArrayList dataList = (ArrayList) intent.getSerializableExtra("dataList");

        // Determine if there are parameters passed from the upper Activity
        if (dataList == null || dataList.size() == 0) {
            List<ResourceEntity> localResources = DataManager.getInstance().getResourceDao().loadAll();
            //When the database is empty,set default resource
            if (localResources.isEmpty()) {
                localResources.add(createDefaultResource());
            }
            themes.clear();
            themes.addAll(localResources);
            adapter.notifyDataSetChanged();
        } else {
            // The resource data is set with the parameters passed from the previous page
            themes.addAll(dataList);
        }

        // Pull to refresh
        swipeRefresh.setOnRefreshListener(() -> startRefresh());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme;
    }

    private void startRefresh() {
        // The 2000 ms wait runs on its own thread so the UI thread is not blocked.
        new Thread(this::waitAndStopRefresh).start();
    }

    private void waitAndStopRefresh() {
        try {
            // If the thread is interrupted, the message below is sent early instead of after the
            // full 2000 ms.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Sent from the background thread; the handler brings the reload back to the main thread.
        handler.sendEmptyMessage(1);
    }

    /**
     * Load theme resources and compare with local resources (get path、setting）
     */
    private void loadThemes(String key, List<ResourceEntity> localResources) {

        // Same request and merge as the splash screen, but the shown list is replaced rather than
        // appended to, and the grid is redrawn on every outcome.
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
                            NewEntry entry = new Gson().fromJson(response.body(), NewEntry.class);
                            // Clearing first means a refresh replaces the list; the previous items
                            // stay visible until the reply arrives.
                            themes.clear();
                            themes.addAll(entry.getResource());
                            for (ResourceEntity resource : themes) {
                                // Stored path, setting, check, lock and music values override the
                                // server's for items whose resource_id matches a stored row.
                                entity = findResource(localResources, resource.getResource_id());
                                if (entity != null) {
                                    resource.setLocationPath(entity.getLocationPath());
                                    resource.setSetting(entity.getSetting());
                                    resource.setIsCheck(entity.getIsCheck());
                                    resource.setIs_lock(entity.getIs_lock());
                                    resource.setIs_music(entity.getIs_music());
                                }
                            }
                            // The table now holds exactly the merged server list; stored rows
                            // absent from the reply are deleted.
                            DataManager.getInstance().getResourceDao().deleteAll();
                            DataManager.getInstance().getResourceDao().insertAll(themes);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            themes.clear();
                            themes.addAll(localResources); //Returning local data when an exception occurs...
                        }
                        // Runs after both the success path and the parse-failure fallback.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        themes.clear();
                        themes.addAll(localResources); //Returning local data when an error occurs...
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Offline it shows local rows with a toast,
     * otherwise it requests the server list.
     */
    private void reloadResources() {
        List<ResourceEntity> localResources = DataManager.getInstance().getResourceDao().loadAll();
        //When the database is empty,set default resource
        if (localResources.isEmpty()) {
            // The table may have been emptied by a server reply with no items, so the default row
            // can be seeded again here.
            localResources.add(createDefaultResource());
        }
        //When network is not available,set local resources
        if (!NetworkUtils.isNetworkAvailable(context)) {
            themes.clear();
            themes.addAll(localResources);
            adapter.notifyDataSetChanged();
            ToastUtils.showShortToast(context, getString(R.string.ly_network_not_available));
            return;
        }
        //Load theme resource from server
        loadThemes(AppConfig.localResFlag == 0 ? "new" : "other", localResources);
    }

    /**
     * Find resources
     *
     * @return Resources whose resource_id matches otherwise null
     */
    private static ResourceEntity findResource(List<ResourceEntity> localResources, String resource_id) {
        // Same lookup as in StartloadingActivity: the first resource_id match wins, and null
        // matches null.
        if (localResources != null) {
            for (ResourceEntity entity : localResources) {
                if (TextUtils.equals(entity.getResource_id(), resource_id)) {
                    return entity;
                }
            }
        }
        return null;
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
        DataManager.getInstance().getResourceDao().insert(resource);
        return resource;
    }


    @Override
    protected void onViewClicked(View v) {

    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        if (adapter != null) {
            // Before initViews the adapter is null and only the flag is stored.
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    private void refreshResources() {
        // Unlike reloadResources, this adds no default row, so an empty table leaves the grid
        // empty.
        themes.clear();
        List<ResourceEntity> localResources = DataManager.getInstance().getResourceDao().loadAll();
        themes.addAll(localResources);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counting times after display
        AppConfig.resumeCount++;
        // Rebinds every visible cell each time the page returns to the foreground.
        adapter.notifyDataSetChanged();
        // RecyclerView滑动到指定位置
        if (AppConfig.clickedPosition != -1) {
            recyclerView.scrollToPosition(AppConfig.clickedPosition);
        }
    }
}
