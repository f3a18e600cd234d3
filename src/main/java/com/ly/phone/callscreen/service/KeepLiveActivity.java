/*
 * Shows a one-pixel window in the top-left corner and registers itself with the KeepLiveManager
 * singleton, so the manager can finish it later through scheduleFinish. Any touch that reaches the
 * activity also finishes it.
 */
package com.ly.phone.callscreen.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class KeepLiveActivity extends AppCompatActivity {

    private static final String TAG = KeepLiveActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, KeepLiveActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an activity.
        // Together with MULTIPLE_TASK, every call opens the activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = new View(this);
        setContentView(contentView);
        Window win = this.getWindow();
        win.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = win.getAttributes();
        // A 1x1 window at x=0, y=0 with START|TOP gravity takes up a single pixel at the top-left
        // corner.
        params.width = 1;
        params.height = 1;
        params.y = 0;
        params.x = 0;
        win.setAttributes(params);
        Log.i(TAG, "onCreate: ");
        // Has to run after the window is set up, so that a finish the manager has already
        // scheduled finds the activity on its next retry.
        KeepLiveManager.getInstance(this).setActivity(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
