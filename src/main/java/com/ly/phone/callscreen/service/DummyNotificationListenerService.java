/*
 * Receives notification posted and removed events, passes each one on to the superclass and logs
 * it, and does nothing else with the notification.
 */
package com.ly.phone.callscreen.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class DummyNotificationListenerService extends NotificationListenerService {

    private static final String TAG = DummyNotificationListenerService.class.getSimpleName();

    public DummyNotificationListenerService() {
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Log.i(TAG, "onNotificationPosted: ");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Log.i(TAG, "onNotificationRemoved: ");
    }
}
