// Stand-in for Google Mobile Ads' AdRequest (play-services-ads); its Builder builds it with
// build(). The request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
