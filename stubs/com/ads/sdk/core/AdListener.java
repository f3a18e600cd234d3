// Stand-in for the ad SDK's com.ads.sdk.core.AdListener: the ad lifecycle callbacks
// app.ad.AdEventReporter implements.
package com.ads.sdk.core;

public interface AdListener {
    void reportLoad();

    void reportLoadFail(int reason);

    void reportLoadDone();

    void reportShow();

    void reportShowUp();

    void reportClick();

    void reportClose();
}
