/*
 * Settings screen with a looping video preview, an LED flash switch, and rows for sharing, the
 * policy page and rating, plus two rows that close the screen. initData binds the views, starts
 * the preview once from the stored "all_path" value or a bundled raw clip, and sets the switch
 * from the "led_flash_switch" preference. Once the preview has been set up, onPause and onResume
 * pause and restart it. Turning the switch on saves the choice and runs a short LED blink on a new
 * thread.
 */
package com.torteren.callscreen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.torteren.callscreen.widget.SwitchView;
import com.torteren.callscreen.widget.VideoPlayView;

import util.LedController;
import util.SpHelper;

import base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.video_view)
    VideoPlayView videoView;

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.led_switch)
    SwitchView led_switch;

    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    @BindView(R.id.rl_policy)
    RelativeLayout rl_policy;

    @BindView(R.id.rl_rate)
    RelativeLayout rl_rate;

    @BindView(R.id.rl_more)
    RelativeLayout rl_more;

    /**
     * Set the first time initData starts the video. onPause and onResume touch the player only
     * after that.
     */
    private boolean videoInitialized;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

    }

    @Override
    protected void bindListeners() {
        ll_back.setOnClickListener(this::onBackClicked);
        rl_more.setOnClickListener(this::onMoreClicked);
        led_switch.setOnSwitchStateChangeListener(this::onLedSwitchChanged);
        rl_share.setOnClickListener(this::shareApp);
        rl_policy.setOnClickListener(this::openPolicy);
        rl_rate.setOnClickListener(this::rateApp);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initData() {
        // The annotated view fields are null until this call assigns them.
        ButterKnife.bind(this);
        videoView.setFillMode(true);
        if (!videoInitialized) {
            videoInitialized = true;
            String videoPath = SpHelper.getString(context, "all_path", "");
            if (TextUtils.isEmpty(videoPath)) {
                // With no stored path, a bundled raw video is played through an android.resource
                // URI built from the package name and resource id.
                videoPath = "android.resource://" + context.getPackageName() + "/" + R.raw.indian_flag;
            }
            videoView.play(videoPath, true);
        }

        if (!videoView.isPlaying()) {
            videoView.start();
        } else {
            videoView.pause();
        }

        boolean ledEnabled = SpHelper.getBoolean(context, "led_flash_switch", false);
        led_switch.setOn(ledEnabled);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The videoInitialized guard keeps these hooks from touching the player before initData
        // has set it up.
        if (videoInitialized&&videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoInitialized&&!videoView.isPlaying()) {
            videoView.start();
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onMoreClicked(View v) {
        finish();
    }

    private void onLedSwitchChanged(boolean checked) {
        // The choice is stored on every change, but only turning the switch on triggers a test
        // blink.
        SpHelper.put(context, "led_flash_switch", checked);
        if (checked) {
            startLedFlash();
        }
    }

    private void shareApp(View v) {
        shareText(getString(R.string.ly_share_app),
                getString(R.string.ly_share_app_content),
                getString(R.string.ly_share_app_content));
    }

    private void openPolicy(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.ly_policy));
        bundle.putString("url", "https://docs.example/privacy-policy");

        startWithBundle(WebActivity.class, bundle);
    }

    private void shareText(String channelName, String subject, String content) {
        // Nothing is shared when the content is null or empty. An empty subject is left out, and
        // with no channel name the intent starts directly instead of through a chooser.
        if (content == null || "".equals(content)) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null && !"".equals(subject))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (channelName != null && !"".equals(channelName))
            startActivity(Intent.createChooser(intent, channelName));
        else
            startActivity(intent);
    }

    private void rateApp(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The package name is fixed here rather than read from the context.
        String packageName = "com.callflash.color.phone.callscreen.ledflash";
        Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        intent.setData(content_url);
        startActivity(intent);
    }

    // Blinks the LED for about 600 ms, then switches it off.
    private static void runLedFlash() {
        try {
            long startTime = System.currentTimeMillis();
            boolean flashState = true;
            // flash(true) is followed by a 100 ms sleep and flash(false) by 200 ms, so the 600 ms
            // window holds about two on/off cycles. When flash returns false there is no sleep,
            // and the loop keeps toggling until the time runs out.
            while (System.currentTimeMillis() < startTime + 600L) {
                boolean flashed = LedController.getInstance().flash(flashState);
                if (flashed) {
                    SystemClock.sleep(flashState ? 100L : 200L);
                }
                flashState = !flashState;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The LED is turned off even when flashing throws, and a failure of this call is only
            // logged.
            try {
                LedController.getInstance().turnOff();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startLedFlash() {
        // Runs on its own thread because the loop sleeps for up to 600 ms. Each switch-on starts
        // another thread.
        new Thread(SettingActivity::runLedFlash).start();
    }

}
