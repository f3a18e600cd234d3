/*
 * Hosts the app's home screen: a view pager with a single HomeFragment, a settings button, and
 * several ad slots that are created and have b() called on each onCreate. In onResume, two
 * AdConfig flags steer what happens, and each is cleared after use so it acts only once.
 * closedFromDisplay triggers showAdOnResume. appliedFromDisplay triggers the rate dialog, unless
 * "isRate" is stored, and then showInterstitialAd. The interstitialEnabled and resumeAdEnabled
 * gates are reopened on every resume and closed by the callbacks handed to the slots' a(...)
 * calls. Back sends the user to the launcher instead of finishing.
 */
package com.ly.phone.callscreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.utils.AdManager;
import com.ly.phone.callscreen.utils.PrefsUtil;
import com.ly.phone.callscreen.adapter.MainPagerAdapter;
import com.ly.phone.callscreen.concrete.AdConfig;
import com.ly.phone.callscreen.concrete.BaseActivity;
import com.ly.phone.callscreen.widget.ConfirmDialog;
import com.ly.phone.callscreen.widget.LyViewPager;

import java.util.ArrayList;
import java.util.List;

public class LyMainActivity extends BaseActivity {

    private HomeFragment homeFragment;
    private boolean ratePrompted = false;
    private int finishCount;
    private ConfirmDialog rateDialog;

    /**
     * Reset to true in onResume before the AdConfig checks run, and set false by
     * disableInterstitialAd once adExit calls back.
     */
    private boolean interstitialEnabled = true;
    /**
     * Same pattern for showAdOnResume; either of the two callbacks passed there closes it.
     */
    private boolean resumeAdEnabled = true;

    /**
     * Some of these slots are static so LyDisplayActivity can show them; each is reloaded whenever
     * this activity is created, and the static ones are cleared when it is destroyed.
     */
    private com.coolmobie.sdk.libadsys.b.a.c.b_2 nativeAdExit;
    /**
     * Unlike the static slots below, adBack, adExit and nativeAdExit are instance fields and are
     * not nulled in onDestroy.
     */
    private com.coolmobie.sdk.libadsys.b.a.a.b_2 adBack;
    private com.coolmobie.sdk.libadsys.b.a.a.b_2 adExit;
    public static com.coolmobie.sdk.libadsys.b.a.a.b_2 adSplash;
    public static com.coolmobie.sdk.libadsys.b.a.a.b_2 adHome;
    public static com.coolmobie.sdk.libadsys.b.a.c.b_2 nativeAdHome;

    @Override
    public void initViews() {
        List<Fragment> fragments = new ArrayList<>();
        this.homeFragment = new HomeFragment();
        fragments.add(this.homeFragment);

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this.getSupportFragmentManager(), fragments);
        final LyViewPager viewpager = (LyViewPager) findViewById(R.id.main_viewpager);
        viewpager.setAdapter(mainPagerAdapter);
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // True exactly when the selected position equals the home fragment's index, which
                // is 0 because it is the only entry in the list.
                homeFragment.setPageSelected(fragments.indexOf(homeFragment) == position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Set by hand because ViewPager does not call onPageSelected for the page shown when the
        // adapter is first attached.
        homeFragment.setPageSelected(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener(View v) {

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.ll_setting).setOnClickListener(view -> openSettings(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ly_main);

        adSplash = new com.coolmobie.sdk.libadsys.b.a.a.b_2(this, "YOUR_ADMOB_UNIT_ID_1");
        adSplash.b();
        nativeAdHome = new com.coolmobie.sdk.libadsys.b.a.c.b_2(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdHome.b();
        adHome = new com.coolmobie.sdk.libadsys.b.a.a.b_2(this, "YOUR_ADMOB_UNIT_ID_2");
        adHome.b();

        adExit = new com.coolmobie.sdk.libadsys.b.a.a.b_2(this, "YOUR_ADMOB_UNIT_ID_3");
        adExit.b();
        adBack = new com.coolmobie.sdk.libadsys.b.a.a.b_2(this, "YOUR_ADMOB_UNIT_ID_4");
        adBack.b();
        nativeAdExit = new com.coolmobie.sdk.libadsys.b.a.c.b_2(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdExit.b();

        // Read from the "finishNum" preference, defaulting to 6 when nothing has been saved.
        finishCount = PrefsUtil.getInt(this, "finishNum", 6);
    }

    private void openSettings(View view) {
        startActivity(new Intent(this, LySettingActivity.class));
    }

    @Override
    protected void onDestroy() {
        // The static slots are nulled so nothing outside this activity keeps reaching objects that
        // were built with it.
        AdManager.release(context);
        adSplash = null;
        adHome = null;
        nativeAdHome = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interstitialEnabled = true;
        resumeAdEnabled = true;

        if (AdConfig.closedFromDisplay) {
            showAdOnResume();
            AdConfig.closedFromDisplay = false;
        }

        if (AdConfig.appliedFromDisplay) {
            boolean isRate = PrefsUtil.getBoolean(this, "isRate", false);
            if (!isRate) {
                showRateDialog();
            }
            showInterstitialAd();
            AdConfig.appliedFromDisplay = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Skipping super.onKeyDown keeps the default back handling from finishing the
            // activity; it stays alive in the background.
            goHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示评分对话框
     */
    private void showRateDialog() {
        // A new dialog is built on each call from the base class's activity reference;
        // ratePrompted records that it has been shown at least once.
        rateDialog = new ConfirmDialog(activity);
        rateDialog.show();
        ratePrompted = true;
    }

    private void goHome(){
        // The task is moved back first, then the home intent brings up the launcher.
        moveTaskToBack(true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void showInterstitialAd() {
        // All three must hold: the slot exists, its a() returns true, and no callback has closed
        // the gate since the last resume.
        if (adExit != null && adExit.a() && interstitialEnabled) {
            adExit.a(this::disableInterstitialAd);
        }
    }

    private void showAdOnResume() {
        // nativeAdExit is used when it exists and its a() returns true; otherwise adBack is used,
        // and in both cases nothing happens once the gate is closed.
        if (nativeAdExit == null || !nativeAdExit.a()) {
            if (resumeAdEnabled) {
                adBack.a(this::disableResumeAd);
            }
        } else {
            if (resumeAdEnabled) {
                nativeAdExit.a(this::disableResumeAdAgain);
            }
        }
    }

    private void disableResumeAd() {
        resumeAdEnabled = false;
    }

    private void disableResumeAdAgain() {
        resumeAdEnabled = false;
    }

    private void disableInterstitialAd() {
        interstitialEnabled = false;
    }
}
