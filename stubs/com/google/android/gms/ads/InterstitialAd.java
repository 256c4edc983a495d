// Stand-in for the AdMob SDK's InterstitialAd. There is no ad server here, so a requested ad is
// never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, loading with no ad unit ID set doesn't throw.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }
}
