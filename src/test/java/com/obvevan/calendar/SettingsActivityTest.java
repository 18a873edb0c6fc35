/*
 * Robolectric test that picking a new "ui_style" on the settings screen relaunches the app in that
 * style. The restart helper checks each relaunch intent, and the test leaves settings twice, by
 * the up item and by back, expecting one relaunch each. It then builds LauncherActivity and
 * MainActivity from the captured intents, in that order, and checks that AppSettings and the month
 * view follow the chosen style.
 */
package com.obvevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.obvevan.calendar.chile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.view.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Each call takes one intent off the shadow's queue of started activities, so two calls prove
     * two separate launches. The mask test passes whatever other flags are set alongside
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static Intent restart(SettingsActivity2 settings) {
        Intent launch = shadowOf(settings).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return launch;
    }

    @Test
    public void aNewStyleRestartsTheAppWithThatStyle() {
        SettingsActivity2 settings = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        PreferenceFragmentCompat fragment =
                (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ((ListPreference) fragment.findPreference("ui_style")).setValue("1");

        // The up item and back are two exit paths, and each must produce its own relaunch.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        restart(settings);
        settings.getOnBackPressedDispatcher().onBackPressed();
        Intent launch = restart(settings);

        // The launcher is built from the captured intent so that it sees what settings put in it;
        // the chosen value "1" must come out as 1 in both skin and layoutType.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertEquals(1, AppSettings.skin);
        assertEquals(1, AppSettings.layoutType);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Runs work posted to the main looper, so the background is read only after MainActivity
        // has finished laying out.
        ShadowLooper.idleMainLooper();
        View month = (View) main.findViewById(R.id.gridView).getParent();
        // The cast assumes the month view's parent has a plain colour background.
        assertEquals(main.getColor(R.color.colorDarkBackground), ((ColorDrawable) month.getBackground()).getColor());
    }
}
