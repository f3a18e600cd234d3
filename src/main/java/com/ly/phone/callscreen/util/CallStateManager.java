/*
 * Shows the custom incoming-call screen for a number and can also blink the camera torch while the
 * phone rings. showIncomingCall builds an intent carrying the number, the time, a display name and
 * a background video path. It hands a copy to IncomingWindow.start, launches IncomingActivity
 * after a short delay, and starts a torch thread if the stored switch is on. The static ready and
 * running flags are shared by all instances: ready admits one call until stop or reset, and the
 * torch thread polls running, exits when it turns false and then releases the torch.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ly.phone.callscreen.base.BaseApplication;
import com.ly.phone.callscreen.base.CallApplication;
import com.ly.phone.callscreen.bean.ConnectInfo;
import com.ly.phone.callscreen.bean.ContactQuery;
import com.ly.phone.callscreen.bean.PeopleBean;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.service.IncomingWindow;
import com.ly.phone.callscreen.ui.activity.IncomingActivity;

import java.util.ArrayList;
import java.util.List;

public class CallStateManager {

    /**
     * ready blocks a second showIncomingCall until stop or reset; running keeps the LED blinking.
     */
    private static boolean ready = true;
    /**
     * volatile because the torch thread reads it while stop or reset writes it from another
     * thread.
     */
    private static volatile boolean running;

    /**
     * The name comes from the device contact when one is found. Otherwise it is the first name
     * collected from the saved video entries, or null. findCallVideoPath must run first because it
     * fills nameList.
     */
    private Intent buildIntent(String phoneNumber) {
        Context context = BaseApplication.getAppContext();
        List<String> nameList = new ArrayList<>();
        String callVideoPath = findCallVideoPath(context, nameList, phoneNumber);
        ConnectInfo contactInfo = ContactQuery.lookupConnectInfo(phoneNumber);
        String callName;
        if (contactInfo != null && contactInfo.mIsFound) {
            callName = contactInfo.mName;
            Bitmap photo = contactInfo.mPhoneIcon;
        } else {
            callName = null;
        }
        if (TextUtils.isEmpty(callName) && nameList.size() > 0) {
            callName = nameList.get(0);
        }
        Intent intent = new Intent();
        intent.putExtra("incoming_number", phoneNumber);
        intent.putExtra("call_time", System.currentTimeMillis());
        intent.putExtra("call_name", callName);
        intent.putExtra("call_bg_video_path", callVideoPath);
        return intent;
    }

    public void showIncomingCall(String phoneNumber) {
        if (!ready)
            return;
        ready = false;
        running = true;
        Intent intent = buildIntent(phoneNumber);
        if (intent != null) {
            // The window gets a separate intent, so the delayed launch can still set its class and
            // flags on the original.
            Intent launchIntent = new Intent();
            launchIntent.putExtras(intent);
            IncomingWindow.start(BaseApplication.getAppContext(), launchIntent);
            // 500 ms when RomUtil reports either of the two ROMs checked here, 800 ms otherwise.
            long delayMillis = RomUtil.isOppo() || RomUtil.isVivo() ? 500 : 800;
            // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(() -> launchIncomingActivity(intent), delayMillis);
        }
        // The switch is read on every call, so changing it takes effect from the next incoming
        // call.
        if (AdCallTracker.getBoolean(CallApplication.getInstance(), "led_flash_switch")) {
            startLedFlash();
        }
    }

    /**
     * Same effect as reset: ends the torch loop and lets the next showIncomingCall through.
     */
    public void stop() {
        running = false;
        ready = true;
    }

    private void startLedFlash() {
        new Thread(() -> ledFlashLoop()).start();
    }

    private static void ledFlashLoop() {
        try {
            boolean enable = true;
            // Each pass flips the torch. When setTorch reports success, the loop pauses 100 ms
            // with the torch on or 200 ms with it off, a 300 ms cycle. When setTorch fails, the
            // loop tries again at once without sleeping.
            while (running) {
                if (FlashlightController.getInstance().setTorch(enable)) {
                    SystemClock.sleep(enable ? 100 : 200);
                }
                enable = !enable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs however the loop ends, including after an exception.
            try {
                FlashlightController.getInstance().release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the video path stored for the given number, collecting matching contact
     * names on the way; falls back to the video path set for all calls.
     */
    private static String findCallVideoPath(Context context, List<String> nameList,
                                            String phoneNumber) {
        try {
            String peopleStr = AdCallTracker.getString(context, "path_video");
            if (!TextUtils.isEmpty(peopleStr)) {
                Gson gson = new Gson();
                PeopleBean peopleBean = gson.fromJson(peopleStr.trim(), PeopleBean.class);
                // Stored numbers are trimmed and their spaces removed, and they match when equal
                // to or contained in the incoming number. For example, stored "555 1234" becomes
                // "5551234", which matches incoming "+15551234". Names from every matching entry
                // up to the first one with a path are collected.
                for (PhoneDto dtoBean : peopleBean.getPhoneDtos()) {
                    if (dtoBean.getTelPhone().trim().replace(" ", "").equals(phoneNumber)
                        || phoneNumber.contains(dtoBean.getTelPhone().trim().replace(" ", ""))) {
                        if (!TextUtils.isEmpty(dtoBean.getName())) {
                            nameList.add(dtoBean.getName());
                        }
                        if (!TextUtils.isEmpty(dtoBean.getLoacPath())) {
                            return dtoBean.getLoacPath();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no entry has a path, and also after any parsing or lookup failure above; an
        // empty global path gives null.
        String allPath = AdCallTracker.getStringOrDefault(context, "all_path", "");
        if (!TextUtils.isEmpty(allPath)) {
            return allPath;
        }
        return null;
    }

    private static void launchIncomingActivity(Intent intent) {
        Context context = BaseApplication.getAppContext();
        intent.setClass(context, IncomingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void reset() {
        running = false;
        ready = true;
    }
}
