/*
 * Previews one call-screen theme and lets the user download its video, open the contact screen, or
 * apply it. initViews reads a ResourceEntity and a position from the intent. Without a local path
 * it shows the preview image and a download button; with one it plays the stored video and shows
 * the apply state. downloadVideo uses OkGo to save the file under the app's files directory,
 * drives the progress bar, stores the new path on the entity and in the DAO, and starts playback.
 * Applying marks the entity, saves the selection on a worker thread, records the path under
 * "all_path" and sets AppConfig.themeApplied. The result code is 1 after a download and 2 after
 * applying.
 */
package com.ly.phone.callscreen.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.util.AdController;
import com.ly.phone.callscreen.util.AnimationFactory;
import com.ly.phone.callscreen.util.AvatarProvider;
import com.ly.phone.callscreen.util.BoolPrefsUtil;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.DeviceUtil;
import com.ly.phone.callscreen.util.ImageLoader;
import com.ly.phone.callscreen.util.PermissionRequester;
import com.ly.phone.callscreen.util.ToastUtils;
import com.ly.phone.callscreen.util.VideoCacheUtil;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.base.BaseActivity;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.other.ImageOptions;
import com.ly.phone.callscreen.widget.PermissionGuide;
import com.ly.phone.callscreen.widget.VideoPlayView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DisplayActivity extends BaseActivity {

    @BindView(R.id.view_bar_down) ProgressBar view_bar_down;
    @BindView(R.id.rl_image) RelativeLayout rl_image;
    @BindView(R.id.tv_down) TextView tv_down;
    @BindView(R.id.ll_plan) LinearLayout ll_plan;
    @BindView(R.id.tv_loading) TextView tv_loading;
    @BindView(R.id.iv_theme_bg) ImageView iv_theme_bg;
    @BindView(R.id.tv_set) TextView tv_set;
    @BindView(R.id.iv_person) ImageView iv_person;
    @BindView(R.id.view_video) VideoPlayView videoView;
    @BindView(R.id.iv_avatar) CircleImageView iv_avatar;
    @BindView(R.id.iv_reject) ImageView iv_reject;
    @BindView(R.id.iv_answer) ImageView iv_answer;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tool_back) ImageView tool_back;
    @BindView(R.id.rl_call) RelativeLayout rlCall;
    @BindView(R.id.tv_message) TextView tvMessage;

    /**
     * Index from the "position" extra, 0 when absent; it chooses the avatar, the contact name and
     * the preview size, and is passed on to the contact screen.
     */
    private int position;
    private PermissionGuide setupDialog;

    /**
     * Null when the "path" extra is missing or is not a ResourceEntity; initViews then skips both
     * display branches.
     */
    private ResourceEntity resource;
    private String localPath;
    /**
     * Set when a resource arrives in initViews and cleared on the next onResume.
     */
    private boolean hasResource;

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Set before the applied state below, since setting a click listener makes the view
        // clickable again.
        tv_set.setOnClickListener(view -> onApplyClick(view));
        Serializable serializable = getIntent().getSerializableExtra("path");
        if (serializable instanceof ResourceEntity) {
            resource = (ResourceEntity) serializable;
        }
        position = getIntent().getIntExtra("position", 0);

        view_bar_down.setProgress(0);
        iv_avatar.setImageResource(AvatarProvider.getPortraitRes(position));
        tv_name.setText(AvatarProvider.getContactNameRes(position));
        if (resource != null) {
            hasResource = true;
            localPath = resource.getLocationPath();
            // An empty location path means the video is not on the device yet, so the answer
            // controls and the progress bar stay hidden until the download button is tapped.
            if (TextUtils.isEmpty(localPath)) {
                view_bar_down.setVisibility(View.GONE);
                iv_reject.setVisibility(View.GONE);
                iv_answer.setVisibility(View.GONE);
                tv_down.setVisibility(View.VISIBLE);

                // The modulo wraps position into the size table, e.g. position 7 with 3 sizes
                // picks index 1, so any non-negative position is in range.
                int size = AvatarProvider.sizes[position % AvatarProvider.sizes.length];
                ImageLoader.getImageLoader().loadImage(iv_theme_bg, resource.getResource_preview_url(),
                        new ImageOptions.ImageSize(size, size));
                rlCall.setBackground(null);
                tvMessage.setVisibility(View.GONE);
            } else {
                // The video is already stored, so it plays at once and the answer controls are
                // shown.
                ll_plan.setVisibility(View.VISIBLE);
                view_bar_down.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                iv_theme_bg.setVisibility(View.GONE);

                showAnswerButtons();
                videoView.play(localPath, false);
                scheduleAdCheck();

                // The apply button shows the applied state and ignores taps when this entity is
                // already the one set.
                if (resource.isSetting()) {
                    tv_set.setText(R.string.ly_apply_success);
                    tv_set.setBackgroundResource(R.drawable.shape_bg_oranger_);
                    tv_set.setClickable(false);
                } else {
                    tv_set.setText(R.string.ly_apply);
                    tv_set.setBackgroundResource(R.drawable.shape_bg_oranger);
                    tv_set.setClickable(true);
                }
            }
        }

        // These run in every case, including when no resource was passed.
        rlCall.setBackground(null);
        tvMessage.setVisibility(View.GONE);
    }

    @Override
    public void initListener(View v) {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        tool_back.setOnClickListener(view -> onCloseClick(view));
        iv_person.setOnClickListener(view -> requestContactPermission(view));

        tv_down.setOnClickListener(view -> startVideoLoading(view));
    }

    private void startVideoLoading(View view) {
        // The loading dialog is dismissed after a fixed 500 ms on this thread's looper, whatever
        // the download is doing by then.
        loadingDialog.show();
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(this::hideLoadingView, 500);

        // Swaps the download button for the progress bar and loading text before the request
        // starts.
        tv_down.setVisibility(View.GONE);
        view_bar_down.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.VISIBLE);
        String resource_video_url = resource.getResource_video_url();
        try {
            downloadVideo(resource_video_url);
        } catch (Exception e) {
            e.printStackTrace();
            // The download did not start: bring the download button back so it can be tapped again.
            tv_down.setVisibility(View.VISIBLE);
            view_bar_down.setVisibility(View.GONE);
            tv_loading.setVisibility(View.GONE);
        }
    }

    private void requestContactPermission(View view) {
        // Both contact permissions are requested together; a grant opens PersonActivity with
        // request code 100, and a denial shows a toast one second later.
        PermissionRequester.getInstance().request(activity, new String[]{Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS}, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                Bundle bundle = new Bundle();
                // The key is spelled "postion" and PersonActivity must read it under that exact
                // spelling.
                bundle.putInt("postion", position);
                // Video details go along only when a resource is present, with TYPE set to 1.
                if (resource != null) {
                    bundle.putInt("TYPE", 1);
                    bundle.putString("VIDEO_URL", resource.getResource_video_url());
                    bundle.putString("path", localPath);
                }
                // A zero delay still posts the launch to the end of the current thread's message
                // queue instead of starting the activity inside the permission callback.
                new Handler().postDelayed(() -> openContacts(bundle), 0);
            }

            @Override
            public void onDenied() {
                new Handler().postDelayed(() -> showFailMessage(), 1000);
            }

            private void showFailMessage() {
                ToastUtils.showShortToast(context, getResources().getString(R.string.ly_permission_request_fail));
            }

            private void openContacts(Bundle bundle) {
                Intent intent = new Intent(DisplayActivity.this, PersonActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PersonActivity returning 1 on request code 100 closes this screen too; any other result
        // keeps it open.
        if (100 == requestCode) {
            if (1 == resultCode) {
                finish();
            }
        }
    }

    private void downloadVideo(String videoUrl) {
        // The file is named after the text following the URL's last '/', so ".../themes/rain.mp4"
        // is saved as "rain.mp4" in getFilesDir(), and tag(this) files the request under this
        // activity. A null URL throws here, and startVideoLoading catches it.
        OkGo.<File>get(videoUrl).tag(this)
                .execute(new FileCallback(getFilesDir().getPath(), videoUrl.substring(videoUrl.lastIndexOf('/') + 1)) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        // The progress below works like this: with totalSize 1,000,000 the bar
                        // stays at 100,000 until currentSize passes that, and then it follows
                        // currentSize.
                        super.downloadProgress(progress);
                        // The bar's max follows totalSize on each update, so the bar rescales if it
                        // changes mid-download.
                        view_bar_down.setMax((int) progress.totalSize);
                        // show at least a tenth of the bar while downloading
                        view_bar_down.setProgress((int) (progress.currentSize < progress.totalSize / 10
                                ? progress.totalSize / 10
                                : progress.currentSize));

                        // Once currentSize reaches totalSize the download counts as finished and the
                        // answer controls come back, before the file result arrives.
                        if (progress.currentSize >= progress.totalSize) {
                            view_bar_down.setVisibility(View.GONE);
                            tv_loading.setVisibility(View.GONE);
                            ll_plan.setVisibility(View.VISIBLE);
                            iv_reject.setVisibility(View.VISIBLE);
                            iv_answer.setVisibility(View.VISIBLE);
                            iv_answer.setAnimation(AnimationFactory.createShakeAnimation(true));
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> result) {
                        videoView.setVisibility(View.VISIBLE);
                        iv_theme_bg.setVisibility(View.GONE);

                        String path = result.body().getPath();
                        if (resource != null) {
                            resource.setLocationPath(path);
                            DataManager.getInstance().getResourceDao().update(resource);
                        }
                        // Kept in step with the entity so the contact screen is given the
                        // downloaded file.
                        DisplayActivity.this.localPath = path;

                        // Playback, the result and the ad check are skipped when the callback
                        // arrives after the activity is destroyed.
                        if (!isDestroyed()) {
                            videoView.play(path, false);
                            // Result 1 tells the caller that a download finished; applying later
                            // replaces it with 2.
                            DisplayActivity.this.setResult(1);
                            scheduleAdCheck();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ly_display);
        // The setup dialog is only created while a permission is missing; when it is null,
        // onApplyClick applies without any setup check.
        if (!DeviceUtil.hasAllPermissions(this)) {
            setupDialog = new PermissionGuide(this);
            setupDialog.setGuideListener(new PermissionGuide.GuideListener() {
                @Override
                public void onGuideShown() {
                    // view_bg is shown for as long as the guide is up and hidden again when the
                    // guide is dismissed.
                    findViewById(R.id.view_bg).setVisibility(View.VISIBLE);
                }

                @Override
                public void onGuideDismissed() {
                    findViewById(R.id.view_bg).setVisibility(View.GONE);
                }
            });
        }

        Log.i("xh", String.valueOf(MainActivity.mainAd != null && MainActivity.mainAd.isLoaded()));

        // Shows the home interstitial when it reports ready.
        if (MainActivity.mainAd != null && MainActivity.mainAd.isLoaded()) {
            MainActivity.mainAd.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes playback each time the activity becomes visible again; onPause pauses it.
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks permissions each time the screen returns to the foreground while the guide is
        // still showing.
        if (setupDialog != null && setupDialog.isDialogShowing()) {
            setupDialog.checkPermissions();
        }
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        if (hasResource) {
            hasResource = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Suspends the player after super.onDestroy; onSuccess checks isDestroyed before it
            // plays anything.
            videoView.suspend();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Tells MainActivity.onResume to refresh once; that activity clears the flag.
            AppConfig.previewClosed = true;
            // Returning false skips the default back handling after finish has been called.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 关闭
    private void onCloseClick(View view) {
        AppConfig.previewClosed = true;
        finish();
    }

    // 应用
    private void onApplyClick(View view) {
        // With no dialog (all permissions granted) apply at once; otherwise only when
        // checkPermissions reports they are all granted.
        if (setupDialog == null || setupDialog.checkPermissions()) {
            applyWallpaperSetting();
            // Read and cleared by MainActivity.onResume to show the rate dialog and an
            // interstitial.
            AppConfig.themeApplied = true;
            finish();
            // Stored under "isApply"; the write still runs because finish only schedules the
            // close.
            BoolPrefsUtil.putBoolean(this, "isApply", true);
        }
    }

    /**
     * 应用情景
     */
    private void applyWallpaperSetting() {
        // The button switches to its applied, untappable state at once, before the background save
        // runs.
        tv_set.setText(R.string.ly_apply_success);
        tv_set.setBackgroundResource(R.drawable.shape_bg_oranger_);
        tv_set.setClickable(false);
        
        // With no resource, an empty path is stored under "all_path" and nothing is saved in the
        // background.
        String path = "";
        if (resource != null) {
            path = resource.getLocationPath();
            resource.setSetting(true);
            // Runs on a fresh single-thread executor each time the user applies a video; shutdown
            // lets its thread end once the save has run.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(this::saveSelectedResource);
            executor.shutdown();
        }
        AdCallTracker.putString(context, "all_path", path);
        setResult(2);
    }

    private void showAnswerButtons() {
        // Any exception while showing the controls is logged and ignored.
        try {
            iv_reject.setVisibility(View.VISIBLE);
            iv_answer.setVisibility(View.VISIBLE);
            iv_answer.setAnimation(AnimationFactory.createShakeAnimation(true));
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    private void hideLoadingView() {
        loadingDialog.dismiss();
    }

    private void scheduleAdCheck() {
        AdController adManager = AdController.getInstance(context);
        // The flag is read and set on the object returned by AdController.getInstance; once it is
        // set, later calls post nothing until something clears it.
        if (!adManager.checked) {
            new Handler().postDelayed(this::checkDestroyed, 3000);
            adManager.checked = true;
        }
    }

    private void checkDestroyed() {
        if (isDestroyed()) {
        }
    }

    private void saveSelectedResource() {
        // Runs on the executor thread started in applyWallpaperSetting and reads the entity's
        // video URL there.
        VideoCacheUtil.selectResource(resource.getResource_video_url());
    }
}
