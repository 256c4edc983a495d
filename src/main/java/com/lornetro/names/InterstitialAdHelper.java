package com.lornetro.names;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lornetro.globaldata.GlobalClass;

/**
 * Requests the interstitial ad and keeps it as GlobalClass.adLoader, where the screens look for it.
 */
public class InterstitialAdHelper {
    private Context context;

    public InterstitialAdHelper(Context context) {
        this.context = context;
    }

    /**
     * Requests an ad for the unit unless one is already kept; show asks for it to be shown once
     * loaded, and no caller asks that.
     */
    public void loadAd(String adUnitId, boolean show) {
        // A kept ad, loaded or not, blocks any new request and its unit id is then ignored; only
        // after reset does a call request again.
        if (GlobalClass.adLoader == null) {
            GlobalClass.adLoader = new InterstitialAd(context);
            GlobalClass.adLoader.setAdUnitId(adUnitId);
            GlobalClass.adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Drops the kept ad, so that the next load starts afresh. */
    public void reset() {
        GlobalClass.adLoader = null;
    }
}
