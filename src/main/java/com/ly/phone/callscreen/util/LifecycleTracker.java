/*
 * Stores in a per-name SharedPreferences file the last day-of-year seen and a running count of
 * seconds in use. trackLifecycle cleans the name and rolls the stored count into a per-day total.
 * It then enters accumulateUsage, which loops forever, so the call never returns and occupies its
 * thread.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LifecycleTracker {

    private static String sanitizeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Each non-word character becomes an underscore, so my.app gives my_app. Null or empty
            // names are returned unchanged.
            key = key.replaceAll("\\W", "_");
        }
        return key;
    }

    private boolean isNewDay(SharedPreferences sp, String dayKey) {
        Calendar gCal = new GregorianCalendar();
        gCal.setTime(new Date());
        int dayOfYear = gCal.get(Calendar.DAY_OF_YEAR);
        // The default of 0 is never a day of the year, so the first call always reports a new day
        // and stores today's number.
        if (dayOfYear != sp.getInt(dayKey, 0)) {
            sp.edit().putInt(dayKey, dayOfYear).commit();
            return true;
        }
        return false;
    }

    private void accumulateUsage(SharedPreferences sp, String usageKey) {
        long lastTime = System.currentTimeMillis();
        int total = 0;
        while (true) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            long now = System.currentTimeMillis();
            // The millisecond difference is cast to int before the division. The count is written
            // only after at least 120 seconds have passed, which is about every 60 two-second
            // sleeps.
            int elapsed = (int) (now - lastTime) / 1000;
            if (elapsed >= 120) {
                total += elapsed;
                sp.edit().putInt(usageKey, total).commit();
                lastTime = now;
            }
        }
    }

    public void trackLifecycle(Context ctx, String name) {
        name = sanitizeKey(name);
        SharedPreferences sp = ctx.getSharedPreferences(name + "_lifecycle", Context.MODE_PRIVATE);
        boolean isNewDay = isNewDay(sp, name + "_days");
        String usageKey = name + "_seconds";
        int usage = sp.getInt(usageKey, 0);
        if (usage > 0) {
            String dailyUsageKey = name + "_day_seconds";
            int usageYtd = sp.getInt(dailyUsageKey, 0);
            // Example: 240 stored seconds and 120 for the day give 360, but on a new day 0 is
            // stored instead.
            int total = usage + usageYtd;
            if (isNewDay) total = 0;
            sp.edit().putInt(dailyUsageKey, total).commit();
        }
        accumulateUsage(sp, usageKey);
    }

}
