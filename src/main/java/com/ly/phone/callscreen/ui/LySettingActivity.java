/*
 * Settings screen that plays a background video, holds the LED flash switch, and opens share,
 * privacy policy and store rating pages. initView binds the views with ButterKnife, sets the video
 * source once and toggles playback. onPause and onResume pause and restart the video only after
 * that first setup. loadData reads the stored "led_flash_switch" value into the switch. Turning
 * the switch stores the new value, and turning it on also blinks the LED on a background thread.
 */
package com.ly.phone.callscreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.concrete.BaseActivity;
import com.ly.phone.callscreen.util.LedController;
import com.ly.phone.callscreen.util.StorageUtil;
import com.ly.phone.callscreen.widget.LySwitchView;
import com.ly.phone.callscreen.widget.LyVideoPlayView;

public class LySettingActivity extends BaseActivity {
    @BindView(R.id.led_switch)
    LySwitchView led_switch;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    @BindView(R.id.rl_policy)
    RelativeLayout rl_policy;
    @BindView(R.id.rl_rate)
    RelativeLayout rl_rate;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.video_view)
    LyVideoPlayView videoView;
    /**
     * Set by the first initView so the video path is set only once. onPause and onResume skip the
     * video until it is true.
     */
    private boolean videoInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ly_settings);
    }

    @Override
    public void initView() {
        String videoPath;
        // Must run before any @BindView field is used; it fills them through
        // LySettingActivity_ViewBinding.
        ButterKnife.bind(this);
        this.videoView.setFillMode(true);
        if (!this.videoInitialized) {
            this.videoInitialized = true;
            String path = StorageUtil.getString(context, "all_path", "");
            // With no stored "all_path", the source falls back to a resource URI built from the
            // package name and a fixed resource id.
            if (TextUtils.isEmpty(path)) {
                videoPath = "android.resource://" + context.getPackageName() + "/2131427328";
            } else {
                videoPath = path;
            }
            LyVideoPlayView lyVideoPlayView = this.videoView;
            lyVideoPlayView.setVideoPath(videoPath);
        }
        // Toggles playback. On the first call the video is not yet playing, so it starts.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        } else {
            this.videoView.start();
        }
    }

    @Override
    public void loadData() {
        // The switch shows off when the value was never stored.
        boolean isOn = StorageUtil.getBoolean(context, "led_flash_switch", false);
        this.led_switch.setOn(isOn);
    }

    @Override
    public void initListener(View source) {
    }

    @Override
    protected void bindListeners() {
        this.ll_back.setOnClickListener(view -> onBackClick(view));
        this.rl_more.setOnClickListener(view -> onMoreClick(view));
        this.led_switch.setOnSwitchStateChangeListener(isOn -> onLedSwitchChanged(isOn));
        this.rl_share.setOnClickListener(view -> onShareClick(view));
        this.rl_policy.setOnClickListener(view -> onPolicyClick(view));
        this.rl_rate.setOnClickListener(view -> onRateClick(view));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.videoInitialized && this.videoView.isPlaying()) {
            this.videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoInitialized && !this.videoView.isPlaying()) {
            this.videoView.start();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onMoreClick(View view) {
        finish();
    }

    private void onLedSwitchChanged(boolean isOn) {
        // The value is stored for both states, but only turning it on starts a flash.
        StorageUtil.putBoolean(context, "led_flash_switch", isOn);
        if (isOn) {
            startLedFlash();
        }
    }

    private void startLedFlash() {
        // Runs on its own thread so the sleeps in runLedFlash do not block the UI thread.
        new Thread(() -> runLedFlash()).start();
    }

    // Blinks the LED for about 600 ms, then switches it off.
    private static void runLedFlash() {
        // Alternates on and off, sleeping 100 ms after an on step and 200 ms after an off step,
        // but only when flash returns true. Traced: on 100, off 200, on 100, off 200 reaches 600
        // ms, which is two blinks. When flash returns false the loop toggles without sleeping
        // until the time is up.
        boolean ledOn = true;
        try {
            long endTime = System.currentTimeMillis() + 600;
            while (System.currentTimeMillis() < endTime) {
                if (LedController.getInstance().flash(ledOn)) {
                    SystemClock.sleep(ledOn ? 100 : 200);
                }
                ledOn = !ledOn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // In finally, so the LED is turned off even when flashing throws.
                LedController.getInstance().turnOff();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void onShareClick(View view) {
        // The same content string is used as both the subject and the text.
        shareText(getString(R.string.ly_share_app), getString(R.string.ly_share_app_content), getString(R.string.ly_share_app_content));
    }

    private void onPolicyClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.ly_policy));
        bundle.putString("url", "https://docs.example/privacy-policy");
        openActivity(LyWebActivity.class, bundle);
    }

    private void onRateClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "1");
        bundle.putString("url", "https://play.google.com/store/apps/details?id=com.callflash.color.phone.callscreen.ledflash");
        openActivity(LyWebActivity.class, bundle);
    }

    /**
     * Does nothing when text is null or empty. The subject extra is added only when it is
     * non-empty. A non-empty title wraps the intent in a chooser; otherwise the intent is started
     * directly.
     */
    private void shareText(String title, String subject, String text) {
        if (text != null && !"".equals(text)) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            if (!(subject == null || "".equals(subject))) {
                shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
            }
            shareIntent.putExtra("android.intent.extra.TEXT", text);
            if (title == null || "".equals(title)) {
                startActivity(shareIntent);
                return;
            }
            startActivity(Intent.createChooser(shareIntent, title));
        }
    }
}
