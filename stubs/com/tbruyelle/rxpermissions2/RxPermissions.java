// Stand-in for RxPermissions: request(permissions) gives an RxJava Observable that, once
// subscribed, emits true at once when every permission is already granted; otherwise it asks the
// activity to request them and emits once, when the activity is next resumed, whether every
// permission is then granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Asks the activity for the permissions and emits whether all are granted, checked again when that
 * activity next resumes rather than taken from the request result.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> request(permissions, emitter));
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
        if (allGranted(permissions)) {
            // Emits without onComplete, unlike RxPermissions, whose request completes after its
            // single value.
            emitter.onNext(true);
            return;
        }
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    emitter.onNext(allGranted(permissions));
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
