/*
 * Shows the incoming-call screen as a full-screen window that can appear over the lock screen and
 * turn the display on, with a CallView as its whole content. The view reports its state through a
 * listener. Ending, answering or rejecting closes the activity. Any other state sends the task
 * back, but only between onStart and onStop.
 */
package com.torteren.callscreen.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import base.AppState;
import base.BaseCallActivity;

import ui.CallView;

public class IncomingActivity extends BaseCallActivity {

    private CallView callView;
    private boolean started = false;

    /**
     * Because of the started check, a non-final state that arrives after onStop leaves the task
     * where it is.
     */
    private void handleCallState(CallView.State state) {
        if (CallView.State.CALL_ENDED == state
                || CallView.State.ANSWER_CLICKED == state
                || CallView.State.REJECTED_CLICKED == state) {
            finish();
        } else if (started) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If the view cannot be built, callView stays null and the null checks in onResume and
        // onDestroy skip it. Either way the activity closes.
        try {
            callView = new CallView(this);
            callView.setListener(this::handleCallState);
            setContentView(callView);
            callView.bindIntent(getIntent());
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (callView!=null){
            callView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callView!=null){
            // The view is bound to the launching intent again on every resume, not only at
            // creation.
            callView.bindIntent(getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        // This shared AppState flag is set on every stop and is not cleared here.
        AppState.callFlag = true;
    }

}
