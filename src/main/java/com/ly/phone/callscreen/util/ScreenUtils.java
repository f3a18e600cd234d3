package com.ly.phone.callscreen.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen sizes from the display metrics and the system's navigation bar resources.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 1 dp at density 1.5 is 1.5 px, which becomes 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The height the app's windows get, without the navigation bar.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether the system shows a software navigation bar, as its own config says.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, which reads as no bar.
        int id = res.getIdentifier("config_showNavBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Gives the configured height even when no bar is shown; pair it with hasNavigationBar.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
