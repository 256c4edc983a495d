/*
 * Robolectric tests of MainActivity's drawer, header buttons, rate, share and privacy actions,
 * back handling, ads and ConfirmDialog. Most tests start from home(), act through drawer rows or
 * buttons, run the main looper with idle() and then check the shown fragment, the started intent,
 * the dialog shown last or the shared interstitial in GlobalClass.adLoader. Helpers from
 * NamesScreensTest and SettingsAndFavouritesTest open screens, swipe pages and tap drawer rows.
 */
package com.lornetro.names;

import static com.lornetro.names.NamesScreensTest.allahDetail;
import static com.lornetro.names.NamesScreensTest.home;
import static com.lornetro.names.NamesScreensTest.idle;
import static com.lornetro.names.NamesScreensTest.open;
import static com.lornetro.names.NamesScreensTest.swipe;
import static com.lornetro.names.NamesScreensTest.text;
import static com.lornetro.names.SettingsAndFavouritesTest.drawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lornetro.globaldata.GlobalClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's drawer, header buttons, dialogs and ads, and the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The fragment in the container is the screen being shown.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The support AlertDialog shown last, checked by its title. */
    static AlertDialog dialog(String title) {
        // Only the dialog shown last is checked; it must be showing and carry the given title.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        // Runs the looper after the click so that what the button starts has happened before the
        // test goes on.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void drawerShowsTheChosenScreenAndHighlightsItsRow() {
        MainActivity main = home().get();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.RecyclerView);
        String[] rows = {"Home", "Settings", "Favorites", "About Us", "Share", "Rate Us", "Privacy Policy"};
        // Position 0 is the header, so rows are read at positions 1 to 7.
        for (int row = 1; row <= 7; row++) {
            assertEquals(rows[row - 1], text(drawer.findViewHolderForAdapterPosition(row).itemView, R.id.rowText));
        }
        Class<?>[] screens = {MainActivity.HomeFragment.class, SettingsFragment.class,
                FavouritesFragment.class, AboutFragment.class};
        String[] titles = {"99 Names", "Settings", "Favorites", "About Us"};
        // Home is visited last so that each earlier row is checked after leaving home.
        for (int row : new int[] {2, 3, 4, 1}) {
            drawerRow(main, row);
            Fragment screen = shown(main);
            assertEquals(screens[row - 1], screen.getClass());
            assertEquals(titles[row - 1], text(main, R.id.actionbarTxt));
            View highlighted = drawer.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout1);
            // The chosen row's inner layout gets the light grey background 0xFFE8E8E8.
            assertEquals(0xFFE8E8E8, ((ColorDrawable) highlighted.getBackground()).getColor());
            // Tapping the shown screen's row again keeps the same fragment instance.
            drawerRow(main, row);
            assertSame(screen, shown(main));
        }
    }

    @Test
    public void shareAppSendsTheAppTextOncePerSecondAndNeedsANetwork() {
        MainActivity main = home().get();
        // The clock is moved on first so that the share guard lets the first share through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        drawerRow(main, 5);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertEquals("99 Names", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("I just found this beautiful App"));

        // A second share straight after the first starts nothing; after 1000 ms it starts a
        // chooser again.
        main.findViewById(R.id.shareBtn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        main.findViewById(R.id.shareBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // With no active network, sharing starts nothing and shows the connection toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.shareBtn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsMarksThePopupAndOpensTheStore() {
        MainActivity main = home().get();
        drawerRow(main, 6);
        // Agreeing stores rate_us_popup in SettingsPref and opens the store page for this package.
        press(dialog("Rate Us"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE).getBoolean("rate_us_popup", false));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(main.isFinishing());

        // The rate button first asks for feedback; declining stays, agreeing leads to Rate Us,
        // where declining also stays.
        main.findViewById(R.id.rateBtn).performClick();
        press(dialog("Feedback"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.rateBtn).performClick();
        press(dialog("Feedback"), AlertDialog.BUTTON_POSITIVE);
        press(dialog("Rate Us"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        // Declining Rate Us reached from the drawer finishes the activity.
        drawerRow(main, 6);
        press(dialog("Rate Us"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyPolicyOpensInABrowser() {
        MainActivity main = home().get();
        drawerRow(main, 7);
        Intent drawerLink = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, drawerLink.getAction());
        assertTrue(drawerLink.getDataString().startsWith("https://"));
        // The header button opens the same link as the drawer row.
        main.findViewById(R.id.privacyBtn).performClick();
        assertEquals(drawerLink.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    /**
     * Back from a non-home screen returns home and must not close the activity.
     */
    static void backToHome(MainActivity main) {
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof MainActivity.HomeFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aboutHidesTheHeaderAndBackReturns() {
        MainActivity main = home().get();
        main.findViewById(R.id.aboutBtn).performClick();
        idle();
        assertTrue(shown(main) instanceof AboutFragment);
        assertEquals("About Us", text(main, R.id.actionbarTxt));
        // The About screen hides the header; it is shown again once home is back.
        assertEquals(View.GONE, main.findViewById(R.id.headerlayout).getVisibility());

        backToHome(main);
        // Settings, Favorites and About from the drawer each lead back home with Back.
        for (int row : new int[] {2, 3, 4}) {
            drawerRow(main, row);
            backToHome(main);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerlayout).getVisibility());
        // Back on home asks for feedback, and declining closes the activity.
        main.onBackPressed();
        press(dialog("Feedback"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    /** An ad listener that counts the failed loads that it hears of. */
    static class FailedLoads extends AdListener {
        /**
         * Incremented once for each failed load.
         */
        int count;

        @Override
        public void onAdFailedToLoad(int errorCode) {
            count++;
        }
    }

    @Test
    public void bannersAndInterstitialsAreAskedForUntilPurchased() {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        View banner = main.findViewById(R.id.adView);
        // Hidden by hand so that only resume can make it visible again.
        banner.setVisibility(View.GONE);
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Opening Settings and then About each replace the shared interstitial while not
        // purchased.
        InterstitialAd before = GlobalClass.adLoader;
        drawerRow(main, 2);
        assertNotSame(before, GlobalClass.adLoader);
        before = GlobalClass.adLoader;
        drawerRow(main, 4);
        assertNotSame(before, GlobalClass.adLoader);

        // From page 20, nine swipes keep the interstitial and the tenth, to page 30, replaces it.
        AllahNamesActivity.clickCount = 8;
        ActivityController<AllahNameDetailActivity> detailController = allahDetail(20);
        AllahNameDetailActivity detail = detailController.get();
        before = GlobalClass.adLoader;
        for (int page = 21; page < 30; page++) {
            swipe(detail, page);
        }
        assertSame(before, GlobalClass.adLoader);
        swipe(detail, 30);
        assertNotSame(before, GlobalClass.adLoader);
        detail.findViewById(R.id.adViewdetail).setVisibility(View.GONE);
        // Resuming the detail screen shows its banner again.
        detailController.pause().resume();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adViewdetail).getVisibility());
        before = GlobalClass.adLoader;
        allahDetail(20);
        // Opening the detail screen once more also replaces the interstitial.
        assertNotSame(before, GlobalClass.adLoader);

        MainActivity again = home().get();
        again.findViewById(R.id.layoutProphet_names).performClick();
        ActivityController<ProphetNamesActivity> list = open(again, ProphetNamesActivity.class);
        View listBanner = list.get().findViewById(R.id.adView);
        listBanner.setVisibility(View.GONE);
        list.pause().resume();
        assertEquals(View.VISIBLE, listBanner.getVisibility());
        // The grid tap is expected to bring the count to ten, where
        // ProphetNamesDetailActivity.onCreate reloads the interstitial.
        ProphetNamesActivity.clickCount = 9;
        before = GlobalClass.adLoader;
        shadowOf((GridView) list.get().findViewById(R.id.grid)).performItemClick(3);
        ActivityController<ProphetNamesDetailActivity> prophet = open(list.get(), ProphetNamesDetailActivity.class);
        assertNotSame(before, GlobalClass.adLoader);
        FailedLoads failed = new FailedLoads();
        ((AdView) prophet.get().findViewById(R.id.adViewdetail)).setAdListener(failed);
        // The resume asks for one banner, heard as exactly one failed load.
        prophet.pause().resume();
        assertEquals(1, failed.count);

        // Once purchased, resume hides the banner and a drawer change leaves the interstitial
        // unchanged.
        new PurchasePrefs(main).setPurchased(true);
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
        before = GlobalClass.adLoader;
        drawerRow(main, 2);
        assertSame(before, GlobalClass.adLoader);
    }

    /** Records what a dialog reports. */
    static class Results implements DialogCallback {
        /**
         * Each entry is title, result and confirmed, joined by spaces.
         */
        List<String> results = new ArrayList<>();

        @Override
        public void onDialogResult(String title, int result, boolean confirmed) {
            results.add(title + " " + result + " " + confirmed);
        }
    }

    @Test
    public void removeAdsAnswersLeaveThePurchaseUnset() {
        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Donate & Remove Ads", shadowOf(offer).getTitle().toString());
        // Agreeing only closes the screen; the purchase stays unset.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(new PurchasePrefs(screen).isPurchased());
    }

    @Test
    public void confirmDialogReportsEachAnswerOnce() {
        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        Results results = new Results();
        String title = "Donate & Remove Ads";
        new ConfirmDialog(screen, screen, title, "", null, 3, results, "Donate", "").show();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two clicks on the positive button give a single report.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        new ConfirmDialog(screen, screen, title, "", null, 3, results, "Donate", "").show();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        new ConfirmDialog(screen, screen, title, "", null, 3, results, "Donate", "").show();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        new ConfirmDialog(screen, screen, title, "", null, 3, results, "Donate", "").show();
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();

        // One true report for the positive answer, then false for the negative button, for cancel
        // and for Back.
        assertEquals(List.of(title + " 2 true", title + " 2 false", title + " 2 false", title + " 2 false"), results.results);
        assertTrue(screen.isFinishing());
        assertFalse(new PurchasePrefs(screen).isPurchased());
    }
}
