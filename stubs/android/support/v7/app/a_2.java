// Stand-in for the support library's ActionBar under its obfuscated name (android.support.v7.app
// ActionBar); it hands on to the platform action bar of the window.
package android.support.v7.app;

import android.app.ActionBar;

public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** hide() */
    public void b() {
        actionBar.hide();
    }
}
