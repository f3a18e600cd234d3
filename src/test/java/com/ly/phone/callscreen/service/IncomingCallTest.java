/*
 * Drives whole incoming calls in a Robolectric app configured as the ":keeplive" process. Each
 * step sets a call state on the shadow TelephonyManager, broadcasts PHONE_STATE, and idles the
 * main looper so the app's receivers run. A stub contacts provider, registered under the contacts
 * authority, answers phone lookups. store seeds the app's table of per-contact themes. overlay
 * starts the service a ring asked for and finds its IncomingCallView among the shadow window
 * manager's views. screen advances the looper clock so the delayed full-screen activity starts,
 * and the assertions read names, numbers and video paths from views and intent extras.
 */
package com.ly.phone.callscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.KeepLiveProcessApplication;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.ui.activity.IncomingActivity;
import com.ly.phone.callscreen.ui.activity.MissActivity;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.VideoCacheUtil;
import com.ly.phone.callscreen.widget.IncomingCallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** A call from ringing to its end, as the phone-state broadcast drives it in ":keeplive". */
@RunWith(RobolectricTestRunner.class)
@Config(application = KeepLiveProcessApplication.class)
public class IncomingCallTest {
    /**
     * Serves as the incoming number and also as the tail of the only lookup path the stub provider
     * answers.
     */
    private static final String NUMBER = "5551234";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the last overlay service built by overlay(), kept so later steps can check it
     * stopped itself or destroy it; it stays null in tests that never call overlay.
     */
    private ServiceController<IncomingWindow> window;

