package com.ly.phone.callscreen.start;

import com.ly.phone.callscreen.base.CallApplication;

/**
 * The host's part of starting the app: Robolectric names no app process, so this names the
 * process the way Android does for the app's main process. Everything else is CallApplication's.
 */
public class MainProcessApplication extends CallApplication {
    @Override
    protected String readProcessName() {
        // Android names the main process after the package.
        return getPackageName();
    }
}
