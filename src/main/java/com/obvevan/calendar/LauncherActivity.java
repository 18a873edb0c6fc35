/*
 * Loads the saved UI style into AppSettings, then opens MainActivity and finishes, so this
 * activity does not stay on the back stack.
 */
package com.obvevan.calendar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obvevan.calendar.chile.R;

import app.view.AppSettings;

public class LauncherActivity extends AppCompatActivity {

    private void applyUiStyle() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Resetting to 0 first means a non-numeric ui_style leaves the style at 0, because the
        // parse failure is swallowed.
        AppSettings.uiStyle = 0;
        String uiStyleStr = preferences.getString("ui_style", "0");
        try {
            AppSettings.uiStyle = Integer.parseInt(uiStyleStr);
        } catch (Exception e) {
        }

        // A stored style of 10 is rewritten to 3 both in preferences and in memory, so later
        // launches read 3 directly.
        if (AppSettings.uiStyle == 10) {
            preferences.edit()
                    .putString("ui_style", "3")
                    .apply();
            AppSettings.uiStyle = 3;
        }
        // The skin and the layout type are always set to the same value as the UI style.
        AppSettings.skin = AppSettings.layoutType = AppSettings.uiStyle;

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        applyUiStyle();
    }
}
