/*
 * Shows the incoming-call screen full screen, over the lock screen, and reacts to actions reported
 * by its IncomingCallView. The view reports each action through a listener. An ended call closes
 * the activity, and any other action sends the task to the background, but only while the activity
 * is visible. The inForeground flag is kept up to date by onStart and onStop, and the call
 * receiver is unregistered in onDestroy.
 */
package com.ly.phone.callscreen.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.base.FullScreenActivity;
import com.ly.phone.callscreen.widget.IncomingCallView;

/**
 * Incoming activity displayed when the user receives a call
 */
public class IncomingActivity extends FullScreenActivity {
    private IncomingCallView callView;
    /**
     * True only between onStart and onStop, so a non-ending action never moves a task that is
     * already hidden.
     */
    private boolean inForeground = false;

    /**
     * CALL_ENDED always finishes, even when hidden; any other action backgrounds the task and
     * leaves the activity alive.
     */
    private void handleCallState(IncomingCallView.CallAction state){
        if(IncomingCallView.CallAction.CALL_ENDED == state) {
            finish();
        }else if(inForeground){
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place when the base class's onCreate runs.
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        // Show over the lock screen, turn the screen on and keep it on
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        callView = new IncomingCallView(this);
        callView.setListener((IncomingCallView.CallAction s) -> handleCallState(s));
        setContentView(callView);
        // Call data is bound only after the listener is set and the view is attached, so actions
        // raised during binding reach handleCallState.
        callView.bindCallData(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy while callView is still valid; onCreate always creates
        // it, so it is never null here.
        callView.unregisterCallReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        inForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inForeground = false;
        // Leaving the foreground sets the app-wide AppConfig.playCallVideo flag back to true.
        AppConfig.playCallVideo = true;
    }

}
