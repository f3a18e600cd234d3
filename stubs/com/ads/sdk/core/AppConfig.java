// Stand-in for the ad SDK's com.ads.sdk.core.AppConfig: the SDK's build settings, here a release
// build.
package com.ads.sdk.core;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return false;
    }
}
