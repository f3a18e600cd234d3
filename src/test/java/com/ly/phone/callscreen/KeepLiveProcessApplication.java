package com.ly.phone.callscreen;

import com.ly.phone.callscreen.base.CallApplication;

/**
 * The host's part for tests of the keep-alive process: Robolectric names no app process, so this
 * names it the way Android does for ":keeplive". Everything else is CallApplication's.
 */
public class KeepLiveProcessApplication extends CallApplication {
    @Override
    protected String readProcessName() {
        // Android names a ":keeplive" process as the package name plus that suffix.
        return getPackageName() + ":keeplive";
    }
}
