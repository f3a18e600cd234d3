/*
 * Runs the app under Robolectric as one JUnit test. A class-level setup starts a local theme
 * server and publishes its URL in a system property, and the server is stopped after all tests.
 * The test launches the splash activity, moves the main looper's clock forward, and then builds
 * the activity that the splash started next. settle lets asynchronous work post its results back.
 * show prints the visible texts, plus any dialog still showing, and saves a screenshot. printTexts
 * walks the view tree.
 */
package com.ly.phone.callscreen.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.ui.activity.StartloadingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ThemeServer;

/**
 * Boots the app in its host, Robolectric, the way Android starts it: the manifest's Application
 * as the main process, the launcher activity, then MainActivity once the splash's delay has
 * passed. Each screen's texts are printed and a PNG screenshot is written to target/start/.
 * Started by ./start (with -Dstart.server=false, no server stand-in is started).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static ThemeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Any value other than "false", including no property at all, starts the server.
        if (!"false".equals(System.getProperty("start.server"))) {
            server = ThemeServer.start(0);
            // Set in @BeforeClass, before the test builds any activity; the actual address is read
            // from baseUrl rather than assumed.
            System.setProperty("callscreen.server", server.baseUrl());
            System.out.println("server stand-in: " + server.baseUrl());
        }
    }

    @AfterClass
    public static void stopServer() {
        // Null when the server was skipped, so there is nothing to stop.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start, post-create, resume and visible, so the
        // splash is fully on screen.
        Activity splash = Robolectric.buildActivity(StartloadingActivity.class, launch).setup().get();
        settle();
        show("1-startloading", splash);

        // Moves the paused main looper's clock 5000 ms forward; only delayed tasks that fall due
        // within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Robolectric records the intent the splash passed to startActivity instead of launching
        // anything, so the test builds MainActivity from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        show("2-main", main);
    }

    /** Lets background requests and image loads answer onto the main looper. */
    private static void settle() throws InterruptedException {
        // Forty rounds of idle plus a 50 ms sleep give background threads about 2000 ms to post
        // their results. Each idle runs whatever has been posted so far.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs anything that was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        // Only a dialog that is still showing is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        File dir = new File("target/start");
        dir.mkdirs();
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a width or
        // height of zero, so this relies on setup having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }

    private static void printTexts(View view, String indent) {
        // A view that is invisible or gone skips its whole subtree, so hidden texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children print with the same indent, so the output is a flat list in tree order.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
