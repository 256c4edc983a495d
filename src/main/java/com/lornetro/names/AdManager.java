/*
 * Lazily created singleton that owns one InterstitialAdHelper bound to the application context.
 * showAd asks the helper to load the ad unit named by the inter_admob_key string resource, and
 * reloadAd resets the helper before making the same request.
 */
package com.lornetro.names;

import android.content.Context;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

public class AdManager {
    private static AdManager instance = null;
    private InterstitialAdHelper adHelper;
    private Context context;

    private AdManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
        adHelper = new InterstitialAdHelper(this.context);
    }

    public static AdManager getInstance(Context context) {
        // Only the context passed on the first call is used; the arguments of later calls are
        // ignored once the instance exists.
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public void showAd() {
        adHelper.loadAd(context.getResources().getString(R.string.inter_admob_key),false);
    }

    public void reloadAd() {
        adHelper.reset();
        adHelper.loadAd(context.getResources().getString(R.string.inter_admob_key),false);
    }
}
