/*
 * Drives the favourites list, the settings page and the daily notification through Robolectric,
 * reusing the screen helpers of NamesScreensTest. Favourites live in the default SharedPreferences
 * as strings of underscore-prefixed indexes: "favourite" for names of Allah and "favourite_" for
 * the Prophet's names. The settings live under "language" and "is_notification". The daily alarm
 * is checked through ShadowAlarmManager, and the clock helpers move the system clock so the
 * expected trigger time can be computed.
 */
package com.lornetro.names;

import static com.lornetro.names.NamesScreensTest.follow;
import static com.lornetro.names.NamesScreensTest.home;
import static com.lornetro.names.NamesScreensTest.idle;
import static com.lornetro.names.NamesScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * The favourites screen, the settings and the daily notification, as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndFavouritesTest {
    SharedPreferences prefs;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // These are the same default preferences the activities read and write, so tests can seed
        // and check them directly.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The shadow sees every alarm the app schedules, including the one scheduled when home
        // starts.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    static void drawerRow(MainActivity main, int row) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.RecyclerView);
        // Only a row that is laid out has a holder; for any other row the holder is null and this
        // line throws. Row 3 opens favourites and row 2 opens settings.
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    static String row(ListView list, int position, int id) {
        // A fresh row view is built straight from the adapter, so its text can be read without the
        // list laying that row out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static AlertDialog dialog(String title) {
        // Only the most recently shown dialog is checked, so its title confirms which dialog is
        // open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    static void answer(String title, int choice, int button) {
        AlertDialog dialog = dialog(title);
        // A negative choice means no item is picked before the button is pressed.
        if (choice >= 0) {
            shadowOf(dialog).clickOnItem(choice);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    /** The next 10:00 am from now, as a time in milliseconds. */
    static long nextTenAm() {
        // Gives today's 10:00 unless that is already past, then tomorrow's. At 11:30 it gives
        // tomorrow 10:00; at 09:00 it gives today 10:00.
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        ten.set(Calendar.MINUTE, 0);
        ten.set(Calendar.SECOND, 0);
        ten.set(Calendar.MILLISECOND, 0);
        if (ten.getTimeInMillis() < System.currentTimeMillis()) {
            ten.add(Calendar.DAY_OF_MONTH, 1);
        }
        return ten.getTimeInMillis();
    }

    /** Moves the clock on to the next time of day at hour:minute. */
    static void clockTo(int hour, int minute) {
        // Seconds and milliseconds stay as they are. Because of the <= test, asking for the
        // current minute moves the clock a whole day.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(at.getTimeInMillis() - System.currentTimeMillis()));
    }

    void assertDailyAlarmAt(long when) {
        // getNextScheduledAlarm removes the alarm it returns, so the null peek at the end proves
        // exactly one alarm was waiting.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(when, alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The alarm must be the daily one, aimed at AlarmReceiver with request code 111.
        assertEquals(111, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void favouritesListOpenDeleteAndRefresh() {
        // The stored indexes 3, 7, 3 give two rows, so the repeated entry is shown once. Index 7
        // is Al-Aziz, in row 0, and index 3 is Al-Quddus, in row 1.
        prefs.edit().putString("favourite", "_3_7_3").putString("favourite_", "_2").commit();
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        drawerRow(main, 3);
        ListView list = (ListView) main.findViewById(R.id.list1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Al-Aziz", row(list, 0, R.id.favNameTxt));
        assertEquals("The Almighty", row(list, 0, R.id.favMeaningTxt));
        assertEquals("Al-Quddus", row(list, 1, R.id.favNameTxt));
        assertEquals(View.GONE, main.findViewById(R.id.text_no_data).getVisibility());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("Are you sure, you want to unfavourite \"Al-Quddus\".",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The dialog title uses the stored index, "3-Al-Quddus". Deleting it removes both 3s,
        // leaving "_7".
        answer("3-Al-Quddus ( The Most Holy )", -1, AlertDialog.BUTTON_POSITIVE);
        assertEquals("_7", prefs.getString("favourite", ""));
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        AllahNameDetailActivity detail = follow(main, AllahNameDetailActivity.class);
        // Index 7 opens as "8. Al-Aziz", numbered position + 1.
        assertEquals("8. Al-Aziz", text(detail, R.id.actionbarTxt_detail));
        detail.findViewById(R.id.favorite_layout).performClick();
        detail.finish();
        // The list is only refreshed on resume: the favourite removed on the detail screen leaves
        // 0 rows and the no-data text shown.
        controller.pause().resume();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_no_data).getVisibility());

        // This switches the list to the "favourite_" key, where "_2" is Hamid, shown as "3.
        // Hamid".
        main.findViewById(R.id.prophet_name_fav).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hamid", row(list, 0, R.id.favNameTxt));
        assertEquals(View.GONE, main.findViewById(R.id.text_no_data).getVisibility());
        shadowOf(list).performItemClick(0);
        ProphetNamesDetailActivity prophet = follow(main, ProphetNamesDetailActivity.class);
        assertEquals("3. Hamid", text(prophet, R.id.actionbarTxt_detail));
    }

    @Test
    public void favouritesListShowsEachEntryOnceAndPassesOverABadOne() {
        // The distinct entries 4, x and 5 give three rows and three indexes. One row has an empty
        // name, and index 4 shows As-Salam.
        prefs.edit().putString("favourite", "_4_x_4_5_5").commit();
        MainActivity main = home().get();
        drawerRow(main, 3);
        ListView list = (ListView) main.findViewById(R.id.list1);
        FavouritesFragment favourites = (FavouritesFragment) MainScreenTest.shown(main);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, favourites.favouriteIndexes.length);
        assertEquals("", row(list, 0, R.id.favNameTxt));
        assertEquals("As-Salam", row(list, 1, R.id.favNameTxt));

        // Deleting one entry keeps the other repeated one once.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // This confirms the deletion of row 1, the As-Salam entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("_x_5_5", prefs.getString("favourite", ""));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, favourites.favouriteIndexes.length);
    }

    @Test
    public void dailyNotificationSettingSchedulesAndCancels() {
        MainActivity main = home().get();
        // Removes the alarm scheduled at launch, so the peeks below see only what the settings
        // dialog schedules.
        alarms.getNextScheduledAlarm();
        drawerRow(main, 2);
        TextView shown = (TextView) main.findViewById(R.id.Notification_data_txt);

        main.findViewById(R.id.notification_layout).performClick();
        // Item 1 turns the notification off and cancels the alarm.
        answer("Daily Notification", 1, AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("is_notification", true));
        assertEquals("OFF", shown.getText().toString());
        assertNull(alarms.peekNextScheduledAlarm());

        // At 11:30, today's 10:00 has passed, so the alarm must be set for tomorrow's 10:00.
        clockTo(11, 30);
        main.findViewById(R.id.notification_layout).performClick();
        answer("Daily Notification", 0, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("is_notification", false));
        assertEquals("ON", shown.getText().toString());
        assertDailyAlarmAt(nextTenAm());

        main.findViewById(R.id.notification_layout).performClick();
        // The negative button discards the picked item, so the setting stays ON.
        answer("Daily Notification", 1, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("is_notification", false));
        assertEquals("ON", shown.getText().toString());
        main.findViewById(R.id.language_layout).performClick();
        // The language dialog opening afterwards shows the settings page still responds.
        dialog("Select Language");
    }

    @Test
    public void languageSettingChangesTheDetailText() {
        MainActivity main = home().get();
        drawerRow(main, 2);
        main.findViewById(R.id.language_layout).performClick();
        // Item 1 stores "urdu", and the detail screens then show the Urdu arrays.
        answer("Select Language", 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals("urdu", prefs.getString("language", ""));
        assertEquals("Urdu", text(main, R.id.lang_txt_data));
        assertEquals("Language Urdu", ShadowToast.getTextOfLatestToast());

        View page = NamesScreensTest.page(NamesScreensTest.allahDetail(0).get(), 0);
        assertEquals("نہایت مہربان", text(page, R.id.translationTxt));
        assertEquals(NamesScreensTest.array(R.array.allah_names_detail_urdu)[0], text(page, R.id.detailTxt));

        main.findViewById(R.id.language_layout).performClick();
        answer("Select Language", 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("eng", prefs.getString("language", ""));
        assertEquals("English", text(main, R.id.lang_txt_data));
    }

    @Test
    public void unsetLanguageShowsEnglishAndACancelledChoiceKeepsIt() {
        // Only "first" is seeded and no language is stored, so the detail text falls back to the
        // English arrays.
        prefs.edit().putBoolean("first", true).commit();
        View page = NamesScreensTest.page(NamesScreensTest.allahDetail(0).get(), 0);
        assertEquals(NamesScreensTest.array(R.array.allah_names_english)[0], text(page, R.id.translationTxt));

        MainActivity main = home().get();
        drawerRow(main, 2);
        main.findViewById(R.id.language_layout).performClick();
        // Cancelling without picking an item leaves the stored language at "eng".
        answer("Select Language", -1, AlertDialog.BUTTON_NEGATIVE);
        main.findViewById(R.id.language_layout).performClick();
        dialog("Select Language");
        assertEquals("eng", prefs.getString("language", ""));
    }

    @Test
    public void resetRestoresTheDefaultsAndShowsHome() {
        MainActivity main = home().get();
        prefs.edit().putString("language", "urdu").putBoolean("is_notification", false).commit();
        drawerRow(main, 2);
        assertEquals("OFF", text(main, R.id.Notification_data_txt));
        main.findViewById(R.id.refresh_toolbar).performClick();
        // The labels change at once on reset; the stored values and the home fragment are checked
        // after idle.
        assertEquals("ON", text(main, R.id.Notification_data_txt));
        assertEquals("English", text(main, R.id.lang_txt_data));
        idle();
        assertEquals("eng", prefs.getString("language", ""));
        assertTrue(prefs.getBoolean("is_notification", false));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof MainActivity.HomeFragment);
    }

    @Test
    public void firstLaunchSchedulesTheAlarmAndStoresEnglishOnce() {
        // At 09:00, today's 10:00 is still ahead, so the first launch schedules for today.
        clockTo(9, 0);
        home();
        assertDailyAlarmAt(nextTenAm());
        assertEquals("eng", prefs.getString("language", ""));

        prefs.edit().putString("language", "urdu").commit();
        // The second launch schedules no alarm and keeps the stored "urdu", because its
        // first-launch work ran only once.
        home();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("urdu", prefs.getString("language", ""));
    }

    @Test
    public void dailyNotificationOpensTheNameOfTheDay() {
        MainActivity main = home().get();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fires the alarm scheduled at launch; the notification is posted under id 1.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("99 names", notification.extras.getString(Notification.EXTRA_TITLE));
        String content = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(content.startsWith("Name of the day "));

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<MainActivity> openedController = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        MainActivity opened = openedController.get();
        AllahNameDetailActivity detail = follow(opened, AllahNameDetailActivity.class);
        String title = text(detail, R.id.actionbarTxt_detail);
        // The title text after ". " must appear quoted in the notification text. For example, "3.
        // Al-Malik" must appear as "\" Al-Malik \"".
        assertTrue(content, content.contains("\" " + title.substring(title.indexOf(". ") + 2) + " \""));
        openedController.recreate();
        // Recreating the opened screen does not start the detail screen a second time.
        assertNull(shadowOf(openedController.get()).getNextStartedActivity());

        notifications.cancelAll();
        prefs.edit().putBoolean("is_notification", false).commit();
        // With the setting off, the receiver posts nothing.
        new AlarmReceiver().onReceive(main, new Intent());
        assertEquals(0, shadowOf(notifications).size());
    }
}
