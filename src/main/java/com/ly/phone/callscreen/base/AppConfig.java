package com.ly.phone.callscreen.base;

/**
 * Process-wide mutable ad state kept in static fields; each process has its own copy.
 */
public class AppConfig {
    /**
     * Defaults give min 1 below max 2, matching adPriorityEnabled = true.
     */
    public static int adPriorityMin = 1;
    public static int adPriorityMax = 2;
    public static boolean adPriorityEnabled = true;
    public static boolean adLoading = false;
    public static boolean adShowing = false;
    public static boolean adEnabled = true;
    public static boolean adReady = false;
    public static int adRetryLimit = 3;
    public static int adCounter = 0;
    public static long lastAdTime = 0;
}
