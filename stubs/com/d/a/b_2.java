// Stand-in for RxPermissions, under the name the app calls: b(permissions) gives an observable
// that, once subscribed, emits true at once when every permission is already granted; otherwise it
// asks the activity to request them and emits once, when the activity is next resumed, whether
// every permission is then granted.
package com.d.a;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import b.b.c.d_2;
import b.b.e_2;

public class b_2 {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public e_2<Boolean> b(String... permissions) {
        return new e_2<Boolean>() {
            @Override
            public void a(d_2<? super Boolean> consumer) {
                request(permissions, consumer);
            }
        };
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void request(String[] permissions, d_2<? super Boolean> consumer) {
        if (allGranted(permissions)) {
            consumer.a(true);
            return;
        }
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    consumer.a(allGranted(permissions));
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
