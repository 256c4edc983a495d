/*
 * Drives the names screens through Robolectric, starting from the home activity: the two grid
 * lists, the swipeable detail pager with its counter, favourites, sharing and audio, and the timed
 * recitation of the Prophet's names. Each screen is reached the way a user reaches it. A click
 * queues an intent, and open() or follow() reads that intent and sets up the target activity, so
 * every call to them needs an earlier click that started something. idle() runs the main looper
 * after each step so posted work settles before an assertion. GlobalClass.mediaPlayer is static
 * state shared by every test; it is cleared in setUp.
 */
package com.lornetro.names;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.globaldata.GlobalClass;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

/**
 * The names screens as a user reaches them from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NamesScreensTest {

    @Before
    public void setUp() {
        // Every data source the app sets gets this media info: a 300000 ms clip with no
        // preparation delay. Clearing the static player keeps one left by an earlier test from
        // reaching this one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        GlobalClass.mediaPlayer = null;
    }

    static void idle() {
        // Runs the tasks waiting on the main looper, so work posted by clicks and lifecycle calls
        // has finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> home() {
        // setup() moves the activity through create, start and resume, so its views are laid out
        // and clickable.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** Starts the activity that from last asked for, as the system would. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call takes exactly one
        // queued start. If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the received intent hands its extras, such as the tapped position, to the
        // new activity.
        ActivityController<T> started = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return started;
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Use this shorthand when the caller needs the activity but not its controller for
        // lifecycle calls.
        return open(from, expected).get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int drawn(ImageView view) {
        // Returns the resource id the drawable was loaded from, so icons and images can be
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void allahNamesListOpensTheTappedName() {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        // Tapping one entry disables both entries at once. They stay disabled until the pause and
        // resume further down.
        main.findViewById(R.id.layoutAllah_names).performClick();
        assertFalse(main.findViewById(R.id.layoutAllah_names).isEnabled());
        assertFalse(main.findViewById(R.id.layoutProphet_names).isEnabled());

        AllahNamesActivity list = follow(main, AllahNamesActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.grid);
        assertEquals(99, grid.getAdapter().getCount());
        // Position 2 is the third name, so the title reads "3. Al-Malik": detail titles number
        // names as position + 1.
        shadowOf(grid).performItemClick(2);

        AllahNameDetailActivity detail = follow(list, AllahNameDetailActivity.class);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpPager)).getCurrentItem());
        assertEquals("3. Al-Malik", text(detail, R.id.actionbarTxt_detail));

        // Only a pause followed by a resume brings both entries back to enabled.
        controller.pause().resume();
        assertTrue(main.findViewById(R.id.layoutAllah_names).isEnabled());
        assertTrue(main.findViewById(R.id.layoutProphet_names).isEnabled());
    }

    /** Home, the names of Allah, then the name at position. */
    static ActivityController<AllahNameDetailActivity> allahDetail(int position) {
        // Every call builds a fresh home screen, so the result does not depend on any earlier
        // screen.
        MainActivity main = home().get();
        main.findViewById(R.id.layoutAllah_names).performClick();
        AllahNamesActivity list = follow(main, AllahNamesActivity.class);
        shadowOf((GridView) list.findViewById(R.id.grid)).performItemClick(position);
        return open(list, AllahNameDetailActivity.class);
    }

    /** Home, the names of the Prophet, then the name at position. */
    static ActivityController<ProphetNamesDetailActivity> prophetDetail(int position) {
        // The detail activity receives the tapped position through the intent that open() reads.
        ProphetNamesActivity list = prophetList();
        shadowOf((GridView) list.findViewById(R.id.grid)).performItemClick(position);
        return open(list, ProphetNamesDetailActivity.class);
    }

    static ProphetNamesActivity prophetList() {
        MainActivity main = home().get();
        main.findViewById(R.id.layoutProphet_names).performClick();
        return follow(main, ProphetNamesActivity.class);
    }

    /** The view of the pager's page at position. */
    static View page(FragmentActivity activity, int position) {
        // The pager keeps more than one page alive as fragments, so a page is found by the
        // position field of its fragment, not by list order. If no fragment holds that position,
        // an AssertionError is thrown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NameDetailFragment && ((NameDetailFragment) fragment).position == position) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void swipe(Activity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.vpPager)).setCurrentItem(position);
        // The pager's page change can post work, such as the title update checked after a swipe.
        idle();
    }

    static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    /** Taps on the shown page's detail text and area count; repeat starts the count again. */
    static void countsTapsAndRepeats(FragmentActivity detail, int position) {
        // Two taps on two different targets each add one, so the counter reads "2".
        View counted = page(detail, position);
        counted.findViewById(R.id.detailTxt).performClick();
        counted.findViewById(R.id.layout_click).performClick();
        idle();
        assertEquals("2", text(counted, R.id.tvCounter));
        detail.findViewById(R.id.repeat_layout).performClick();
        idle();
        // The page is looked up again after repeat instead of reusing counted, so the assertion
        // reads whatever view the fragment holds now.
        View again = page(detail, position);
        again.findViewById(R.id.detailTxt).performClick();
        idle();
        assertEquals("1", text(again, R.id.tvCounter));
    }

    @Test
    public void allahDetailPagerShowsCountsRepeatsAndCloses() {
        // Position 4 is As-Salam. The text arrays are read at index 4, but the image comes from
        // allahNameImages[5], because that array is indexed by position + 1.
        AllahNameDetailActivity detail = allahDetail(4).get();
        View shown = page(detail, 4);
        assertEquals("As-Salam", text(shown, R.id.transliterationTxt));
        assertEquals(array(R.array.allah_names_english)[4], text(shown, R.id.translationTxt));
        assertEquals(array(R.array.allah_names_detail_english)[4], text(shown, R.id.detailTxt));
        assertEquals(GlobalClass.allahNameImages[5], drawn((ImageView) shown.findViewById(R.id.img_detail)));

        swipe(detail, 5);
        // After the swipe to position 5, the title becomes "6. Al-Mu'min", again numbered position
        // + 1.
        assertEquals("6. Al-Mu'min", text(detail, R.id.actionbarTxt_detail));
        countsTapsAndRepeats(detail, 5);

        // The first visit hides the first help overlay and shows the second; later visits show none.
        assertEquals(View.GONE, detail.findViewById(R.id.calib).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.calib_1).getVisibility());
        detail.findViewById(R.id.got_it_detail_1).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.calib_1).getVisibility());
        // This second activity is built with no intent and is checked only for its help overlays.
        AllahNameDetailActivity second = Robolectric.buildActivity(AllahNameDetailActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.calib).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.calib_1).getVisibility());

        // Back is pressed while audio plays, so the player must end up released and cleared.
        detail.findViewById(R.id.play_layout).performClick();
        detail.findViewById(R.id.imgBack_detail).performClick();
        assertNull(GlobalClass.mediaPlayer);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void nameAudioPlaysStopsEndsAndFollowsThePage() {
        int[] clips = GlobalClass.namesAudio;
        // A clone is changed so that the shared array is untouched; the finally block puts back
        // the original.
        GlobalClass.namesAudio = clips.clone();
        // Slot 3 gets a distinct clip, so the source id shows which page's audio plays after the
        // swipe to 3.
        GlobalClass.namesAudio[3] = R.raw.m_asma;
        try {
            AllahNameDetailActivity detail = allahDetail(2).get();
            ImageView icon = (ImageView) detail.findViewById(R.id.allah_Names_playing);
            detail.findViewById(R.id.play_layout).performClick();
            MediaPlayer player = GlobalClass.mediaPlayer;
            assertTrue(player.isPlaying());
            // Page 2 plays namesAudio[2]: audio is indexed by position, unlike the images.
            assertEquals(clips[2], shadowOf(player).getSourceResId());
            assertEquals(R.drawable.pause_white, drawn(icon));

            // Stop releases the player, so its state reaches END and the static field becomes
            // null.
            detail.findViewById(R.id.stop_layout).performClick();
            assertNull(GlobalClass.mediaPlayer);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            assertEquals(R.drawable.play_white, drawn(icon));

            detail.findViewById(R.id.play_layout).performClick();
            player = GlobalClass.mediaPlayer;
            // A player that finishes on its own turns the icon back to play.
            shadowOf(player).invokeCompletionListener();
            assertEquals(R.drawable.play_white, drawn(icon));

            swipe(detail, 3);
            // Swiping away from the page ends the player that was built for the previous page.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            detail.findViewById(R.id.play_layout).performClick();
            assertTrue(GlobalClass.mediaPlayer.isPlaying());
            assertEquals(R.raw.m_asma, shadowOf(GlobalClass.mediaPlayer).getSourceResId());

            // A new detail screen, as the notification opens it, replaces an idle player.
            player = GlobalClass.mediaPlayer;
            shadowOf(player).invokeCompletionListener();
            Robolectric.buildActivity(AllahNameDetailActivity.class).setup();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        } finally {
            GlobalClass.namesAudio = clips;
        }
    }

    /** Checks the favourite toggle of a detail screen stored under key. */
    static void togglesFavourite(Activity detail, String key, int shown, int other) {
        // Reads the same default preferences the detail screen writes, so stored values can be
        // checked directly.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(detail);
        ImageView icon = (ImageView) detail.findViewById(R.id.allah_Names_favourite);
        detail.findViewById(R.id.favorite_layout).performClick();
        // One toggle stores "_" + position, for example "_2". The second toggle removes it,
        // leaving "".
        assertEquals("_" + shown, prefs.getString(key, ""));
        assertEquals(R.drawable.favorite_hover, drawn(icon));
        detail.findViewById(R.id.favorite_layout).performClick();
        assertEquals("", prefs.getString(key, ""));
        assertEquals(R.drawable.favorite, drawn(icon));

        // Stores the other page's index twice, "_3_3" for other 3. Swiping to that page shows the
        // filled icon, and swiping back shows the plain one, so the icon follows the page shown.
        prefs.edit().putString(key, "_" + other + "_" + other).commit();
        swipe(detail, other);
        assertEquals(R.drawable.favorite_hover, drawn(icon));
        swipe(detail, shown);
        assertEquals(R.drawable.favorite, drawn(icon));
    }

    @Test
    public void allahDetailTogglesFavourite() {
        // Favourite names of Allah are stored under the key "favourite".
        togglesFavourite(allahDetail(2).get(), "favourite", 2, 3);
    }

    /** Checks that share on a detail screen shares the shown page's screenshot. */
    static void sharesShownPage(ActivityController<? extends Activity> controller) {
        Activity detail = controller.get();
        // The file is deleted first, so a non-empty file afterwards proves this share wrote it.
        File image = new File(Environment.getExternalStorageDirectory(), "names.jpg");
        image.delete();
        detail.findViewById(R.id.share_layout).performClick();
        // Share is disabled at once and stays disabled until the resume below.
        assertFalse(detail.findViewById(R.id.share_layout).isEnabled());
        idle();

        assertTrue(image.length() > 0);
        // Share sends a chooser that wraps the real intent. That wrapped intent carries the
        // screenshot file as its stream and a text containing "99 Names".
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("99 Names"));
        // Only the chooser was started: no second activity is waiting.
        assertNull(shadowOf(detail).getNextStartedActivity());

        controller.pause().resume();
        assertTrue(detail.findViewById(R.id.share_layout).isEnabled());
    }

    @Test
    public void allahDetailSharesTheShownName() {
        sharesShownPage(allahDetail(6));
    }

    @Test
    public void prophetNamesListOpensTheTappedName() {
        ProphetNamesActivity list = prophetList();
        assertEquals("Names of Prophet(PBUH)", text(list, R.id.actionbarTxt_detail));
        GridView grid = (GridView) list.findViewById(R.id.grid);
        assertEquals(99, grid.getAdapter().getCount());
        // Position 13 becomes "14. Da'i", the same position + 1 numbering as the names of Allah.
        shadowOf(grid).performItemClick(13);
        ProphetNamesDetailActivity detail = follow(list, ProphetNamesDetailActivity.class);
        assertEquals(13, ((ViewPager) detail.findViewById(R.id.vpPager)).getCurrentItem());
        assertEquals("14. Da'i", text(detail, R.id.actionbarTxt_detail));
    }

    @Test
    public void prophetDetailPagerShowsCountsRepeatsFavouritesAndShares() {
        ActivityController<ProphetNamesDetailActivity> controller = prophetDetail(0);
        ProphetNamesDetailActivity detail = controller.get();
        // The Prophet's detail screen hides the play control.
        assertEquals(View.GONE, detail.findViewById(R.id.play_layout).getVisibility());
        swipe(detail, 1);
        assertEquals("2. Ahmed", text(detail, R.id.actionbarTxt_detail));
        View shown = page(detail, 1);
        assertEquals(array(R.array.prophet_names_english)[1], text(shown, R.id.translationTxt));
        assertEquals(array(R.array.prophet_names_detail_english)[1], text(shown, R.id.detailTxt));
        countsTapsAndRepeats(detail, 1);

        // Favourite Prophet names are stored under the key "favourite_".
        togglesFavourite(detail, "favourite_", 1, 2);
        sharesShownPage(controller);
        detail.findViewById(R.id.imgBack_detail).performClick();
        assertTrue(detail.isFinishing());
    }

    /** Runs a few of the main looper's tasks; the recitation's update task reposts itself at once. */
    static void recite() {
        // A fixed count of single tasks keeps this loop finite while the update task keeps posting
        // itself again.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void recitationStepsThroughTheNamesAndPausesForCalls() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer built from here on is collected, so the newest one is always the last
        // element.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity main = home().get();
        main.findViewById(R.id.layoutProphet_names).performClick();
        ActivityController<ProphetNamesActivity> controller = open(main, ProphetNamesActivity.class);
        ProphetNamesActivity list = controller.get();
        View play = list.findViewById(R.id.allah_Names_play_animation);
        View grid = list.findViewById(R.id.grid);
        View animation = list.findViewById(R.id.animation_layout_prophet);

        play.performClick();
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, animation.getVisibility());
        recite();
        assertEquals("Muhammad", text(list, R.id.Dua_Name_TV));
        assertEquals("1", text(list, R.id.Counter));
        // Moving the clock 3600 ms on and running tasks advances the recitation by one name:
        // Muhammad becomes Ahmed, the counter goes from 1 to 2, and the image becomes
        // nameImages[1].
        ShadowSystemClock.advanceBy(Duration.ofMillis(3600));
        recite();
        assertEquals("Ahmed", text(list, R.id.Dua_Name_TV));
        assertEquals("2", text(list, R.id.Counter));
        assertEquals(GlobalClass.nameImages[1], drawn((ImageView) list.findViewById(R.id.Name_Image_Arabic11)));

        // The play control toggles: the first click pauses and the second resumes the same player.
        play.performClick();
        assertFalse(player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying());

        ShadowTelephonyManager phone = shadowOf((TelephonyManager) list.getSystemService(Context.TELEPHONY_SERVICE));
        // Ringing and off-hook calls pause the player, and a return to idle resumes it.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());

        // Back during recitation ends the player and returns to the grid without closing the
        // screen.
        list.onBackPressed();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, animation.getVisibility());
        assertFalse(list.isFinishing());

        play.performClick();
        player = players.get(players.size() - 1);
        // The back icon does the same as the back key while reciting.
        list.findViewById(R.id.imgBack_detail).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertFalse(list.isFinishing());

        play.performClick();
        player = players.get(players.size() - 1);
        // A finished recitation ends the player and shows the grid again.
        shadowOf(player).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, animation.getVisibility());

        // With the grid showing, back closes the screen.
        list.onBackPressed();
        assertTrue(list.isFinishing());

        // Closing the screen mid-recitation releases the player and stops the name updates.
        play.performClick();
        player = players.get(players.size() - 1);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // At most 1000 tasks are run. If the name updates kept posting themselves, the looper
        // would never go idle and the assertion would fail.
        for (int task = 0; task < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void namesDataHas99NamesInTheOrderTheCodeNamesThem() {
        int[] sets = {R.array.allah_names_transliteration, R.array.allah_names_arabic,
                R.array.allah_names_english, R.array.allah_names_urdu, R.array.allah_names_detail_english,
                R.array.allah_names_detail_urdu, R.array.prophet_names_transliteration,
                R.array.prophet_names_english, R.array.prophet_names_urdu,
                R.array.prophet_names_detail_english, R.array.prophet_names_detail_urdu};
        // Each of the 11 arrays must hold exactly 99 entries, none of them blank or whitespace
        // only.
        for (int set : sets) {
            String[] items = array(set);
            assertEquals(99, items.length);
            for (String item : items) {
                assertFalse(item.trim().isEmpty());
            }
        }
        assertEquals("Allah", AllahNamesActivity.allahNames[0]);
        // allahNames holds "Allah" at index 0 and then the 99 transliterations at 1..99, so its
        // index is position + 1. prophetNames matches positions 0..98 directly.
        assertEquals(Arrays.asList(array(R.array.allah_names_transliteration)),
                Arrays.asList(AllahNamesActivity.allahNames).subList(1, 100));
        assertEquals(Arrays.asList(array(R.array.prophet_names_transliteration)),
                Arrays.asList(ProphetNamesActivity.prophetNames).subList(0, 99));
    }
}
