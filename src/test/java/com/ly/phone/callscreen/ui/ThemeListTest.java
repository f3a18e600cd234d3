/*
 * Checks how the theme list from the server reaches the store and the grid. The tests cover the
 * splash merge, the offline path, remote-config list choice, pull-to-refresh, download reports and
 * install reports. Each test starts a fresh ThemeServer and resets statics; before the class, and
 * again after each test, the server address points at a closed port, so the app's own start sends
 * its install report nowhere. Helpers seed rows straight into the ResourceDao, run the splash
 * until it starts MainActivity, and render the grid as text, so stored order and cell text can be
 * compared as joined strings.
 */
package com.ly.phone.callscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.start.MainProcessApplication;
import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.ui.activity.StartloadingActivity;
import com.ly.phone.callscreen.util.AdController;
import com.ly.phone.callscreen.util.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.ThemeServer;

/** The theme list from the server: splash merge, offline path, grid, refresh, reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class ThemeListTest {
    /**
     * Theme ids as the server's catalogue uses them. ORIGINAL is the id of the built-in theme,
     * stored when nothing else is.
     */
    private static final String RED = "2b9d61e0a4c835", BLUE = "1c4e8a02d7f3b6", ORIGINAL = "15b9354312ac94";
    /** The catalogue's ids by key: "new" newest first, "other" most downloaded first. */
    private static final String NEW = "5a3c92d8e6b014 2b9d61e0a4c835 1c4e8a02d7f3b6 4e07f3b2c19a58 6d8b14f7a2e903";
    /**
     * The same five ids as NEW in a different order, so a grid built from OTHER proves the list
     * key changed, not the contents.
     */
    private static final String OTHER = "6d8b14f7a2e903 1c4e8a02d7f3b6 4e07f3b2c19a58 2b9d61e0a4c835 5a3c92d8e6b014";
    private final Application app = RuntimeEnvironment.getApplication();
    private ThemeServer server;

    /** The app's own start before each test sends its install report to a closed port. */
    @BeforeClass
    public static void noServerAtStart() throws Exception {
        // Set once for the class; tearDown sets it again because startServer changes the address
        // for each test.
        TestSupport.pointServerAtClosedPort();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
        // Restores the closed-port address, so the next test's application start reaches no
        // server.
        TestSupport.pointServerAtClosedPort();
    }

    private static void stored(String id, String path, boolean applied, boolean checked, String lock, String music) {
        // Stored rows get the name "stored <id>" and the count "1", so cell text shows whether a
        // row came from the store or from the server.
        ResourceEntity e = new ResourceEntity();
        e.setResource_id(id);
        e.setResource_name("stored " + id);
        e.setValue("1");
        e.setLocationPath(path);
        e.setSetting(applied);
        e.setCheck(checked);
        e.setIs_lock(lock);
        e.setIs_music(music);
        DataManager.getInstance().getResourceDao().insert(e);
    }

    private static List<ResourceEntity> table() {
        return DataManager.getInstance().getResourceDao().loadAll();
    }

    private static String ids(List<ResourceEntity> list) {
        // Joins ids in list order, so comparisons check ordering as well as membership.
        return list.stream().map(ResourceEntity::getResource_id).collect(Collectors.joining(" "));
    }

    /** The stored state of one theme: name, count, local path, applied, checked, lock, music. */
    private static String state(List<ResourceEntity> list, String id) {
        for (ResourceEntity e : list) {
            if (id.equals(e.getResource_id())) {
                // String.join writes a null field as "null". For example, a theme never downloaded
                // reads "Blue Wave,12840,null,false,false,0,0".
                return String.join(",", e.getResource_name(), e.getValue(), e.getLocationPath(),
                        "" + e.isSetting(), "" + e.getIsCheck(), e.getIs_lock(), e.getIs_music());
            }
        }
        // A missing id returns null, which no expected string equals, so the assert fails.
        return null;
    }

    /** Runs the splash until it opens MainActivity and returns the intent it hands on. */
    private Intent splash(String expectedIds) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The splash is only set up here; the intent it starts is read later from the application
        // shadow.
        Robolectric.buildActivity(StartloadingActivity.class, launch).setup();
        if (expectedIds != null) {
            // The merge runs off the main thread, so the test waits until the store holds exactly
            // these ids in this order. Null skips the wait for the offline case.
            TestSupport.waitFor(() -> ids(table()).equals(expectedIds));
        }
        // Then five seconds of looper time let the splash's delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static MainActivity main(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Each grid position as the adapter draws it: "name count", or "game" for the game card. */
    private static String cells(MainActivity main) {
        GridView grid = main.findViewById(R.id.rl_theme);
        ListAdapter adapter = grid.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView builds a fresh view for every position, including ones
            // off screen. The game card is recognised by its install button.
            View cell = adapter.getView(i, null, grid);
            out.add(cell.findViewById(R.id.btn_install) != null ? "game"
                    : text(cell, R.id.tv_name) + " " + text(cell, R.id.tv_down_num));
        }
        return String.join(", ", out);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void pull(MainActivity main) {
        View swipe = main.findViewById(R.id.layout_swipe);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 1500 within 100 ms is a long pull down, which starts a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 1500, 0));
    }

    private static String toast() {
        // The app's toast uses its own layout, so the text is read from tv_toast and not from the
        // toast's message.
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_toast);
    }

    /** Gives requests that may be under way time to answer onto the main looper. */
    private static void settle() throws Exception {
        // The sleep lets background responses arrive; idle then runs the callbacks they posted to
        // the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app again (CallApplication.onCreate as the main process). */
    private void restart() throws Exception {
        // Calls onCreate again on the same application object, which repeats the start-up work
        // such as the install report.
        app.onCreate();
        settle();
    }

    /** Waits for the image loader to put a thumbnail into the first cell on screen. */
    private static void waitForThumbnail(MainActivity main) throws Exception {
        GridView grid = main.findViewById(R.id.rl_theme);
        // Only the first cell laid out on screen is checked.
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.iv_theme_image);
        TestSupport.waitFor(() -> thumb.getDrawable() != null);
    }

    @Test
    public void splashMergesServerListWithStoredStateAndHandsItToMain() throws Exception {
        // RED is stored as downloaded, applied and checked; "gone" is an id the server's list does
        // not contain.
        stored(RED, "/files/red.mp4", true, true, "1", "0");
        stored("gone", "/files/gone.mp4", false, true, "0", "0");

        // After the merge the store holds exactly NEW's ids, so "gone" is dropped. RED takes its
        // name and count from the server but keeps its stored path and flags.
        Intent next = splash(NEW);
        String red = "Red Pulse,3275,/files/red.mp4,true,true,1,0";
        assertEquals(red, state(table(), RED));
        // A theme that was never stored arrives with no path and is neither applied nor checked.
        assertEquals("Blue Wave,12840,null,false,false,0,0", state(table(), BLUE));
        @SuppressWarnings("unchecked")
        List<ResourceEntity> handed = (List<ResourceEntity>) next.getSerializableExtra("dataList");
        assertEquals(NEW, ids(handed));
        assertEquals(red, state(handed, RED));

        MainActivity main = main(next);
        // The game card sits at the third position, between the second and third themes.
        assertEquals("Amber Glow 846, Red Pulse 3275, game, Green Field 9999, Violet Night 20,000", cells(main));
        waitForThumbnail(main);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offlineSplashHandsOnStoredListWithToastAndEmptyStoreGetsOriginal() throws Exception {
        // With no active network the app treats itself as offline, makes no list request and shows
        // a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent next = splash(null);
        // The original row points at a raw resource of the package by numeric id, and its lock and
        // music fields stay null.
        String original = "ORIGINAL,69845,android.resource://" + app.getPackageName() + "/2131427328,false,false,null,null";
        assertEquals(ORIGINAL, ids(table()));
        assertEquals(original, state(table(), ORIGINAL));
        assertEquals(original, state((List<ResourceEntity>) next.getSerializableExtra("dataList"), ORIGINAL));
        assertEquals("No network connection", toast());

        MainActivity main = main(next);
        waitForThumbnail(main); // the ORIGINAL theme's comes from R.raw.original_thumb

        // RED is stored after the grid is drawn, so only the refresh can bring it in.
        stored(RED, "/files/red.mp4", true, true, "1", "0");
        ShadowToast.reset();
        pull(main);
        // The offline refresh reloads the grid from the store: ORIGINAL first, then RED with its
        // stored name and count. ORIGINAL's cell shows 60,000 although its stored count is 69845.
        TestSupport.waitFor(() -> cells(main).equals("ORIGINAL 60,000, stored " + RED + " 1"));
        assertEquals("No network connection", toast());
        assertEquals(ORIGINAL + " " + RED, ids(table()));
    }

    @Test
    public void pullToRefreshMergesServerListIntoStoreAndRedrawsGrid() throws Exception {
        stored(RED, "/files/red.mp4", true, true, "1", "0");
        stored("gone", "/files/gone.mp4", false, true, "0", "0");
        // Built with a plain intent and no splash, the grid shows the stored rows in insertion
        // order.
        MainActivity main = main(new Intent(app, MainActivity.class));
        assertEquals("stored " + RED + " 1, stored gone 1", cells(main));

        pull(main);
        GridView grid = main.findViewById(R.id.rl_theme);
        // The refresh answers off the main thread, so the test waits for the first cell to show a
        // server name.
        TestSupport.waitFor(() -> text(grid.getChildAt(0), R.id.tv_name).equals("Amber Glow"));
        assertEquals(NEW, ids(table()));
        assertEquals("Red Pulse,3275,/files/red.mp4,true,true,1,0", state(table(), RED));
        assertEquals("Amber Glow 846, Red Pulse 3275, game, Green Field 9999, Violet Night 20,000", cells(main));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remoteConfigLocalRes1PicksListKey() throws Exception {
        // the Remote Config stand-in never fetches, so local_res1 is put into its defaults
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // The private defaults map is read by reflection and replaced with a copy that adds
        // local_res1 = "1". The finally block puts the original map back for later tests.
        Field field = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        field.setAccessible(true);
        Object defaults = field.get(config);
        Map<String, String> other = new HashMap<>((Map<String, String>) defaults);
        other.put("local_res1", "1");
        field.set(config, other);
        try {
            MainActivity main = main(splash(OTHER));
            // With local_res1 set to "1", the splash stores and the grid shows the list in OTHER's
            // order.
            assertEquals("Violet Night 20,000, Blue Wave 10,000, game, Red Pulse 3275, Amber Glow 846", cells(main));
        } finally {
            field.set(config, defaults);
        }
    }

    @Test
    public void tappingNeverCheckedThemeReportsDownloadOnce() throws Exception {
        stored(RED, null, false, true, "0", "1"); // checked before: the merge keeps it checked
        MainActivity main = main(splash(NEW));
        String amber = "5a3c92d8e6b014";
        // Counts are taken after the splash, so reports made during start do not count.
        int amberCount = server.downloads(amber), redCount = server.downloads(RED);
        GridView grid = main.findViewById(R.id.rl_theme);
        // The never-checked first theme is tapped twice and the checked RED theme once.
        grid.getChildAt(0).findViewById(R.id.view_card).performClick();
        grid.getChildAt(0).findViewById(R.id.view_card).performClick();
        grid.getChildAt(1).findViewById(R.id.view_card).performClick();
        // After the first report arrives, settle gives any second request time to land. Exactly
        // one more report for Amber and none for RED means one report per theme, only for an
        // unchecked one.
        TestSupport.waitFor(() -> server.downloads(amber) > amberCount);
        settle();
        assertEquals(amberCount + 1, (int) server.downloads(amber));
        assertEquals(redCount, (int) server.downloads(RED));
    }

    @Test
    public void installReportIsSentOncePerVersionAndStoredOnlyWhenAccepted() throws Exception {
        String serverUrl = System.getProperty("callscreen.server");
        // A socket that accepts the connection but never answers. The 10-second timeout bounds
        // accept, and try-with-resources closes the socket.
        try (ServerSocket silent = new ServerSocket(0)) {
            silent.setSoTimeout(10000);
            System.setProperty("callscreen.server", "http://127.0.0.1:" + silent.getLocalPort());
            app.onCreate();
            silent.accept().close(); // the report reached it and gets no answer
        }
        settle();
        // An unanswered report stores neither a version nor an id, and the real server records
        // nothing.
        assertEquals(-1, AdController.getInt(app, "ver_code", -1));
        assertEquals("", AdController.getString(app, "uuid_code", ""));
        assertEquals(List.of(), server.installReports());

        // The real server's address is restored, so the next start's report is accepted.
        System.setProperty("callscreen.server", serverUrl);
        restart();
        // Once accepted, ver_code 1 and a generated uuid_code are stored, and the report carries
        // the package, the version and that id.
        TestSupport.waitFor(() -> AdController.getInt(app, "ver_code", -1) == 1);
        String id = AdController.getString(app, "uuid_code", "");
        ThemeServer.InstallReport first = new ThemeServer.InstallReport(app.getPackageName(), 1, id);
        assertEquals(List.of(first), server.installReports());
        // A second start at the same stored version sends no report.
        restart();
        assertEquals(List.of(first), server.installReports());

        // Raising the installed versionCode to 2 makes the next start report again, with the same
        // id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        restart();
        TestSupport.waitFor(() -> AdController.getInt(app, "ver_code", -1) == 2);
        assertEquals(List.of(first, new ThemeServer.InstallReport(app.getPackageName(), 2, id)), server.installReports());
    }
}
