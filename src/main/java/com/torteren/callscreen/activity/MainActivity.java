/*
 * Hosts the home screen, which holds a pager with one MainFragment, a settings button and two
 * interstitial ads loaded on resume. On resume, when AppState.rateFlag has been set elsewhere, it
 * shows the rating dialog unless the "isRate" preference is true, then shows the apply ad and
 * clears the flag. The download ad sits in a public static field shared beyond this instance,
 * while the apply ad is private. Back sends the app to the home screen rather than finishing, and
 * a silent clip loops while the activity is stopped.
 */
package com.torteren.callscreen.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.torteren.callscreen.widget.MyViewPager;

import java.util.ArrayList;

import adapter.MainPagerAdapter;

import fragment.MainFragment;

import util.AdManager;
import util.PrefHelper;

import ui.RateDialog;

import base.AppState;
import base.BaseActivity;

public class MainActivity extends BaseActivity {

    /**
     * Process-wide slot for the download ad. The load callback in onResume fills it, and it is
     * reset to null when loading fails. A new load starts on each resume while it is null.
     */
    public static InterstitialAd interstitialAd;

    private MainFragment fragment1;
    private RateDialog rateDialog;

    private MediaPlayer mediaPlayer;
    private int finishCount;
    private boolean isRate = false;
    private InterstitialAd applyAd;
    /**
     * Limits the apply ad to one display per resume: onResume sets this flag and showApplyAd
     * clears it after a display.
     */
    private boolean isShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        finishCount = PrefHelper.getInt(this, "finishNum", 6);
    }

    private void showRateDialog() {
        rateDialog = new RateDialog(context);
        rateDialog.show();
        isRate = true;
    }

    private void openSettings(View v) {
        Intent intent1 = new Intent();
        intent1.setClass(MainActivity.this, SettingActivity.class);
        startActivity(intent1);
    }

    @Override
    protected void onDestroy() {
        AdManager.release(context);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.ll_setting).setOnClickListener(this::openSettings);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragment1 = new MainFragment();
        fragments.add(fragment1);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        MyViewPager main_viewpager = findViewById(R.id.main_viewpager);
        main_viewpager.setAdapter(mainPagerAdapter);
        main_viewpager.setOffscreenPageLimit(2);

        main_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // indexOf returns 0 for the only fragment, so the fragment is marked primary
                // exactly when page 0 is selected.
                fragment1.setPrimary(fragments.indexOf(fragment1) == i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The page shown first does not come through onPageSelected, so it is marked primary here
        // directly.
        fragment1.setPrimary(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the activity is not finished; the app goes to the
        // home screen instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goHome() {
        // moveTaskToBack(true) moves the task even when this is not its root activity. The home
        // intent then brings the launcher to the front.
        moveTaskToBack(true);

        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        // rateFlag is a one-shot signal (PersonActivity sets it after saving a selection).
        // Clearing it at the end shows the dialog and the ad once per signal.
        if (AppState.rateFlag) {
            boolean flag = PrefHelper.getBoolean(MainActivity.this, "isRate", false);
            if (!flag) {
                showRateDialog();
            }
            // The apply ad is shown whether or not the dialog appeared, provided one has loaded.
            showApplyAd();
            AppState.rateFlag = false;
        }

        // Stops and frees the silent clip started in onStop, now that the activity is visible
        // again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // A load is started only while no download ad is held. The callbacks write straight to the
        // static field.
        if (interstitialAd == null) {
            InterstitialAd.load(this, "YOUR_DOWNLOAD_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback(){
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            MainActivity.interstitialAd = null;
                            Log.i("adLoad", " download onAdFailedToLoad");
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            MainActivity.interstitialAd = interstitialAd;
                            Log.i("adLoad", " download onAdLoaded");
                        }
                    });
        }
        // Loading is asynchronous, so an ad loaded here is normally shown by showApplyAd on a
        // later resume.
        if (applyAd == null) {

            InterstitialAd.load(this, "YOUR_APPLY_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            applyAd = null;
                            Log.i("adLoad", "apply onAdFailedToLoad");
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            applyAd = interstitialAd;
                            Log.i("adLoad", "apply onAdLoaded");
                        }
                    });
        }
    }

    private void showApplyAd() {
        // Nulling applyAd after showing it means the next onResume loads a new one, and each
        // loaded ad is shown at most once.
        if (applyAd != null&&isShow) {
            applyAd.show(this);
            applyAd = null;
            isShow = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Loops a raw clip at zero volume for as long as the activity stays stopped. onResume or
        // onDestroy releases it.
        mediaPlayer = MediaPlayer.create(this, R.raw.no_voice);
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0, 0);
        mediaPlayer.start();

    }
}
