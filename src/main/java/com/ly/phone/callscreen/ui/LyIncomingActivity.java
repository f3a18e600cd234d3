/*
 * Shows a full-screen incoming-call screen that can appear over the lock screen, turns the display
 * on and keeps it on while open. A CallScreenView built from the launching intent fills the window
 * and reports state changes to onCallStateChanged. That method closes the activity when the call
 * ends, and otherwise sends the task to the background if the screen is visible.
 */
package com.ly.phone.callscreen.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ly.phone.callscreen.concrete.BaseCallActivity;
import com.ly.phone.callscreen.widget.CallScreenView;

public class LyIncomingActivity extends BaseCallActivity {

    private CallScreenView callView;
    /**
     * True only between onStart and onStop, so a state change while the activity is hidden does
     * not move the task.
     */
    private boolean visible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callView = new CallScreenView(this);
        callView.setListener(this::onCallStateChanged);
        setContentView(callView);
        callView.handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        callView.release();
        super.onDestroy();
    }

    private void onCallStateChanged(CallScreenView.Listener state){
        if (CallScreenView.Listener.CALL_ENDED == state){
            finish();
        }else if (visible){
            moveTaskToBack(true);
        }
    }
}
