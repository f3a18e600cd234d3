// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (firebase-config): what
// FirebaseRemoteConfig.getInfo() returns, here only the settings last given to it.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
