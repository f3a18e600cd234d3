/*
 * A bare service with no work of its own; binding returns null.
 */
package com.ly.phone.callscreen.surplus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
