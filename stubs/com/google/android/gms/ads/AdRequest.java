// Stand-in for the AdMob SDK's AdRequest: a plain request with nothing in it. There is no ad
// server here.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code that a load reports when no ad is to be had. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
