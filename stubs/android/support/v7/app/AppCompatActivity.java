// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity);
// it extends the served support-v4 19.1.0 FragmentActivity, whose getSupportFragmentManager it
// inherits, and uses the platform window and action bar, so it needs no AppCompat theme.
package android.support.v7.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

public class AppCompatActivity extends FragmentActivity {
    // support-v4 19.1.0 sends a fragment's result to the fragment at the same index of the
    // activity's own manager, which misses fragments in a child manager (ThemeFragment in
    // MainFragment's pager); as the library this stands for, results go to the asking fragment.
    private final SparseArray<Fragment> resultFragments = new SparseArray<>();

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    /** Null when the window has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // A new wrapper on each call, unlike AppCompat, which hands back one ActionBar; don't
        // compare the results by identity.
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1 || (requestCode & 0xffff0000) != 0) {
            super.startActivityFromFragment(fragment, intent, requestCode);
            return;
        }
        int index = 1;
        while (resultFragments.get(index) != null) {
            index++;
        }
        resultFragments.put(index, fragment);
        // The three-argument form is the platform's own, which allows the index in the high bits.
        super.startActivityForResult(intent, (index << 16) + requestCode, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        Fragment fragment = resultFragments.get(index);
        if (fragment == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        resultFragments.remove(index);
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
    }
}
