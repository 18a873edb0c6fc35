/*
 * Hosts the preference screen from pref_general in a fragment and wires its entries to open the
 * about screen or a store listing of another app. A static instance, set in onCreate, is the
 * context from which the fragment's click handlers and the static URL helpers start activities.
 * Both the back action and the toolbar home button relaunch the app's launch activity instead of
 * simply closing this screen.
 */
package com.obvevan.calendar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.obvevan.calendar.about.AboutActivity;
import com.obvevan.calendar.chile.R;

public class SettingsActivity2 extends BaseCalendarActivity {

    /**
     * Points at the most recently created activity. The preference clicks and openUrlWithFallback
     * depend on it being set.
     */
    static SettingsActivity2 instance;

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_general, rootKey);

            Preference aboutAppPref = findPreference("info_app");
            if (aboutAppPref != null) {
                aboutAppPref.setOnPreferenceClickListener(preference -> {
                    var intent = new Intent(instance, AboutActivity.class);
                    startActivity(intent);
                    // Returning false leaves the click unhandled by this listener, so the
                    // preference's default handling can still run.
                    return false;
                });
            }

            Preference gameInstallPref = findPreference("goto_game_install");
            if (gameInstallPref != null) {
                gameInstallPref.setOnPreferenceClickListener(preference -> {
                    // Each promo entry builds a store-app URI and a web URI for the same package
                    // id, and tries them in that order.
                    var packageName = "com.example.teka_teki_silang";
                    var marketUrl = "market://details?id=" + packageName;
                    var webUrl = "https://play.google.com/store/apps/details?id=" + packageName;

                    SettingsActivity2.openUrlWithFallback(marketUrl, webUrl);
                    return false;
                });
            }

            Preference promoAppA = findPreference("promo_app_a");
            if (promoAppA != null) {
                promoAppA.setOnPreferenceClickListener(preference -> {
                    var packageName = "com.example.crossword_en";

                    var marketUrl = "market://details?id=" + packageName;
                    var webUrl = "https://play.google.com/store/apps/details?id=" + packageName;

                    openUrlWithFallback(marketUrl, webUrl);
                    return false;
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.settings_activity2);
        applyInsetsPadding(R.id.main_content);

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();

        var actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        instance = this;

        // Back relaunches the app, as the home button does, instead of just finishing this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                restartApp();
            }
        });
    }

    public void restartApp() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TOP removes activities above an existing instance of the launch activity in the
        // task, so the relaunch closes this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            restartApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Tries the store app first, then falls back to the web URL
    private static void openUrlWithFallback(String marketUrl, String webUrl) {
        var intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(marketUrl));

        // The same intent is reused with its data swapped. If no app handles the web URI either,
        // nothing happens.
        if (!tryStartActivity(intent)) {
            intent.setData(Uri.parse(webUrl));
            tryStartActivity(intent);
        }
    }

    private static boolean tryStartActivity(Intent intent) {
        // ActivityNotFoundException means no installed app handles the URI. It is reported as
        // false so the caller can fall back.
        try {
            instance.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

}
