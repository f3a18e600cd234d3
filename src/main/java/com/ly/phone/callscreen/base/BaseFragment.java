/*
 * Base fragment with lazy loading. onAttach caches the context, screen size, inflater and status
 * bar height, and onCreateView inflates getLayoutId and builds the loading dialog. onViewCreated
 * runs initViews, initData and restoreState, then the first onLoadData and onVisible if the
 * fragment already counts as visible or resumed. setUserVisibleHint drives lazyLoad,
 * onVisibilityChanged and onInvisible. isFirstLoad limits onLoadData to at most one call per
 * fragment instance, and isViewCreated lets later visible hints call onVisible again.
 */
package com.ly.phone.callscreen.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.widget.LoadingDialog;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Cleared by whichever path does the first load and never set back to true, so recreating the
     * view does not load again.
     */
    protected boolean isFirstLoad = true;
    protected boolean isViewCreated = false;

    protected View rootView;
    protected LayoutInflater layoutInflater;
    protected LoadingDialog loadingDialog;
    protected Context context;
    protected Activity activity;
    protected Resources resources;
    /**
     * Floats that hold whole pixel counts taken from the display metrics.
     */
    protected float screenWidth;
    protected float screenHeight;
    /**
     * Stays 0 when the reflective lookup in getStatusBarHeight fails.
     */
    protected float statusBarHeight;

    private void initLoadingDialog() {
        String loadTips = getResources().getString(R.string.ly_loading);
        loadingDialog = new LoadingDialog(activity, 0, loadTips);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(loadTips);
    }

    private int getStatusBarHeight() {
        try {
            // Reads the id of the platform's internal status_bar_height dimension by reflection,
            // then resolves it to pixels. Any failure along the way, such as the class or field
            // being inaccessible, is caught and gives 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            return getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Built here, after onAttach has set the activity field that the dialog constructor uses.
        initLoadingDialog();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = activity;
        // Fragment.getResources needs the fragment to be attached, which super.onAttach has just
        // done.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.resources = this.context.getResources();
        this.layoutInflater = LayoutInflater.from(context);
        this.statusBarHeight = getStatusBarHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        restoreState(savedInstanceState);
        // Only when the fragment already counts as visible or resumed and no earlier lazyLoad has
        // cleared isFirstLoad. Otherwise the first load waits for setUserVisibleHint(true).
        if ((isVisible() || isResumed()) && isFirstLoad) {
            onLoadData();
            onVisible();
            isFirstLoad = false;
        }
        // Set last, so visibility changes during setup do not re-run onVisible.
        isViewCreated = true;
    }

    protected void onVisibilityChanged(boolean visible) {
        // The second branch calls onVisible again on every later visible change once the view
        // exists.
        if (isFirstLoad && getUserVisibleHint() && visible) {
            onVisible();
            isFirstLoad = false;
        } else if (isViewCreated && getUserVisibleHint() && visible) {
            onVisible();
        }
    }

    protected void onVisible() {
    }

    protected void onLoadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            lazyLoad();
            // lazyLoad runs first and clears isFirstLoad whenever the hint is true. By the time
            // onVisibilityChanged checks, only the isViewCreated branch can call onVisible.
            onVisibilityChanged(visible);
        } else {
            // Also called for false hints that arrive before the view exists, so overrides must
            // not assume the views are present.
            onInvisible();
        }
    }

    protected void lazyLoad() {
        if (isFirstLoad && getUserVisibleHint()) {
            onLoadData();
            isFirstLoad = false;
        }
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed together with the view, so a showing dialog is not left on a window whose
        // fragment view is gone.
        dismissLoading();
    }

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract void onViewClicked(View v);

    @Override
    public void onClick(View v) {
        v.getId();
        onViewClicked(v);
    }

    protected void dismissLoading() {
        // Works when the dialog was never created, or was created but never shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
