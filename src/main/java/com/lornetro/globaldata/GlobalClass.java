package com.lornetro.globaldata;

import android.app.Application;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.google.android.gms.ads.InterstitialAd;
import com.lornetro.names.NamesAdapter;
import com.lornetro.names.PurchasePrefs;

import java.util.Arrays;

/**
 * The application object: state that the screens share.
 */
public class GlobalClass extends Application {

    /**
     * These statics are shared by every screen for the life of the process; with purchasePrefs
     * null, ProphetNamesDetailActivity neither reloads the interstitial nor loads its banner.
     */
    public static PurchasePrefs purchasePrefs;
    public static InterstitialAd adLoader;
    public static String language;
    public static MediaPlayer mediaPlayer;
    /** The screen shown in MainActivity's container, as its drawer position. */
    public static int currentScreen;

    /** The clip of each of the 99 names of Allah, by detail position. */
    public static int[] namesAudio = filled(99, R.raw.name_audio);
    /** Index 0 is "Allah", the 99 names follow at 1..99. */
    public static int[] allahNameImages = filled(100, R.drawable.allah_name);
    /** The image of each name of the Prophet, in the order of ProphetNamesActivity.prophetNames. */
    public static int[] nameImages = filled(100, R.drawable.prophet_name);

    private TextView actionBarTitle;
    private int selectedItem;
    private int selectedFragment;
    private boolean drawerOpen;
    private NamesAdapter adapter;

    /**
     * An array of length entries, each set to resource; e.g. filled(3, r) is {r, r, r}, so every
     * position gives the same resource.
     */
    private static int[] filled(int length, int resource) {
        int[] resources = new int[length];
        Arrays.fill(resources, resource);
        return resources;
    }

    public TextView getActionBarTitle() {
        return actionBarTitle;
    }

    public void setActionBarTitle(TextView actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
    }

    /** The drawer row that is highlighted. */
    public int getSelectedPosition() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedFragment() {
        return selectedFragment;
    }

    public void setSelectedFragment(int selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    public void setDrawerOpen(boolean drawerOpen) {
        this.drawerOpen = drawerOpen;
    }

    public NamesAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NamesAdapter adapter) {
        this.adapter = adapter;
    }
}
