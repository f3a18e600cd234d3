/*
 * Base activity that gives every screen the same setup sequence. onCreate registers the activity
 * with ActivityTracker, plays the enter animation, caches the context and the screen size, and
 * builds a loading dialog. Each setContentView overload then runs the subclass hooks initViews,
 * initToolbar and initData, and wires the back button. Clicks on views that use this activity as
 * listener go through onClick to initListener. finish plays the close animation, and getResources
 * resets the configuration to defaults on every call.
 */
package com.ly.phone.callscreen.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.util.ActivityTracker;
import com.ly.phone.callscreen.widget.LoadingDialog;

public abstract class BaseActivity extends FullScreenActivity implements View.OnClickListener {
    protected Context context;
    protected Activity activity;
    protected LoadingDialog loadingDialog;
    /**
     * Pixel size of the display, read once per onCreate from the display metrics.
     */
    protected int screenWidth;
    protected int screenHeight;

    private void onBackClicked(View v) {
        closeActivity();
    }

    /**
     * The string comes through this class's getResources, so it is resolved under the default
     * configuration. The dialog ignores back presses and outside taps, so whoever shows it must
     * also dismiss it.
     */
    private void initLoadingDialog() {
        String loadTips = getResources().getString(R.string.ly_loading);
        loadingDialog = new LoadingDialog(activity, 0, loadTips);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(loadTips);
    }

    /**
     * Receives every click routed through onClick, so a subclass tells views apart here, for
     * example by id.
     */
    public abstract void initListener(View v);

    public void initBackButton() {
        View v = findViewById(R.id.iv_back);
        if (v != null) {
            // Nothing is wired when the layout has no iv_back view. A click goes through
            // closeActivity, so a subclass that overrides closeActivity also changes what the back
            // button does.
            v.setOnClickListener((view) -> onBackClicked(view));
        }
    }

    public void closeActivity() {
        finish();
    }

    public abstract void initViews();

    protected abstract void initData();

    public abstract void initToolbar();

    @Override
    public void onClick(View v) {
        initListener(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added. This runs before
        // super.onCreate, and so before FullScreenActivity applies its flags.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Balanced by remove in onDestroy, so the tracker drops the activity when it is destroyed.
        ActivityTracker.getInstance().push(this);
        // A subclass that returns false from hasTransitionAnimation keeps the default transition
        // here and in finish.
        if (hasTransitionAnimation())
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        context = this;
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The dialog is built last because it needs the activity field set just above.
        initLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().remove(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public boolean hasTransitionAnimation() {
        return true;
    }

    @Override
    public void setContentView(int layoutId) {
        // This overload runs initToolbar before initData, while the View overload runs initData
        // first. A subclass that depends on that order must check which overload it calls, and
        // must call it after super.onCreate so the fields are already set.
        super.setContentView(layoutId);
        initViews();
        initToolbar();
        initData();
        initBackButton();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
        initData();
        initToolbar();
        initBackButton();
    }

    protected void showTitle(int visibility, String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(visibility);
            tvTitle.setText(title);
        }
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent i = new Intent(activity, cls);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        activity.startActivity(i);
    }

    protected void showTitle(String title) {
        showTitle(View.VISIBLE, title);
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation is set after finish so that it replaces the default exit transition.
        if (hasTransitionAnimation())
            overridePendingTransition(R.anim.close_enter_anim, R.anim.close_exit_anim);
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration of the returned Resources to defaults, such as a font
        // scale of 1.0, and applies it. Text sizes therefore ignore the system font-size setting.
        // This happens on every resource lookup, including the ones made in onCreate and
        // initLoadingDialog.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
