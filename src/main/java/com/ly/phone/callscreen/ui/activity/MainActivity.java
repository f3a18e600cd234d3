/*
 * Hosts the main pager, creates and reloads two interstitial ads, and runs follow-ups when it
 * returns to the foreground. Other screens raise static AppConfig flags, and onResume consumes
 * them. previewClosed triggers a refresh. themeApplied shows the rate dialog unless it was already
 * rated, then shows the interstitial, and each flag is cleared after handling. The back key sends
 * the app to the home screen instead of finishing, so this activity normally stays alive.
 */
package com.ly.phone.callscreen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adlib.core.ads.interstitial.InterstitialAd;
import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.android.gms.ads.AdRequest;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.base.BaseActivity;
import com.ly.phone.callscreen.ui.adapter.MainPagerAdapter;
import com.ly.phone.callscreen.ui.fragment.MainFragment;
import com.ly.phone.callscreen.util.AdController;
import com.ly.phone.callscreen.util.BoolPrefsUtil;
import com.ly.phone.callscreen.widget.MyViewPager;
import com.ly.phone.callscreen.widget.RateDialog;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Static; every onCreate replaces it with a new instance and onDestroy clears it.
     */
    public static InterstitialAd mainAd;
    /**
     * Instance-owned ad shown by showInterstitial; it reloads itself after each close.
     */
    private InterstitialAd interstitialAd;
    private TextView billingText;
    private MainFragment callFragment;
    /**
     * Loaded in onCreate from the "finishNum" preference, defaulting to 6 when unset.
     */
    private int finishCount;
    private RateDialog rateDialog;
    private boolean rateDialogShown = false;
    /**
     * Reset to true on every onResume and cleared after a show, so at most one interstitial
     * appears per resume.
     */
    private boolean canShowAd = true;
    private boolean resumed = true;

    /**
     * Opens BillingActivity after setting AppConfig.adReady.
     */
    private void openBilling(View v){
        Intent intent = new Intent(MainActivity.this,BillingActivity.class);
        AppConfig.adReady = true;
        startActivity(intent);
    }

    @Override
    public void initToolbar() {
    }

    private void openSettings(View v){
        startActivity(new Intent(MainActivity.this, SettingActivity.class));
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initViews() {
        billingText = (TextView) findViewById(R.id.tv_billing);
        RelativeLayout rlBilling = (RelativeLayout) findViewById(R.id.rl_billing);
        // The billing row is hidden, but billingText still gets its click listener in initData.
        rlBilling.setVisibility(View.GONE);
        // Exactly one page, so the call fragment's index is always 0.
        final ArrayList fragments = new ArrayList<>();
        callFragment = new MainFragment();
        fragments.add(callFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(),fragments);
        MyViewPager vp = (MyViewPager) findViewById(R.id.main_viewpager);
        vp.setAdapter(adapter);
        vp.setOffscreenPageLimit(2);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Dark mode is on only while the selected page is the call fragment's own index.
                callFragment.setDarkMode(fragments.indexOf(callFragment) == position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is selected at start, and onPageSelected does not fire for it, so dark mode is
        // set by hand.
        callFragment.setDarkMode(true);
    }

    @Override
    protected void initData() {
        findViewById(R.id.ll_setting).setOnClickListener(v->{
            openSettings(v);
        });
        billingText.setOnClickListener(v->{
            openBilling(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mainAd = new InterstitialAd(MainActivity.this);
        mainAd.setAdUnitId("YOUR_MAIN_AD_UNIT_ID");
        mainAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Null-checked because onDestroy clears mainAd while a close callback may still
                // arrive.
                if (mainAd != null) {
                    mainAd.loadAd(new AdRequest.Builder().build());
                }
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.i("xh","onAdFailedToLoad");

            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("xh","onAdLoaded");
            }
        });
        // The first load starts at once; later loads happen only after each close.
        mainAd.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                if (interstitialAd != null) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.i("xh","onAdFailedToLoad");

            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("xh","onAdLoaded");
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        finishCount = BoolPrefsUtil.getInt(MainActivity.this, "finishNum", 6);
    }

    @Override
    protected void onDestroy(){
        // Flushed before mainAd is cleared.
        AdController.flush(context);
        mainAd = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the default back handling, so the
            // activity is not finished.
            exitToHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showRateDialog(){
        // Records that the rating dialog has been shown.
        rateDialog = new RateDialog(activity);
        rateDialog.show();
        rateDialogShown = true;
    }

    private void exitToHome(){
        // Moves the task back first and then launches the home screen, so the user lands on the
        // launcher.
        moveTaskToBack(true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void showInterstitial() {
        // Does nothing when the ad is not loaded yet; the flag stays true, so a later resume can
        // still try.
        if (interstitialAd != null && interstitialAd.isLoaded() && canShowAd) {
            interstitialAd.show();
            canShowAd = false;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        canShowAd = true;
        resumed = true;

        if(AppConfig.previewClosed){
            // The flag is cleared after handling, so each raise triggers one refresh.
            refreshAfterPurchase();
            AppConfig.previewClosed = false;
        }
        if(AppConfig.themeApplied){
            // The dialog appears on every theme application until the "isRate" preference becomes
            // true.
            if(!BoolPrefsUtil.getBoolean(MainActivity.this, "isRate", false)){
                showRateDialog();
            }
            showInterstitial();
            AppConfig.themeApplied = false;
        }
    }

    private void refreshAfterPurchase(){
    }
}
