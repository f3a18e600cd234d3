/*
 * Tries to answer a ringing call by simulating a press of the headset button, choosing a mechanism
 * by API level and by whether this app is an enabled notification listener. answerCall is the
 * entry point, and the first route that runs without throwing ends it. If the Lollipop-and-later
 * route is skipped, or any route throws, it falls back to calling a method by reflection on the
 * internal telephony interface. If that fails, it sends ordered media-button broadcasts.
 */
package com.ly.phone.callscreen.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;

import com.ly.phone.callscreen.service.DummyNotificationListenerService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class CallHelper {

    /**
     * Issue the equivalent command of pushing the headset button once.
     *
     * @throws java.io.IOException
     */
    private static void sendKeyEventShell() throws IOException {

        // Runs the shell input tool. exec starts the process and returns without waiting for it or
        // reading its result.
        String keyCommand = "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
        Runtime.getRuntime().exec(keyCommand);
    }

    /**
     * Answer the ringing call, falling back through several mechanisms.
     */
    public static void answerCall(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String enabledNotificationListeners = Settings.Secure.getString(mContext.getContentResolver(),
                        "enabled_notification_listeners");
                // A substring test on the setting. Media sessions are listed only when this app's
                // listener is enabled; without it, the code skips to the reflection fallback
                // below.
                if (enabledNotificationListeners != null && enabledNotificationListeners.contains(mContext.getPackageName())) {
                    try {
                        sendToMediaSessions(mContext);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        sendToAudioManager(mContext);
                    }
                    return;
                }
            } else {
                // Before Lollipop these branches return at once, so the fallback below runs only
                // if they throw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sendToAudioManager(mContext);
                    return;
                } else {
                    sendKeyEventShell();
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // invokeTelephony returns false on any reflection failure, and only that case sends
            // the broadcasts.
            if (!invokeTelephony(mContext, "answerRingingCall")) {
                sendOrderedBroadcasts(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the binder registered as phone through reflective ServiceManager calls and converts it
     * with asInterface from ITelephony's first public nested class. It then calls the no-argument
     * method called name on the result. Returns true only when every step succeeds; any exception
     * is printed and gives false.
     */
    public static boolean invokeTelephony(Context mContext, String name) {
        try {
            Class<?> c = Class.forName("com.android.internal.telephony.ITelephony");
            Method m = c.getClasses()[0].getMethod("asInterface", IBinder.class);

            Binder binder = new Binder();
            binder.attachInterface(null, "fakeTelephony");
            Class<?> cServiceManager = Class.forName("android.os.ServiceManagerNative");
            Method mAsInterface = cServiceManager.getMethod("asInterface", IBinder.class);

            Object serviceManager = mAsInterface.invoke(null, binder);
            Class<?> cServiceManager2 = Class.forName("android.os.ServiceManager");
            Method mGetService = cServiceManager2.getMethod("getService", String.class);

            Object telephony = mGetService.invoke(serviceManager, "phone");
            Object o = m.invoke(null, telephony);
            Class<?> cArgs[] = {};
            Method method = c.getMethod(name, cArgs);
            method.invoke(o);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void sendToMediaSessions(Context mContext) {
        mContext = mContext.getApplicationContext();
        MediaSessionManager msm = (MediaSessionManager) mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // The listener component is passed to prove notification access. Only sessions from the
        // telecom package receive the key press.
        List<MediaController> controllers = msm.getActiveSessions(new ComponentName(mContext, DummyNotificationListenerService.class));
        for (MediaController info : controllers) {
            if ("com.android.server.telecom".equals(info.getPackageName())) {
                // A down event followed by an up event forms one full button press.
                info.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                info.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void sendToAudioManager(Context mContext) {
        final AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
    }

    private static void sendOrderedBroadcasts(Context mContext) {
        Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // Only receivers holding CALL_PRIVILEGED get these broadcasts.
        mContext.sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");
        Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        mContext.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
    }
}
