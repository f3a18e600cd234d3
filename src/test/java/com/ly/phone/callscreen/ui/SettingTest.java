/*
 * Drives the settings screen the way a user reaches it. Most tests build MainActivity, click its
 * settings button and take the started SettingActivity from TestSupport.next, then click rows and
 * check stored preferences, started intents, finishing state or the web page that opens. Two tests
 * build WebActivity straight from an intent, to reach page history and the html case without going
 * through a row. TestSupport.resetStatics runs before every test, so each starts from the state it
 * sets up and not from whatever an earlier test left.
 */
package com.ly.phone.callscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.ui.activity.SettingActivity;
import com.ly.phone.callscreen.ui.activity.StartloadingActivity;
import com.ly.phone.callscreen.ui.activity.WebActivity;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.widget.ProgressWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ThemeServer;

import java.util.List;

/** Settings from MainActivity's button: LED switch, share, rate, policy page, back and more. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * The same application context the activities use, so preferences written or read through
     * AdCallTracker here are the ones the screens see.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    /** Builds the activity the last click started, and checks it is the one expected. */
    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() has taken MainActivity through create, start and resume, so its views exist and
        // the click starts the next activity.
        main.findViewById(R.id.ll_setting).performClick();
        return TestSupport.next(SettingActivity.class);
    }

    @Test
    public void settingsButtonOpensSettingsAndSwitchingOnStoresLedFlashAndFlashes() throws Exception {
        // The returned list grows with every torch state the app sets through the camera service,
        // in order, so the flash pattern can be checked after it has run.
        List<Boolean> torch = TestSupport.recordTorch(app);

        SettingActivity settings = openSettings();
        // With no all_path stored, the video falls back to a raw resource of the app's own
        // package, addressed by its numeric id.
        assertEquals("android.resource://" + app.getPackageName() + "/2131427328", videoOf(settings));
        // Nothing is stored yet, so this click turns the switch on and saves that state.
        settings.findViewById(R.id.led_switch).performClick();
        assertTrue(AdCallTracker.getBoolean(app, "led_flash_switch"));
        int seen;
        do { // the test flash runs on its own thread: wait until it has stopped switching
            seen = torch.size();
            Thread.sleep(300);
        } while (seen == 0 || torch.size() != seen);
        // The first recorded state is on, and the torch of camera "0" ends off, so the test flash
        // does not leave it lit.
        assertTrue(torch.get(0));
        assertFalse(shadowOf(app.getSystemService(CameraManager.class)).getTorchMode("0"));
    }

    private static String videoOf(SettingActivity settings) {
        // Reads the URI the activity gave its VideoView, as the Robolectric shadow recorded it.
        return shadowOf((VideoView) settings.findViewById(R.id.video_view)).getVideoURIString();
    }

    @Test
    public void switchShowsStoredStateAndVideoPlaysAppliedTheme() {
        // Both values are stored before openSettings, so the activity reads them while it is
        // created.
        AdCallTracker.putBoolean(app, "led_flash_switch", true);
        AdCallTracker.putString(app, "all_path", "/data/theme.mp4");
        SettingActivity settings = openSettings();
        // A stored path replaces the built-in video.
        assertEquals("/data/theme.mp4", videoOf(settings));
        // The switch shows the stored on state, so one click turns it off.
        settings.findViewById(R.id.led_switch).performClick();
        assertFalse(AdCallTracker.getBoolean(app, "led_flash_switch"));
    }

    @Test
    public void shareRateBackAndMore() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_share).performClick();
        // Share goes out wrapped in a chooser; the actual send intent is the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.ly_share_app_content), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.rl_rate).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a store details page for this package's id.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        settings.findViewById(R.id.rl_more).performClick();
        // More only finishes the screen. Because the first instance is already finishing, a fresh
        // one is opened to test the back button.
        assertTrue(settings.isFinishing());
        SettingActivity again = openSettings();
        again.findViewById(R.id.ll_back).performClick();
        assertTrue(again.isFinishing());
    }

    private static WebView webOf(WebActivity web) {
        // The web view is found as the first child of fl_content and not by an id of its own.
        return (WebView) ((ViewGroup) web.findViewById(R.id.fl_content)).getChildAt(0);
    }

    @Test
    public void policyRowOpensPageWithTitleAndBarFollowsProgress() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_policy).performClick();
        WebActivity web = TestSupport.next(WebActivity.class);
        ProgressWebView page = (ProgressWebView) webOf(web);
        assertEquals("https://policy.example/privacy", shadowOf(page).getLastLoadedUrl());
        // Mixed content is never allowed on the policy page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_title).getVisibility());
        assertEquals(web.getString(R.string.ly_policy), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        // The progress and title callbacks are driven by hand on the registered chrome client, not
        // by loading a real page.
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        // Below 100 the bar is shown with the given value; at 100 it is hidden.
        assertEquals(40, page.progressBar.getProgress());
        chrome.onProgressChanged(page, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        // A page title that is part of the URL keeps the given title; a real one replaces it.
        chrome.onReceivedTitle(page, "policy.example");
        assertEquals(web.getString(R.string.ly_policy), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        chrome.onReceivedTitle(page, "Privacy");
        assertEquals("Privacy", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void backStepsThroughPageHistoryBeforeClosing() {
        // Built directly with title and url extras, so no settings row is involved.
        Intent intent = new Intent(app, WebActivity.class).putExtra("title", "T").putExtra("url", "https://a.example/1");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = webOf(web);
        // Three history entries are pushed, so the current page is the third.
        for (String url : new String[]{"https://a.example/1", "https://a.example/2", "https://a.example/3"}) {
            shadowOf(page).pushEntryToHistory(url);
        }
        // The hardware back key steps one entry back, to the second page.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://a.example/2", page.getUrl());
        // The iv_web button steps back the same way while there is an earlier entry.
        web.findViewById(R.id.iv_web).performClick();
        assertEquals("https://a.example/1", page.getUrl());
        assertFalse(web.isFinishing());
        // With no earlier entry left, the same button finishes the activity.
        web.findViewById(R.id.iv_web).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void splashPolicyLinkOpensPageAndTitleOneHidesTitleBar() throws Exception {
        // The splash contacts the server during setup. The finally block stops the server even
        // when an assertion fails.
        ThemeServer server = TestSupport.startServer();
        try {
            StartloadingActivity splash = Robolectric.buildActivity(StartloadingActivity.class).setup().get();
            // tv_click is the splash's policy link; it opens WebActivity with the title bar shown.
            splash.findViewById(R.id.tv_click).performClick();
            WebActivity web = TestSupport.next(WebActivity.class);
            assertEquals(View.VISIBLE, web.findViewById(R.id.rl_title).getVisibility());
            assertEquals("https://shimo.im/docs/PRIVACY_POLICY_DOC_ID", shadowOf((WebView) webOf(web)).getLastLoadedUrl());
        } finally {
            TestSupport.stopServer(server);
        }
        // A title of "1" hides the title bar, and the html extra is loaded as data with a base URL
        // instead of as an address.
        Intent intent = new Intent(app, WebActivity.class).putExtra("title", "1").putExtra("html", "<p>x</p>");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.rl_title).getVisibility());
        assertEquals("<p>x</p>", shadowOf(webOf(web)).getLastLoadDataWithBaseURL().data);
    }
}
