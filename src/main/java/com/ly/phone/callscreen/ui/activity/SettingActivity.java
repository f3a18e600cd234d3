/*
 * Settings screen with a looping preview video, an LED-flash switch, and rate, share, policy, back
 * and more rows. initViews binds the views and starts the video, using the stored "all_path" or a
 * bundled raw video. initData wires the click handlers. Turning the switch on stores it and blinks
 * the flashlight on a background thread. onPause and onResume pause and restart the video once it
 * has been loaded.
 */
package com.ly.phone.callscreen.ui.activity;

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
import com.ly.phone.callscreen.base.BaseActivity;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.util.FlashlightController;
import com.ly.phone.callscreen.widget.SwitchView;
import com.ly.phone.callscreen.widget.VideoPlayView;

public class SettingActivity extends BaseActivity {

    /**
     * Guards play so it runs once per instance; onPause and onResume act only after it is set.
     */
    private boolean videoLoaded;

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.led_switch)
    SwitchView led_switch;

    @BindView(R.id.rl_rate)
    RelativeLayout rl_rate;

    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    @BindView(R.id.rl_policy)
    RelativeLayout rl_policy;

    @BindView(R.id.rl_more)
    RelativeLayout rl_more;

    @BindView(R.id.video_view)
    VideoPlayView videoView;

    /**
     * Bound to the rate row: opens the app's store page.
     */
    private void rateApp(View v){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.callflash.color.phone.callscreen.ledflash");
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Empty or null content shares nothing; the subject is optional, and a non-empty title wraps
     * the intent in a chooser.
     */
    private void shareText(String title, String subject, String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null && !"".equals(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);

        if (title != null && !"".equals(title)) {
            startActivity(Intent.createChooser(intent, title));
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void initToolbar() {
        // The switch shows the stored "led_flash_switch" value, off when unset.
        boolean flashSwitch = AdCallTracker.getBooleanOrDefault(context, "led_flash_switch", false);
        led_switch.setOn(flashSwitch);
    }

    @Override
    public void initListener(View view) {
    }

    @Override
    public void initViews() {
        // Views are bound here, so the annotated fields stay null until initViews runs.
        ButterKnife.bind(this);
        videoView.setFillMode(true);
        if(!videoLoaded){
            videoLoaded = true;
            String path = AdCallTracker.getStringOrDefault(context, "all_path", "");
            if(TextUtils.isEmpty(path)){
                // With no stored path, the bundled raw video is played through an android.resource
                // URI.
                path = "android.resource://" + context.getPackageName() + "/" + R.raw.indian_flag;
            }
            videoView.play(path, true);
        }
        // Starts playback when it is not yet running and pauses it otherwise.
        if(!videoView.isPlaying()) {
            videoView.start();
        }else {
            videoView.pause();
        }
    }

    @Override
    protected void initData() {
        ll_back.setOnClickListener((View v)->{
            onBackClick(v);
        });
        rl_more.setOnClickListener((View v)->{
            onMoreClick(v);
        });
        led_switch.setOnSwitchStateChangeListener((boolean choose)->{
            setLedFlash(choose);
        });
        rl_share.setOnClickListener((View v)->{
            shareApp(v);
        });
        rl_policy.setOnClickListener((View v)->{
            openPolicy(v);
        });
        rl_rate.setOnClickListener((View v)->{
            rateApp(v);
        });
    }

    private void openPolicy(View v){
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.ly_policy));
        bundle.putString("url", "https://policy.example/privacy");
        openActivity(WebActivity.class, bundle);
    }

    private void setLedFlash(boolean choose){
        // The choice is always stored; only turning the switch on also runs a test flash.
        AdCallTracker.putBoolean(context, "led_flash_switch", choose);
        if(choose){
            startLedFlash();
        }
    }

    private void shareApp(View v){
        shareText(getString(R.string.ly_share_app),
                getString(R.string.ly_share_app_content),
                getString(R.string.ly_share_app_content));
    }

    private void onMoreClick(View v){
        finish();
    }

    private void onBackClick(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    private void startLedFlash(){
        // Runs on its own thread because flashLed sleeps for up to 600 ms.
        new Thread(()->{flashLed();}).start();
    }

    // Blinks the flashlight for a short moment, then releases it
    private static void flashLed(){
        try {
            boolean on = true;
            // In the 600 ms window it goes on 100 ms, off 200 ms, on 100 ms, off 200 ms: two
            // pulses. If setTorch returns false, it toggles again without a pause.
            long end = System.currentTimeMillis() + 600;
            while (System.currentTimeMillis() < end) {
                if (FlashlightController.getInstance().setTorch(on)) {
                    SystemClock.sleep(on ? 100 : 200);
                }
                on = !on;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                // Release runs in finally, so the torch is freed even when toggling throws.
                FlashlightController.getInstance().release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Paused only once a video has been loaded, so an unloaded view is never touched.
        if(videoLoaded && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(videoLoaded && !videoView.isPlaying()) {
            videoView.start();
        }
    }
}
