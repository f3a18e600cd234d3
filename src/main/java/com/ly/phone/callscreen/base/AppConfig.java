package com.ly.phone.callscreen.base;

/**
 * Process-wide mutable state kept in static fields; each process has its own copy.
 */
public class AppConfig {
    /**
     * Defaults give min 1 below max 2, matching adPriorityEnabled = true.
     */
    public static int adPriorityMin = 1;
    public static int adPriorityMax = 2;
    public static boolean adPriorityEnabled = true;
    public static boolean previewClosed = false;
    public static boolean themeApplied = false;
    public static boolean playCallVideo = true;
    public static boolean adReady = false;
    public static int resumeCount = 3;
    public static int clickedPosition = 0;
    public static long localResFlag = 0;
}
