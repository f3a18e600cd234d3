package com.ly.phone.callscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.ly.phone.callscreen.base.AppConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import server.ThemeServer;

/**
 * Shared by the tests: Robolectric gives each test a fresh Application but keeps static fields,
 * so the app's singletons that hold a context or per-call state are cleared before each test.
 */
public final class TestSupport {
    /**
     * Every static, non-final, non-primitive field of these classes is nulled before each test; a
     * new singleton holding a context or per-call state belongs in this list.
     */
    private static final String[] SINGLETONS = {
            "com.ly.phone.callscreen.util.AdCallTracker",
            "com.ly.phone.callscreen.util.AdController",
            "com.ly.phone.callscreen.util.BoolPrefsUtil",
            "com.ly.phone.callscreen.util.ActivityTracker",
            "com.ly.phone.callscreen.util.CustomToast",
            "com.ly.phone.callscreen.util.FlashlightController",
            "com.ly.phone.callscreen.util.PermissionRequester",
            "com.ly.phone.callscreen.service.KeepLiveManager",
    };

    private TestSupport() {
    }

    /** Clears the singletons above and puts the per-call flags back to their first values. */
    public static void resetStatics() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Finals and primitives are skipped; primitives keep their values across tests, so
                // the CallStateManager flags are set below.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    // Needed for private fields.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Set by reflection to their starting values: ready true, running false.
        setStatic("com.ly.phone.callscreen.util.CallStateManager", "ready", true);
        setStatic("com.ly.phone.callscreen.util.CallStateManager", "running", false);
        AppConfig.previewClosed = false;
        AppConfig.themeApplied = false;
        AppConfig.playCallVideo = true;
        AppConfig.adReady = false;
        AppConfig.clickedPosition = 0;
        AppConfig.localResFlag = 0;
    }

    private static void setStatic(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the server stand-in and points the app's URLs at it. */
    public static ThemeServer startServer() throws Exception {
        ThemeServer server = ThemeServer.start(0);
        System.setProperty("callscreen.server", server.baseUrl());
        return server;
    }

    /** No server reachable: the app's URLs point at a loopback port nothing listens on. */
    public static void pointServerAtClosedPort() throws IOException {
        // Binding port 0 finds a free port; once the socket closes nothing listens there, so
        // connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("callscreen.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    public static void stopServer(ThemeServer server) {
        // Cleared first so later tests do not use the stopped server's URL.
        System.clearProperty("callscreen.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Gives the device a back camera with a flash and records each torch change on it. */
    public static List<Boolean> recordTorch(Context context) {
        // Camera "0" faces back and has a flash, so torch calls have a target.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = context.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", back);
        // Synchronized because the callback and the test may touch the list from different
        // threads.
        List<Boolean> torch = Collections.synchronizedList(new ArrayList<>());
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean on) {
                torch.add(on);
            }
        }, null);
        return torch;
    }

    /** Builds the activity the app last started, after checking it is of the given class. */
    public static <T extends Activity> T next(Class<T> cls) {
        // Each call consumes one started intent; with none left the intent is null and the next
        // line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; requests answer from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check so results already posted by other threads run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Gives request threads time to post to the main looper.
            Thread.sleep(20);
        }
    }
}
