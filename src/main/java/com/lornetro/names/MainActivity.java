/*
 * Hosts the app's main screen: a toolbar, a navigation drawer with seven entries, a fragment
 * container that starts on the home fragment, a banner ad and a row of image buttons for share,
 * about, rate and privacy. Drawer taps arrive in onDrawerItemClick, which swaps the container's
 * fragment, updates the toolbar title and the selected-item state kept on the application object,
 * and logs an analytics event. Back presses go through feedback and rate dialogs, controlled by a
 * static flag. On first launch a daily 10 am alarm is scheduled, and a launch from a notification
 * forwards straight to the name detail screen. Several views and flags are static so that
 * fragments and other screens can reach them.
 */
package com.lornetro.names;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lornetro.globaldata.GlobalClass;
import com.lornetro.globaldata.RateUsPrefs;
import com.lornetro.listeners.DrawerItemClickListener;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements DrawerItemClickListener {

    RecyclerView recyclerView; // Declaring RecyclerView
    RecyclerView.LayoutManager layoutManager; // Declaring Layout Manager as a linear layout manager
    public FragmentManager fragmentManager;
    DrawerLayout drawerLayout; // Declaring DrawerLayout

    ActionBarDrawerToggle drawerToggle; // Declaring ActionBarDrawerToggle
    /**
     * Static so HomeFragment can look up the title view again on resume. It holds the toolbar of
     * whichever MainActivity ran onCreate last.
     */
    public static Toolbar toolbar; // Declaring the Toolbar Object
    public static int selectedPosition = 0;
    /**
     * Set to this activity in onCreate, so it always refers to the most recently created instance.
     */
    public static Activity currentActivity;
    /**
     * Made visible again by this activity's onResume and by HomeFragment's onCreateView and
     * onResume.
     */
    public static LinearLayout headerLayout;
    public static Boolean showFeedbackOnBack = true;
    /**
     * Shown only while the settings screen is selected. Its click resets the language and
     * notification preferences and returns to home.
     */
    public static ImageView refreshButton;

    /**
     * The switch in onDrawerItemClick handles positions 1 to 7 in this same order, Home through
     * Privacy Policy. menuIcons lists one icon per title in the same order, so both arrays must
     * change together.
     */
    String[] menuTitles = {"Home", "Settings", "Favorites", "About Us", "Share", "Rate Us", "Privacy Policy"};
    int[] menuIcons = {R.drawable.home, R.drawable.settings, R.drawable.favorites,
            R.drawable.about, R.drawable.share_hover, R.drawable.rate_us,
            R.drawable.pr_policy};
    TextView actionBarTitle;
    GlobalClass globalClass;
    public int toolbarHeight;
    /**
     * Elapsed-realtime stamp of the last share attempt. Another share within 1000 ms of it is
     * ignored.
     */
    public long lastShareTime = 0;
    public boolean canShare = true;
    RateUsPrefs appData;
    /**
     * Default shared preferences. The keys written in this activity are "first", "language" and
     * "is_notification".
     */
    SharedPreferences preferences;
    /**
     * Created in onCreate and reused by the refresh button. Each commit on it writes
     * synchronously.
     */
    SharedPreferences.Editor preferencesEditor;

    AdRequest adRequest;
    ImageView shareButton, moreAppsButton, aboutButton, rateButton, privacyButton;
    AdView adView;
    public boolean resumed = true;

    /**
     * The field initializer runs during construction, so this is the activity itself. The dialogs
     * use it, and the rate dialog casts it back to Activity to finish.
     */
    Context context = this;
    Boolean dialogShowing = false;

    /**
     * Asks for a store rating. "Yes" records the prompt through appData and opens the store
     * listing. "Later" closes the activity only when exitOnLater is true. The back-press feedback
     * dialog and the drawer pass true; the rate button passes false, so the app stays open there.
     */
    private void showRateDialog(final boolean exitOnLater) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate Us");

        builder.setCancelable(true);
        builder.setMessage("We value your feedback, please let us know what do you feel about this app.");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Marked before the store is opened, so it is recorded even if neither store
                // intent can start.
                appData.markRateUsPopupShown();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market: scheme is handled by the store app. startActivity throws
                    // ActivityNotFoundException when nothing handles it, which moves control to
                    // the web fallback below.
                    intent.setData(Uri.parse("market://details?id=com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu"));
                    startActivity(intent);
                } catch (Exception e) {
                    // Without a store app the web store is opened instead. If neither can be
                    // started, the user only gets a toast and the activity stays open.
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                        ((Activity) context).finish();
                    } catch (Exception e2) {
                        Toast.makeText(context, "No Application Found to open link", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                if (exitOnLater) {
                    ((Activity) context).finish();
                }


            }
        });
        // Cancelling by back or an outside touch only closes the dialog, and the activity stays
        // open even when exitOnLater is true.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        AlertDialog dialogFrame = builder.create();
        // Runs after every close, whether by a button or by cancel.
        dialogFrame.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });


        dialogFrame.show();

    }

    /**
     * Builds today's date at the given 12-hour clock time, with seconds and milliseconds zeroed,
     * then moves it a day ahead if that moment has already passed. hour is expected in 1 to 12.
     * amPm is compared case-sensitively to "am", and any other string means pm. Example: (10, 0,
     * "am") gives 10:00:00.000 am today, or tomorrow if that time has gone.
     */
    public Calendar getAlarmTime(int hour, int minutes, String amPm) {

        Calendar calendar = Calendar.getInstance();

        // Calendar.HOUR runs from 0 to 11, so 12 becomes 0. Once AM_PM is set below, 12 am is
        // midnight and 12 pm is noon.
        if (hour == 12) {

            calendar.set(Calendar.HOUR, 0);
        } else {
            calendar.set(Calendar.HOUR, hour);
        }

        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // equals throws NullPointerException when amPm is null.
        if (amPm.equals("am")) {
            calendar.set(Calendar.AM_PM, Calendar.AM);
        } else {

            calendar.set(Calendar.AM_PM, Calendar.PM);

        }
        // If the time has already passed today, it moves forward by one day. For example, a
        // 10:00 am alarm requested at 11:30 fires tomorrow at 10:00.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {

            // INTERVAL_DAY is 24 hours in milliseconds, 86,400,000.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }

        return calendar;

    }


    /**
     * Handles a drawer row. It closes the drawer, acts on positions 1 to 7, then refreshes the
     * drawer adapter so its highlight follows the selected item stored on globalClass. For the
     * screen entries 1 to 4, the fragment is replaced only when it is not already the selected
     * one, so tapping the current entry does not stack another copy. Any other position only
     * refreshes the adapter.
     */
    @Override
    public void onDrawerItemClick(View view, int position) {


        drawerLayout.closeDrawers();

        switch (position) {

            case 1:

                // Home replaces the container without addToBackStack. Settings, favorites and
                // about each add their transaction to the back stack.
                if (globalClass.getSelectedFragment() != 1) {
                    try {

                        globalClass.setSelectedFragment(1);
                        GlobalClass.currentScreen = 1;

                        // The toolbar refresh button is shown only for settings; the home,
                        // favorites and about entries hide it.
                        refreshButton.setVisibility(View.GONE);
                        globalClass.getActionBarTitle().setText("99 Names");

                        HomeFragment homeFragment = new HomeFragment();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                        fragmentTransaction.replace(R.id.container, homeFragment);
                        fragmentTransaction.commit();
                    } catch (Exception e) {

                    }

                }
                globalClass.setSelectedItem(1);
                logEvent("home", "homeclick");
                break;

            case 2: {
                if (globalClass.getSelectedFragment() != 2) {
                    try {

                        globalClass.setSelectedFragment(2);
                        GlobalClass.currentScreen = 2;
                        // Points globalClass back at this activity's toolbar title view before
                        // setting the text.
                        globalClass.setActionBarTitle(actionBarTitle);
                        globalClass.getActionBarTitle().setText("Settings");
                        // For users without a purchase, AdManager reloads an ad when the settings
                        // screen opens. Purchasers skip this.
                        if (!GlobalClass.purchasePrefs.isPurchased()) {
                            AdManager.getInstance(this).reloadAd();
                        }
                        SettingsFragment settingsFragment = new SettingsFragment();

                        refreshButton.setVisibility(View.VISIBLE);

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                        fragmentTransaction.replace(R.id.container, settingsFragment);
                        // With the back stack entry, super.onBackPressed pops back to the previous
                        // screen. onBackPressed only reaches it while showFeedbackOnBack is false.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } catch (Exception e) {

                    }

                }
                logEvent("setting", "settingclick");
                globalClass.setSelectedItem(2);
            }

            break;

            case 3:

                if (globalClass.getSelectedFragment() != 3) {
                    try {

                        globalClass.setSelectedFragment(3);
                        refreshButton.setVisibility(View.GONE);
                        globalClass.setActionBarTitle(actionBarTitle);
                        GlobalClass.currentScreen = 3;
                        globalClass.getActionBarTitle().setText("Favorites");
                        FavouritesFragment favouritesFragment = new FavouritesFragment();

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                        fragmentTransaction.replace(R.id.container, favouritesFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } catch (Exception e) {

                    }

                }
                logEvent("favourites", "favouritesclick");
                globalClass.setSelectedItem(3);
                break;

            case 4:
                if (globalClass.getSelectedFragment() != 4) {
                    try {

                        globalClass.setSelectedFragment(4);
                        refreshButton.setVisibility(View.GONE);
                        globalClass.setActionBarTitle(actionBarTitle);
                        GlobalClass.currentScreen = 4;
                        globalClass.getActionBarTitle().setText("About Us");
                        if (!GlobalClass.purchasePrefs.isPurchased()) {
                            AdManager.getInstance(this).reloadAd();
                        }
                        AboutFragment aboutFragment = new AboutFragment();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, aboutFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } catch (Exception e) {

                    }
                    globalClass.setSelectedItem(4);
                    logEvent("aboutus", "aboutusclick");
                }
                break;
            // Same steps as shareApp, plus an analytics event. When the 1000 ms guard returns
            // early, the adapter refresh at the end is skipped too.
            case 5:
                if (canShare) {
                    if (isNetworkAvailable()) {
                        try {
                            // Example: a tap at elapsed time 5000 after a share at 4600 is 400 ms
                            // later and is dropped. A tap at 5600 goes through and becomes the new
                            // stamp.
                            if (SystemClock.elapsedRealtime() - lastShareTime < 1000) {
                                return;
                            }
                            lastShareTime = SystemClock.elapsedRealtime();
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");

                            String shareBodyText = "I just found this beautiful App \"99 Names " + "\" on Play Store - Download Free Now\n" + " https://play.google.com/store/apps/details?id=com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu";
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "99 Names");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);

                            // createChooser asks the user to pick a target every time instead of
                            // using a remembered default.
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                    logEvent("share", "shareclick");
                    break;
                }
                canShare = false;
                // falls through to the rate dialog
            case 6:
                // true means that choosing "Later" in the rate dialog closes the activity.
                showRateDialog(true);
                logEvent("rateus", "rateusclick");

                break;

            // Opens the privacy policy page with ACTION_VIEW. The privacy button in onCreate uses
            // the same URL.
            case 7:
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/privacy-policy.html"));
                startActivity(myIntent);
                logEvent("privacy", "privacyclick");
                break;
        }

        // Not reached when the share guard returns early.
        globalClass.getAdapter().notifyDataSetChanged();
    }

    /**
     * value is sent as the "value" parameter, and eventName becomes the analytics event name.
     */
    public void logEvent(String value, String eventName) {

        FirebaseAnalytics mFirebaseAnalytics;
        // getInstance hands back the app-wide analytics object, so calling it on each event does
        // not build a new one.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Registers a daily repeating RTC_WAKEUP broadcast to AlarmReceiver, starting at the given
     * time. Request code 111 with FLAG_UPDATE_CURRENT reuses one pending intent, so scheduling
     * again replaces the existing alarm instead of adding a second. The "ID" extra carries the
     * same number as text.
     */
    public void scheduleAlarm(Calendar calendar) {

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra("ID", String.valueOf(111));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 111, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. From API 19 on, repeating alarms
        // are inexact, so delivery can drift from the exact minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Shown on back press. "Give Suggestion" opens the rate dialog with exitOnLater true, so
     * "Later" there also closes the activity. "No" dismisses this dialog and finishes the
     * activity. Back or an outside touch cancels it and stays.
     */
    public void showFeedbackDialog() {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(true)
                .setTitle("Feedback")
                .setMessage("Your suggestions are valuable to us .Do let us know what you feel.")
                .setPositiveButton("Give Suggestion", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showRateDialog(true);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishing here is how back leaves the screen while showFeedbackOnBack is true.
                finish();
            }
        });

        alertDialog.create()
                .show();
    }


    /**
     * Same prompt as showFeedbackDialog, but "No" only dismisses it, and "Later" in the rate dialog
     * too. Used from the rate button so the app does not close.
     */
    public void showSecondFeedbackDialog() {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(true)
                .setTitle("Feedback")
                .setMessage("Your suggestions are valuable to us .Do let us know what you feel.")
                .setPositiveButton("Give Suggestion", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showRateDialog(false);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create()
                .show();
    }

    /**
     * Called on every resume for non-purchasers. Each call replaces the listener and sends a fresh
     * request with the adRequest built in onCreate, so onCreate must run first.
     */
    public void loadAds() {


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.GONE);
            }
        });

        // Now that the AdListener is set above we will set the RequestParameters and load the Ad
        adView.loadAd(adRequest);
    }

    /**
     * Opens a share chooser with the store link as plain text, but only while canShare is true and
     * a network is connected. A call within 1000 ms of the last attempt returns silently. With no
     * network, or if starting the chooser throws, the user sees a connection toast.
     */
    public void shareApp() {

        if (canShare) {
            if (isNetworkAvailable()) {
                try {
                    if (SystemClock.elapsedRealtime() - lastShareTime < 1000) {
                        return;
                    }
                    lastShareTime = SystemClock.elapsedRealtime();

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

                    String shareBodyText = "I just found this beautiful App \"99 Names " + "\" on Play Store - Download Free Now\n" + " https://play.google.com/store/apps/details?id=com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "99 Names");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);

                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Called from onCreate only while the "first" preference is unset, so it runs on the first
     * launch and again only if that preference is lost.
     */
    public void scheduleMorningAlarm() {
        //scheduling daily notification at 10am
        Calendar alarmTime = getAlarmTime(10, 0, "am");
        scheduleAlarm(alarmTime);
    }

    /**
     * True only when an active network exists and reports both connected and available.
     * getActiveNetworkInfo returns null when there is no active network, which gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * While the static showFeedbackOnBack is true, back never leaves directly; it only opens the
     * feedback dialog. onCreate, and the home screen on every resume, set the flag back to true.
     */
    @Override
    public void onBackPressed() {

        if (showFeedbackOnBack) {
            showFeedbackDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wires the screen in this order: preferences and purchase state, the toolbar and its refresh
     * button, first-launch setup, the title, the drawer and ad view, the optional notification
     * forward, button listeners and an analytics view event. The home fragment is added only on a
     * fresh start. After recreation, the fragment manager restores the previous one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // The Facebook SDK is initialised only on API 11 and above, matching the activate and
            // deactivate calls in onResume and onPause.
            com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        headerLayout = (LinearLayout) findViewById(R.id.headerlayout);
        appData = new RateUsPrefs(this);
        preferencesEditor = preferences.edit();
        currentActivity = this;
        // Must run before onResume, which reads purchasePrefs to decide whether to load ads. It is
        // created again on every onCreate and stored statically for other screens.
        GlobalClass.purchasePrefs = new PurchasePrefs(this);

        // The cast throws ClassCastException unless the application class is GlobalClass.
        globalClass = (GlobalClass) getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshButton = (ImageView) toolbar.findViewById(R.id.refresh_toolbar);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to SettingsFragment's static text views, so it needs settings to have
                // been shown. The button is visible only on that screen.
                SettingsFragment.notificationText.setText("ON");
                SettingsFragment.languageText.setText("English");
                // Each commit writes synchronously and returns after the write.
                preferencesEditor.putString("language", "eng");
                preferencesEditor.commit();
                preferencesEditor.putBoolean("is_notification", true);
                preferencesEditor.commit();

                // Home replaces the screen without a back stack entry, and HomeFragment's
                // onCreateView hides this button again.
                HomeFragment homeFragment = new HomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.container, homeFragment);
                fragmentTransaction.commit();
            }
        });



        // First-launch block. The "first" flag defaults to false, so on a fresh install the 10 am
        // alarm is scheduled and the language is set to "eng". After that the flag is true and
        // this block is skipped.
        if (!preferences.getBoolean("first", false)) {
            scheduleMorningAlarm();
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("first", true);
            preferencesEditor.putString("language", "eng");
            preferencesEditor.commit();
        }
        toolbarHeight = toolbar.getHeight();
        actionBarTitle = (TextView) toolbar.findViewById(R.id.actionbarTxt);

        globalClass.setActionBarTitle(actionBarTitle);
        globalClass.getActionBarTitle().setText("99 Names");


        // createFromAsset throws if Roboto-Regular.ttf is missing from assets.
        Typeface type = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        globalClass.getActionBarTitle().setTypeface(type);

        setSupportActionBar(toolbar);
        // Clearing the built-in title leaves only the custom actionbarTxt view showing text.
        getSupportActionBar().setTitle(null);
        fragmentManager = getSupportFragmentManager(); // getsupport equivalent of getFragmentManager for Fragment


        adRequest = new AdRequest.Builder().build();


        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }


        // the drawer list is 56dp narrower than the screen
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // 28 dp times 2 is converted to pixels, because densityDpi / 160 is the dp scale. At 480
        // dpi the margin is 56 × 3 = 168 px, so a 1080 px wide screen gets a 912 px drawer list.
        int margin = (int) (28 * 2 * (displaymetrics.densityDpi / 160f));
        int drawerWidth = screenW - margin;

        recyclerView.getLayoutParams().width = drawerWidth;

        // The list size does not depend on its content, so the RecyclerView can skip re-measuring
        // on item changes.
        recyclerView.setHasFixedSize(true); // Letting the system know that the list objects are of fixed size

        // Stored on globalClass so that HomeFragment and onDrawerItemClick call
        // notifyDataSetChanged on this same instance. The activity is passed in and implements
        // DrawerItemClickListener.
        NamesAdapter adapter = new NamesAdapter(menuTitles, menuIcons, this, getApplicationContext());
        globalClass.setAdapter(adapter);
        recyclerView.setAdapter(globalClass.getAdapter()); // Setting the adapter to RecyclerView

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout); // Drawer object Assigned to the view
        // The toggle draws the drawer icon on the toolbar. Its overrides keep globalClass's
        // drawer-open flag in step with the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                globalClass.setDrawerOpen(true);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                globalClass.setDrawerOpen(false);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle); // Drawer Listener set to the Drawer toggle
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        drawerToggle.syncState();

        // Must be assigned before onResume, which either loads an ad into it or hides it.
        adView = (AdView) findViewById(R.id.adView);

        // When launched from a notification, it opens the detail screen straight away, once: not
        // again when the activity is recreated. It uses the "position" extra, which defaults to 0.
        // The static currentIndex is set before startActivity so the new screen can read it.
        if (savedInstanceState == null && getIntent().getBooleanExtra("NOTIFICATION", false)) {

            int position = getIntent().getIntExtra("position", 0);
            Intent alarmIntent = new Intent(this, AllahNameDetailActivity.class);
            alarmIntent.putExtra("position", position);
            AllahNameDetailActivity.currentIndex = position;
            alarmIntent.putExtra("from", "Allah");
            startActivity(alarmIntent);
        }

        shareButton = (ImageView) findViewById(R.id.shareBtn);
        moreAppsButton = (ImageView) findViewById(R.id.moreAppsBtn);
        aboutButton = (ImageView) findViewById(R.id.aboutBtn);
        rateButton = (ImageView) findViewById(R.id.rateBtn);
        privacyButton = (ImageView) findViewById(R.id.privacyBtn);

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareApp();
                logEvent("share", "ahareclick");
            }
        });


        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same non-purchaser ad reload as the drawer's About entry.
                if (!GlobalClass.purchasePrefs.isPurchased()) {
                    AdManager.getInstance(MainActivity.this.context).reloadAd();
                }

                // This path replaces the fragment directly and leaves the globalClass selection,
                // title and currentScreen as they were.
                AboutFragment aboutFragment = new AboutFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, aboutFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                logEvent("about", "aboutclick");


            }

        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondFeedbackDialog();
                logEvent("rate", "rateclick");


            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/privacy-policy.html"));
                startActivity(myIntent);

                logEvent("privacy", "privacyclick");


            }
        });

        // Logs a view_item event naming the index screen on each onCreate, including recreation
        // after a configuration change.
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "index screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        showFeedbackOnBack = true;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }


    /**
     * Landing screen with two entries that start the Allah names and Prophet names list screens.
     * Creating it marks home as the selected screen on globalClass and refreshes the drawer. Both
     * entries are disabled after a tap and re-enabled in onResume, so quick repeated taps cannot
     * start a list screen twice.
     */
    public static class HomeFragment extends Fragment {
        TextView allahNameText, prophetNameText;
        /**
         * Static, so each new HomeFragment overwrites them with its own views.
         */
        public static LinearLayout allahNamesLayout, prophetNamesLayout, homeLayout;

        GlobalClass globalClass;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(
                    R.layout.fragment_main, container, false);


            globalClass = (GlobalClass) getActivity().getApplicationContext();
            refreshButton.setVisibility(View.GONE);

            GlobalClass.currentScreen = 1;
            globalClass.getActionBarTitle().setText("99 Names");
            refreshButton.setVisibility(View.GONE);

            // Keeps the drawer highlight on Home when home comes back through the refresh button
            // or a restore, not only through the drawer.
            globalClass.setSelectedFragment(1);
            globalClass.setSelectedItem(1);
            globalClass.getAdapter().notifyDataSetChanged();

            allahNameText = (TextView) rootView.findViewById(R.id.nameAllahTxt);
            prophetNameText = (TextView) rootView.findViewById(R.id.nameProphetTxt);

            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

            allahNameText.setTypeface(type);
            prophetNameText.setTypeface(type);

            allahNamesLayout = (LinearLayout) rootView.findViewById(R.id.layoutAllah_names);
            prophetNamesLayout = (LinearLayout) rootView.findViewById(R.id.layoutProphet_names);
            homeLayout = (LinearLayout) rootView.findViewById(R.id.layout_home);

            allahNamesLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), AllahNamesActivity.class);
                    startActivity(intent);
                    // Stays disabled until onResume, so taps before the new screen covers this one
                    // are ignored.
                    allahNamesLayout.setEnabled(false);
                    prophetNamesLayout.setEnabled(false);

                }
            });


            prophetNamesLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ProphetNamesActivity.class);
                    startActivity(intent);
                    prophetNamesLayout.setEnabled(false);
                    allahNamesLayout.setEnabled(false);

                }
            });
            // headerLayout is MainActivity's static view, so MainActivity's onCreate must have run
            // before this fragment is created.
            headerLayout.setVisibility(View.VISIBLE);
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            allahNamesLayout.setEnabled(true);
            prophetNamesLayout.setEnabled(true);
            headerLayout.setVisibility(View.VISIBLE);
            // Returning to home turns the back-press feedback dialog on again.
            showFeedbackOnBack = true;
            // Looks up the title again from the static toolbar and registers it with globalClass,
            // so the title reads "99 Names" after coming back from another screen.
            TextView actionBarTitle = (TextView) toolbar.findViewById(R.id.actionbarTxt);
            globalClass.setActionBarTitle(actionBarTitle);
            globalClass.getActionBarTitle().setText("99 Names");
        }

    }

    /**
     * Releases the banner ad's resources. adView is null if onCreate stopped before assigning it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Pauses the ad and reports the app as inactive to the Facebook SDK. onResume loads a new ad
     * and reactivates the SDK.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            com.facebook.appevents.AppEventsLogger.deactivateApp(this);
    }

    /**
     * Runs after onCreate and after returning from any other screen. It shows the header again,
     * sets canShare back to true, and either requests a fresh banner or hides the ad view for
     * purchasers. It depends on purchasePrefs, adView and drawerLayout being set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        headerLayout.setVisibility(View.VISIBLE);
        canShare = true;
        resumed = true;

        if (!GlobalClass.purchasePrefs.isPurchased()) {
            loadAds();
        } else {
            adView.setVisibility(View.GONE);
        }


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            com.facebook.appevents.AppEventsLogger.activateApp(this);
        drawerLayout.setEnabled(true);

    }


}
