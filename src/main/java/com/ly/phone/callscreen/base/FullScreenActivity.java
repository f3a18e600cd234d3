/*
 * Optional full-screen mode switched on by setFullScreen. When the flag is set, onCreate sets
 * FLAG_FULLSCREEN and hides the support action bar, and every onResume reapplies immersive-sticky
 * flags that hide the status and navigation bars. The flag is read right after super.onCreate, so
 * a subclass must call setFullScreen(true) before calling super.onCreate.
 */
package com.ly.phone.callscreen.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenActivity extends AppCompatActivity {
    /**
     * False unless setFullScreen sets it, so by default neither onCreate nor onResume changes the
     * window.
     */
    private boolean fullScreen;

    private void enableFullScreenFlag() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void enableImmersiveMode() {
        // Applied on every resume so the bars hide again when the activity comes back to the
        // foreground.
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen) {
            enableFullScreenFlag();
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fullScreen) {
            enableImmersiveMode();
        }
    }
}
