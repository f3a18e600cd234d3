// Stand-in for the support library's ActionBar (android.support.v7.app.ActionBar); it hands on to
// the platform action bar of the window.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void hide() {
        actionBar.hide();
    }
}
