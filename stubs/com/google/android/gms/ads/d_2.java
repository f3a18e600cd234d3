// Stand-in for Google Mobile Ads' AdRequest (play-services-ads), under the name the app calls; its
// builder a_2 builds it with a(). The request carries nothing.
package com.google.android.gms.ads;

public class d_2 {
    private d_2() {
    }

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
