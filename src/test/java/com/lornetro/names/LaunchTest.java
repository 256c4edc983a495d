/*
 * Starts the app as a launcher would and checks the home screen it reaches. The launcher activity
 * is found through the package manager, run until it hands over, and the intent it starts is then
 * used to build MainActivity, whose title, two name sections and drawer are checked and printed.
 */
package com.lornetro.names;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app as the launcher does and shows its home screen; the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        // Limiting the query to this package keeps other apps' launchers out of the result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Exactly one activity may answer the launcher intent.
        assertEquals(1, found.size());
        Class<? extends Activity> launcherClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The launcher class is loaded by name, so the test does not depend on which class it is.
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        // After 1400 ms nothing is started yet, and after 100 ms more the next screen is started
        // and the splash is finishing, so the hand-over happens between 1400 and 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        // MainActivity is built with the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String title = ((TextView) main.findViewById(R.id.actionbarTxt)).getText().toString();
        MainActivity.HomeFragment home = (MainActivity.HomeFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.RecyclerView);
        System.out.println("Screen: " + title + " | " + home.allahNameText.getText() + " | "
                + home.prophetNameText.getText() + " | drawer: " + String.join(", ", main.menuTitles));

        assertEquals("99 Names", title);
        assertEquals(View.VISIBLE, MainActivity.HomeFragment.allahNamesLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.HomeFragment.prophetNamesLayout.getVisibility());
        // Eight items: the header at position 0 and seven rows at positions 1 to 7.
        assertEquals(8, drawer.getAdapter().getItemCount());
    }
}
