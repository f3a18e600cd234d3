/*
 * Follows a grid tap into the DisplayActivity preview and back. A preview can be opened straight
 * from an intent, or through openGrid and tap: openGrid seeds the store and runs the splash, and
 * tap opens the card's activity for a result while MainActivity is paused and stopped. backToGrid
 * then delivers the preview's result code to that request and resumes the grid. The fields main,
 * opened, preview and display hold that chain, so tap must run after openGrid, and backToGrid
 * after tap. The tests check downloading, applying with result codes 1 and 2, the rate dialog,
 * permission gating, close flags and the person screen.
 */
package com.ly.phone.callscreen.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.start.MainProcessApplication;
import com.ly.phone.callscreen.ui.activity.DisplayActivity;
import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.ui.activity.PersonActivity;
import com.ly.phone.callscreen.ui.activity.StartloadingActivity;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.util.BoolPrefsUtil;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.widget.RateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ThemeServer;

/** A tap in the grid opens the preview, which downloads, applies and hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class ThemePreviewTest {
    private static final String AMBER = "5a3c92d8e6b014";
    private static final String RED = "2b9d61e0a4c835";
    private final Application app = RuntimeEnvironment.getApplication();
    private ThemeServer server;
    /**
     * Set by openGrid and read by cell, tap and backToGrid.
     */
    private ActivityController<MainActivity> main;
    /**
     * Kept by tap, so backToGrid can answer the same request.
     */
    private ShadowActivity.IntentForResult opened;
    private ActivityController<DisplayActivity> preview;
    private DisplayActivity display;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Stored themes: id, local path (null: not downloaded), applied. */
    private static ResourceEntity stored(String id, String path, boolean applied) {
        // Only id, path and applied are set; the splash merge fills in the name and the other
        // fields from the server's list.
        ResourceEntity entity = new ResourceEntity();
        entity.setResource_id(id);
        entity.setLocationPath(path);
        entity.setSetting(applied);
        return entity;
    }

    /** The start path: the splash merges the server's list with the stored themes, then the grid. */
    private void openGrid(ResourceEntity... themes) throws Exception {
        List<ResourceEntity> rows = new ArrayList<>(List.of(themes));
        // Rows are stored before the splash starts, so its merge sees them.
        DataManager.getInstance().getResourceDao().insertAll(rows);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(StartloadingActivity.class, launch).setup();
        // Waits until a row that only the server's list provides is stored, which shows the merge
        // has been written.
        TestSupport.waitFor(() -> row("6d8b14f7a2e903") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // MainActivity is built from the intent the splash started, so it receives the merged
        // list.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ResourceEntity row(String id) {
        for (ResourceEntity entity : DataManager.getInstance().getResourceDao().loadAll()) {
            if (id.equals(entity.getResource_id())) return entity;
        }
        return null;
    }

    private View cell(String name) {
        ViewGroup grid = main.get().findViewById(R.id.rl_theme);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_name);
            // getText returns a CharSequence, so contentEquals compares it with the name.
            if (name.contentEquals(label.getText())) return grid.getChildAt(i);
        }
        throw new AssertionError(name + " not in the grid");
    }

    private DisplayActivity tap(String name) {
        cell(name).findViewById(R.id.view_card).performClick();
        // The card starts the preview for a result; the request is kept for backToGrid.
        opened = shadowOf(main.get()).getNextStartedActivityForResult();
        // MainActivity is paused and stopped as it would be when the preview covers it, so
        // backToGrid can restart and resume it.
        main.pause().stop();
        preview = Robolectric.buildActivity(DisplayActivity.class, opened.intent).setup();
        display = preview.get();
        shadowOf(Looper.getMainLooper()).idle();
        return display;
    }

    /** The preview has finished: its result goes to the grid's request and MainActivity resumes. */
    private void backToGrid() {
        assertTrue(display.isFinishing());
        // Delivers the result code the preview set to the grid's pending request, matched by the
        // original intent.
        shadowOf(main.get()).receiveResult(opened.intent, shadowOf(display).getResultCode(), null);
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantAll() {
        // The phone and contact permissions, plus a notification-listener entry for this package,
        // make the preview's apply checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.Listener");
    }

    private int shown(int id) {
        return display.findViewById(id).getVisibility();
    }

    private String videoOf(View view) {
        return shadowOf((VideoView) view.findViewById(R.id.view_video)).getVideoURIString();
    }

    @Test
    public void previewOpensWhileTheHomeAdIsNotCreated() {
        // With the home ad not created, the preview still opens and shows ll_plan.
        MainActivity.mainAd = null;
        display = Robolectric.buildActivity(DisplayActivity.class, new Intent(app, DisplayActivity.class)
                .putExtra("path", stored(AMBER, "amber.mp4", false))).setup().get();
        assertEquals(View.VISIBLE, display.findViewById(R.id.ll_plan).getVisibility());
    }

    @Test
    public void videoThatFailsBeforePreparingIsRetriedOnlyOnce() {
        display = Robolectric.buildActivity(DisplayActivity.class, new Intent(app, DisplayActivity.class)
                .putExtra("path", stored(AMBER, "missing.mp4", false))).setup().get();
        int[] prepares = {0};
        // A player that ignores data sources and counts prepareAsync calls, so retries can be
        // counted without real media.
        MediaPlayer player = new MediaPlayer() {
            @Override public void setDataSource(Context context, Uri uri) { }
            @Override public void prepareAsync() { prepares[0]++; }
        };
        MediaPlayer.OnErrorListener onError = shadowOf((VideoView) display.findViewById(R.id.view_video)).getOnErrorListener();
        // Both errors are handled and return true, but only the first one prepares the player
        // again.
        assertTrue(onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertTrue(onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals(1, prepares[0]);
    }

    @Test
    public void downloadThenApply() throws Exception {
        grantAll();
        openGrid();
        TextView contact = cell("Amber Glow").findViewById(R.id.call_incoming_name);
        tap("Amber Glow");
        assertEquals(contact.getText(), ((TextView) display.findViewById(R.id.tv_name)).getText());
        // An undownloaded theme shows the download button and hides the answer button until the
        // video exists.
        assertEquals(View.VISIBLE, shown(R.id.tv_down));
        assertEquals(View.GONE, shown(R.id.iv_answer));
        TestSupport.waitFor(() -> ((ImageView) display.findViewById(R.id.iv_theme_bg)).getDrawable() != null);

        display.findViewById(R.id.tv_down).performClick();
        // Result code 1 marks a finished download; the file is written off the main thread.
        TestSupport.waitFor(() -> shadowOf(display).getResultCode() == 1);
        File video = new File(app.getFilesDir(), "amber_glow.mp4");
        // The saved file is as long as the server's media file, and its path is stored on the row.
        assertEquals(new File("stubs/server/data/media/amber_glow.mp4").length(), video.length());
        assertEquals(video.getPath(), row(AMBER).getLocationPath());
        assertEquals(View.VISIBLE, shown(R.id.view_video));
        assertEquals(video.getPath(), videoOf(display.getWindow().getDecorView()));
        ProgressBar bar = display.findViewById(R.id.view_bar_down);
        // The progress bar's maximum is the file length in bytes, and the bar ends full.
        assertEquals(video.length(), bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.VISIBLE, shown(R.id.ll_plan));
        assertEquals(View.VISIBLE, shown(R.id.iv_answer));

        display.findViewById(R.id.tv_set).performClick();
        // Apply sets result code 2 at once, while the store update arrives later.
        assertEquals(2, shadowOf(display).getResultCode());
        TestSupport.waitFor(() -> row(AMBER).isSetting());
        backToGrid();
        // Back in the grid, Amber's cell shows the selected mark and plays the downloaded file.
        assertEquals(View.VISIBLE, cell("Amber Glow").findViewById(R.id.iv_select).getVisibility());
        assertEquals(video.getPath(), videoOf(cell("Amber Glow")));
    }

    @Test
    public void applyOfDownloadedThemeStoresPathMarksOnlyItAndAsksForRatingUntilRated() throws Exception {
        grantAll();
        String path = new File(app.getFilesDir(), "amber.mp4").getPath();
        // RED is stored as applied, so applying Amber must unmark it.
        openGrid(stored(AMBER, path, false), stored(RED, "red.mp4", true));
        tap("Amber Glow");
        assertEquals(View.VISIBLE, shown(R.id.view_video));
        assertEquals(path, videoOf(display.getWindow().getDecorView()));
        // A downloaded theme opens with its video shown and the answer button animated.
        assertNotNull(display.findViewById(R.id.iv_answer).getAnimation());

        display.findViewById(R.id.tv_set).performClick();
        assertEquals(2, shadowOf(display).getResultCode());
        // Apply sets themeApplied, stores the path under all_path and sets isApply.
        assertTrue(AppConfig.themeApplied);
        assertEquals(path, AdCallTracker.getStringOrDefault(app, "all_path", ""));
        assertTrue(BoolPrefsUtil.getBoolean(app, "isApply", false));
        TestSupport.waitFor(() -> row(AMBER).isSetting() && !row(RED).isSetting());
        backToGrid();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back in the grid, MainActivity shows the rate dialog and clears themeApplied.
        assertFalse(AppConfig.themeApplied);
        assertEquals(View.GONE, cell("Red Pulse").findViewById(R.id.iv_select).getVisibility());

        ShadowDialog.getLatestDialog().dismiss();
        // Once isRate is stored, a later apply opens no new dialog, so the latest dialog is still
        // the one dismissed above.
        BoolPrefsUtil.putBoolean(app, "isRate", true);
        tap("Red Pulse").findViewById(R.id.tv_set).performClick();
        backToGrid();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void applyButtonReadsAppliedAndIsDisabledOnlyForTheAppliedTheme() throws Exception {
        grantAll();
        openGrid(stored(AMBER, "amber.mp4", true), stored(RED, "red.mp4", false));
        TextView button = tap("Amber Glow").findViewById(R.id.tv_set);
        // For the applied theme the button reads as applied and is not clickable.
        assertEquals(app.getString(R.string.ly_apply_success), button.getText().toString());
        assertFalse(button.isClickable());
        display.findViewById(R.id.tool_back).performClick();
        backToGrid();
        button = tap("Red Pulse").findViewById(R.id.tv_set);
        assertEquals(app.getString(R.string.ly_apply), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void missingPermissionsShowTheGuideAndHoldApplyUntilItsCheckPasses() throws Exception {
        openGrid(stored(AMBER, "amber.mp4", false));
        // Without the permissions, apply shows a guide dialog and the view_bg overlay, keeps the
        // preview open and stores no path.
        tap("Amber Glow").findViewById(R.id.tv_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, shown(R.id.view_bg));
        assertFalse(display.isFinishing());
        assertEquals("", AdCallTracker.getStringOrDefault(app, "all_path", ""));

        grantAll();
        // After the grant, the same button applies, sets code 2 and finishes.
        display.findViewById(R.id.tv_set).performClick();
        assertEquals(2, shadowOf(display).getResultCode());
        assertTrue(display.isFinishing());
    }

    @Test
    public void downloadThenCloseHandsResultOneAndBackOrCloseSetTheFlagMainActivityClears() throws Exception {
        grantAll();
        openGrid();
        tap("Amber Glow").findViewById(R.id.tv_down).performClick();
        TestSupport.waitFor(() -> shadowOf(display).getResultCode() == 1);
        // Closing with tool_back sets previewClosed, and MainActivity clears it on resume. No rate
        // dialog appears, because nothing was applied.
        display.findViewById(R.id.tool_back).performClick();
        assertTrue(AppConfig.previewClosed);
        backToGrid();
        assertFalse(AppConfig.previewClosed);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);

        tap("Amber Glow");
        assertEquals(View.VISIBLE, shown(R.id.view_video));
        // On reopening, the downloaded theme shows its video and hides the download button.
        assertEquals(View.GONE, shown(R.id.tv_down));
        // The back key returns false and sets the same flag as tool_back.
        assertFalse(display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(AppConfig.previewClosed);
        backToGrid();
        assertFalse(AppConfig.previewClosed);
    }

    @Test
    public void personButtonAsksForContactsThenOpensPersonActivityWhoseResultOneClosesThePreview() throws Exception {
        openGrid(stored(AMBER, "amber.mp4", false));
        tap("Amber Glow").findViewById(R.id.iv_person).performClick();
        // Without the grant, the person button requests both contacts permissions.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(display).getLastRequestedPermission().requestedPermissions);
        // The pause and resume, then a second of looper time, lead to the failure toast.
        preview.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(app.getString(R.string.ly_permission_request_fail),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());

        grantAll();
        display.findViewById(R.id.iv_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult person = shadowOf(display).getNextStartedActivityForResult();
        assertEquals(PersonActivity.class.getName(), person.intent.getComponent().getClassName());
        // PersonActivity is started for request 100 with TYPE 1, the row's video URL and local
        // path, and the grid position under the key "postion".
        assertEquals(100, person.requestCode);
        assertEquals(1, person.intent.getIntExtra("TYPE", 0));
        assertEquals(row(AMBER).getResource_video_url(), person.intent.getStringExtra("VIDEO_URL"));
        assertEquals("amber.mp4", person.intent.getStringExtra("path"));
        assertEquals(opened.intent.getIntExtra("position", -1), person.intent.getIntExtra("postion", -2));
        // Result code 0 from PersonActivity keeps the preview open, while code 1 finishes it.
        shadowOf(display).receiveResult(person.intent, 0, null);
        assertFalse(display.isFinishing());
        shadowOf(display).receiveResult(person.intent, 1, null);
        assertTrue(display.isFinishing());
    }
}
