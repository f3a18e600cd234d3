/*
 * Runs the launch path with the server address pointed at a closed port, so no request the app
 * makes can get an answer. One test leaves the splash before its delay and checks that nothing is
 * started afterwards. The other lets the splash run out and checks that MainActivity opens with a
 * single built-in theme in the grid. The callscreen.server property is set once for the class and
 * cleared after it, and static state is reset before each test.
 */
package com.ly.phone.callscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.start.MainProcessApplication;
import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.ui.activity.StartloadingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The start path with no server reachable: splash, then the grid with the built-in theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class StartTest {

    @BeforeClass
    public static void pointServerAtClosedPort() throws Exception {
        // This runs before any activity or application start in the class, so every request the
        // app makes goes to the closed port.
        TestSupport.pointServerAtClosedPort();
    }

    @AfterClass
    public static void clearServer() {
        // Cleared so that later test classes do not inherit the closed-port address.
        System.clearProperty("callscreen.server");
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNoMainScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only create runs, so the splash never resumes; it is then finished and destroyed by
        // hand.
        ActivityController<StartloadingActivity> splash = Robolectric.buildActivity(StartloadingActivity.class, launch).create();
        splash.get().finish();
        splash.destroy();
        // Five seconds of main-looper time pass, so any delayed start the splash posted would have
        // run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void launcherOpensGridWithDefaultThemeWhenNoServerAnswers() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartloadingActivity splash = Robolectric.buildActivity(StartloadingActivity.class, launch).setup().get();
        // The real sleep lets background requests fail before the looper runs the splash's delayed
        // step.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work MainActivity posted, so the grid adapter has been filled.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup grid = main.findViewById(R.id.rl_theme);
        // Only the built-in theme is shown, and its count appears with digit grouping.
        assertEquals(1, grid.getChildCount());
        View cell = grid.getChildAt(0);
        assertEquals("ORIGINAL", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("60,000", ((TextView) cell.findViewById(R.id.tv_down_num)).getText().toString());
    }
}