    /** The contacts provider: the phone-lookup filter knows NUMBER as {@link #name}. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; setUp clears it, so every
         * lookup finds nothing until a test sets a name.
         */
        static String name;

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] args, String order) {
            // MatrixCursor.addRow throws unless the row has one value per projection column, so
            // the row below fits only a four-column lookup.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a path ending in exactly NUMBER matches, so a number such as "+15559999" gets
            // an empty cursor and the app must fall back to stored names.
            if (name != null && uri.getPath().equals("/phone_lookup/" + NUMBER)) {
                cursor.addRow(new Object[]{7, NUMBER, name, null});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the provider is registered so singletons from an earlier test, which
        // Robolectric keeps, hold no stale context.
        TestSupport.resetStatics();
        Contacts.name = null;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the contacts' themes as the contacts screen does. */
    private static void store(PhoneDto... contacts) {
        // Deletes first so only the given contacts are stored, whatever an earlier call in the
        // same test left.
        DataManager.getInstance().getPhoneDao().deleteAll();
        DataManager.getInstance().getPhoneDao().insertAll(Arrays.asList(contacts));
        VideoCacheUtil.cacheContacts();
    }

    /** The system's side: the call state changes and PHONE_STATE goes out. */
    private void phoneState(int state, String extraState, String number) {
        // The shadow call state is set before the broadcast, so a receiver that queries
        // TelephonyManager sees the same state as the extras.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState).putExtra("incoming_number", number));
        idle();
    }

    private void ring(String number) {
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    private void end() {
        // An idle state carries no number, so null is passed for both the shadow state and the
        // extra.
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the overlay service the ring asked for, as the system would, and returns its view. */
    private IncomingCallView overlay() {
        // getNextStartedService pops the oldest recorded start, so this consumes the ring's
        // request and checks it targets IncomingWindow.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IncomingWindow.class.getName(), started.getComponent().getClassName());
        // Flags 0 and startId 1 stand in for the system's first start of the service with the
        // ring's own intent.
        window = Robolectric.buildService(IncomingWindow.class, started).create().startCommand(0, 1);
        idle();
        // get(0) throws if no IncomingCallView was added, which fails the test at the point the
        // overlay was expected.
        return shownViews().get(0);
    }

    private List<IncomingCallView> shownViews() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<IncomingCallView> views = new ArrayList<>();
        // Other windows the app adds are skipped; only call views count, so an empty list means
        // the overlay was removed.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof IncomingCallView) views.add((IncomingCallView) v);
        }
        return views;
    }

    /** The full-screen activity, once its delay has passed. */
    private IncomingActivity screen() {
        // Moves the paused main looper clock 800 ms ahead so the posted, delayed start of the
        // activity runs before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return Robolectric.buildActivity(IncomingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String video(View callView) {
        // The shadow VideoView reports the URI string the view was given, so the stored path can
        // be compared as text.
        return shadowOf((VideoView) callView.findViewById(R.id.view_video)).getVideoURIString();
    }

    @Test
    public void ringShowsThemeForStoredContactAndUnansweredEndShowsMissedCall() {
        // The stored number has a space ("555 1234"), yet it must match the incoming "5551234".
        store(new PhoneDto(1L, "Ann", "555 1234", "A", true, "/files/ann.mp4"));
        Contacts.name = "Ann Lee";

        ring(NUMBER);
        // Any "INCOMMING_CALL" broadcast the ring sends must be limited to the app's own package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("INCOMMING_CALL".equals(sent.getAction())) assertEquals(app.getPackageName(), sent.getPackage());
        }
        IncomingCallView overlay = overlay();
        assertEquals("Ann Lee", text(overlay, R.id.call_incoming_name));
        assertEquals(NUMBER, text(overlay, R.id.tv_number));
        assertEquals("/files/ann.mp4", video(overlay));
        // Only the overlay appears at first; the full-screen activity has not started until
        // screen() moves the clock on.
        assertNull(shadowOf(app).getNextStartedActivity());
        IncomingActivity screen = screen();
        View shown = screen.findViewById(R.id.call_incoming_name).getRootView();
        assertEquals("Ann Lee", text(shown, R.id.call_incoming_name));
        assertEquals(NUMBER, text(shown, R.id.tv_number));
        // The video path reaches the activity as the "call_bg_video_path" extra rather than
        // through the overlay.
        assertEquals("/files/ann.mp4", screen.getIntent().getStringExtra("call_bg_video_path"));

        end();
        // The idle broadcast finishes the activity and makes the overlay service stop itself;
        // destroy then removes its view.
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
        window.destroy();
        assertTrue(shownViews().isEmpty());
        // The missed-call screen is delayed; nothing starts at once, and after 500 ms of looper
        // time it does.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View miss = Robolectric.buildActivity(MissActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        assertEquals(NUMBER, text(miss, R.id.tv_miss_number));
        assertEquals("Missed call", text(miss, R.id.tv_miss_state));
        // Patterns are used because the ring length and clock time come from the real clock in
        // this test.
        assertTrue(text(miss, R.id.tv_miss_detail).matches("Rang for \\d+ s"));
        assertTrue(text(miss, R.id.tv_time).matches("\\d+:\\d\\d [AP]M"));
    }

    // Name: the contacts provider, else the first stored name for the number; video: the first
    // stored path for the number, else all_path. Stored numbers match without their spaces, also
    // inside a longer incoming number.
    @Test
    public void nameAndVideoComeFromContactsThenStoreThenAllPath() {
        // The first two rows share "555 1234": the first gives the stored name, while its empty
        // path is passed over for the second row's video. The third row has no path, so its calls
        // fall back to all_path.
        store(new PhoneDto(1L, "Ann", "555 1234", "A", true, ""),
                new PhoneDto(2L, "Bob", "555 1234", "B", true, "/files/bob.mp4"),
                new PhoneDto(3L, "Cat", "555 9999", "C", true, ""));
        // all_path is read through AdCallTracker's preferences, the same store led_flash_switch
        // uses below.
        AdCallTracker.putString(app, "all_path", "/files/all.mp4");
        // Row two traced: no provider name, and "5551234" matches "555 1234" once spaces go,
        // giving the first row's name and the second row's path. Row three: "+15559999" contains
        // "5559999", giving its name and, with no stored path, all_path.
        String[][] cases = {
                // contacts provider name, incoming number -> name, video
                {"Ann Lee", NUMBER, "Ann Lee", "/files/bob.mp4"},
                {null, NUMBER, "Ann", "/files/bob.mp4"},
                {null, "+15559999", "Cat", "/files/all.mp4"},
        };
        for (String[] c : cases) {
            Contacts.name = c[0];
            ring(c[1]);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(c[1], started.getStringExtra("incoming_number"));
            assertEquals(c[2], started.getStringExtra("call_name"));
            assertEquals(c[3], started.getStringExtra("call_bg_video_path"));
            // Each case ends its call, because a ring before the end is ignored (see the next
            // test).
            end();
        }

        // With all_path empty and a number nothing stores, the overlay shows "Unknown" and hides
        // the video view.
        AdCallTracker.putString(app, "all_path", "");
        ring("5550000");
        IncomingCallView unknown = overlay();
        assertEquals("Unknown", text(unknown, R.id.call_incoming_name));
        assertEquals("5550000", text(unknown, R.id.tv_number));
        assertEquals(View.GONE, unknown.findViewById(R.id.view_video).getVisibility());
    }

    // Only one call at a time: a ring before off-hook or end starts nothing, and the overlay
    // keeps its first caller; off-hook closes the overlay and lets the next ring through.
    @Test
    public void secondRingBeforeResetShowsNothingNew() {
        ring(NUMBER);
        overlay();
        ring("5550000");
        // The second ring requests no new service start.
        assertNull(shadowOf(app).getNextStartedService());
        // Even a direct start command carrying another number leaves one call view, and the screen
        // still shows the first caller.
        window.withIntent(new Intent().putExtra("incoming_number", "5550000")).startCommand(0, 2);
        idle();
        assertEquals(1, shownViews().size());
        IncomingActivity screen = screen();
        assertEquals(NUMBER, screen.getIntent().getStringExtra("incoming_number"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Off-hook stops the overlay, sends the full-screen activity's task back, and clears the
        // one-call state, so the next ring starts the service again.
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        ring("5550000");
        assertEquals("5550000", shadowOf(app).getNextStartedService().getStringExtra("incoming_number"));
    }

    // The torch goes on and off while ringing when led_flash_switch is on, and stays off once the
    // call is off-hook; with the switch off it is never touched.
    @Test
    public void ledFlashesWhileRingingOnlyWhenSwitchedOn() throws Exception {
        // Registers a back camera with a flash and a callback that appends each torch change, so
        // the list is filled from the camera thread.
        List<Boolean> torch = TestSupport.recordTorch(app);

        ring(NUMBER);
        end();
        Thread.sleep(200);
        // With the switch at its default, 200 ms after a ring and end the torch has not changed
        // once.
        assertTrue(torch.isEmpty());

        AdCallTracker.putBoolean(app, "led_flash_switch", true);
        ring(NUMBER);
        // Waits for one full blink: an off, then a later on, so the flashing is seen to repeat
        // rather than merely switch on.
        TestSupport.waitFor(() -> torch.indexOf(false) >= 0 && torch.lastIndexOf(true) > torch.indexOf(false));
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // Gives the flashing loop time to stop; the next 100 ms must then add no event, and the
        // torch must be left off.
        Thread.sleep(300);
        int events = torch.size();
        Thread.sleep(100);
        assertEquals(events, torch.size());
        assertFalse(shadowOf(app.getSystemService(CameraManager.class)).getTorchMode("0"));
    }

    private List<Integer> mediaButtonKeys() {
        List<Integer> keys = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())) {
                KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Encodes each key as action * 1000 + key code: ACTION_DOWN (0) with
                // KEYCODE_HEADSETHOOK (79) gives 79, and ACTION_UP (1) gives 1079.
                keys.add(key.getAction() * 1000 + key.getKeyCode());
            }
        }
        return keys;
    }

    // Answer: with notification access the headset key goes to the telecom media session;
    // without it the telephony reflection fails and the key goes out as ordered broadcasts.
    // Reject: the reflection fails and nothing else is tried. Either way the screens close
    // and the end opens no missed-call screen.
    @Test
    public void answerAndRejectGoThroughCallHelper() {
        ring(NUMBER);
        IncomingCallView shown = overlay();
        screen();
        shown.findViewById(R.id.iv_answer).performClick();
        // Without notification access, answering sends a headset-hook down then up as media-button
        // broadcasts and stops the overlay.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HEADSETHOOK, 1000 + KeyEvent.KEYCODE_HEADSETHOOK), mediaButtonKeys());
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
        end();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // An answered call opens no missed-call screen even after the delay that shows one for an
        // unanswered call.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Cleared so the reject and session cases see only their own broadcasts.
        shadowOf(app).clearBroadcastIntents();

        ring(NUMBER);
        IncomingActivity screen = screen();
        screen.findViewById(R.id.iv_reject).performClick();
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        // Rejecting sends no media-button key at all; the task just moves to the back.
        assertTrue(mediaButtonKeys().isEmpty());
        end();
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedActivity());

        List<Integer> keys = new ArrayList<>();
        // A proxy session controller records every sendMediaButton key; Object methods such as
        // equals and hashCode go to the list so the proxy behaves as an ordinary object.
        Object session = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ISessionController.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(keys, args);
                    if (method.getName().equals("sendMediaButton")) {
                        // The key event is the second argument of sendMediaButton in this
                        // interface.
                        KeyEvent key = (KeyEvent) args[1];
                        keys.add(key.getAction() * 1000 + key.getKeyCode());
                    }
                    return true;
                });
        MediaController controller = new MediaController(app, new MediaSession.Token(0, (ISessionController) session));
        // The package name makes this controller look like the telecom service's session among the
        // active controllers.
        shadowOf(controller).setPackageName("com.android.server.telecom");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
        // Listing the app's listener in enabled_notification_listeners grants the notification
        // access that reading other apps' sessions needs.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, DummyNotificationListenerService.class).flattenToString());
        ring(NUMBER);
        screen().findViewById(R.id.iv_answer).performClick();
        idle();
        // With access, both key events go to the session and none are broadcast.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HEADSETHOOK, 1000 + KeyEvent.KEYCODE_HEADSETHOOK), keys);
        assertTrue(mediaButtonKeys().isEmpty());
    }

    // The missed-call texts, split at the format's comma; call back dials the number, or opens
    // the call button when no dialer answers; SMS opens the messaging app with the missed-call text.
    @Test
    public void missedCallShowsTextsAndCallsBackOrTexts() {
        Calendar at = Calendar.getInstance();
        // A fixed afternoon time, 15:07, so the 12-hour text can be checked exactly.
        at.set(2030, 0, 2, 15, 7, 0);
        Intent missed = new Intent(app, MissActivity.class).putExtra("incoming_number", NUMBER)
                .putExtra("call_time", at.getTimeInMillis()).putExtra("call_end_time", at.getTimeInMillis() + 95000);
        ActivityController<MissActivity> controller = Robolectric.buildActivity(MissActivity.class, missed).setup();
        View miss = controller.get().getWindow().getDecorView();
        assertEquals("Rang for 95 s", text(miss, R.id.tv_miss_detail));
        assertEquals("3:07 PM", text(miss, R.id.tv_time));
        at.set(Calendar.HOUR_OF_DAY, 9);
        // newIntent reuses the same activity; 9:07 with a 4000 ms ring must replace every text,
        // giving "9:07 AM" and "Rang for 4 s".
        controller.newIntent(new Intent(missed).putExtra("incoming_number", "5550000")
                .putExtra("call_time", at.getTimeInMillis()).putExtra("call_end_time", at.getTimeInMillis() + 4000));
        assertEquals("5550000", text(miss, R.id.tv_miss_number));
        assertEquals("Rang for 4 s", text(miss, R.id.tv_miss_detail));
        assertEquals("9:07 AM", text(miss, R.id.tv_time));

        // Call back dials the number from the latest intent and finishes the screen.
        miss.findViewById(R.id.ll_callback).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550000", dial.getDataString());
        assertTrue(controller.get().isFinishing());

        // A fresh activity is built because the call-back click finished the first one.
        MissActivity texting = Robolectric.buildActivity(MissActivity.class, missed).setup().get();
        texting.findViewById(R.id.ll_sms).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + NUMBER, sms.getDataString());
        assertEquals(app.getString(R.string.ly_missing_call_sms), sms.getStringExtra("sms_body"));
        assertTrue(texting.isFinishing());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // only ACTION_CALL_BUTTON is registered, so the dial fails and the click falls back to the
        // call button with no data.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL_BUTTON), new ResolveInfo());
        Robolectric.buildActivity(MissActivity.class, missed).setup().get().findViewById(R.id.ll_callback).performClick();
        Intent button = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL_BUTTON, button.getAction());
        assertNull(button.getData());
    }
}
