/*
 * Keeps a process-wide stack of activities: push adds an activity on top and remove takes a given
 * one out. The stack is created on the first push.
 */
package com.ly.phone.callscreen.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityTracker {

    private static Stack<Activity> activities;

    private static ActivityTracker instance;

    private ActivityTracker() {}

    public static ActivityTracker getInstance() {
        if (instance == null) {
            // Double-checked locking, so concurrent first calls still produce one instance.
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }
}
