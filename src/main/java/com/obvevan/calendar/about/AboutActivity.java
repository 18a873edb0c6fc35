/*
 * Shows the about screen, where three tappable text views share one click listener that picks an
 * action by view id. Rating the app opens one URL from resources and, if no installed app can
 * handle it, retries with a second URL. The terms of service and privacy policy links both start
 * HTMLViewerActivity with a file name and a title as extras. The layout is drawn edge to edge and
 * its holder view is padded for the window insets.
 */
package com.obvevan.calendar.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.obvevan.calendar.BaseCalendarActivity;
import com.obvevan.calendar.chile.R;

public class AboutActivity extends BaseCalendarActivity
{
    //-----------------------------------------------
    // Tap Listener
    //-----------------------------------------------
    View.OnClickListener tapListener = new View.OnClickListener() {
        // Any view id other than the three handled ones does nothing.
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnRateApp) {
                rateApp();
            } else if (view.getId() == R.id.tvOpenTos) {
                openTermsOfService();
            }else if (view.getId() == R.id.tvOpenPrivacyPolicy) {
                openPrivacyPolicy();
            }
        }
    };

    /**
     * One intent is reused and only its data is swapped for the fallback; if the fallback also
     * finds no handler, the failure is ignored and nothing opens.
     */
    private void openUrlWithFallback(String marketUrl, String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(marketUrl));

        if (!startActivitySafely(intent)) {
            intent.setData(Uri.parse(fallbackUrl));
            startActivitySafely(intent);
        }
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, HTMLViewerActivity.class);

        // These keys must match the ones HTMLViewerActivity reads; the file name is an asset path
        // opened through the asset manager.
        intent.putExtra("FILENAME", "privacy_policy.txt");
        intent.putExtra("TITLE", "Privacy Policy");

        startActivity(intent);
    }

    private void openTermsOfService() {
        Intent intent = new Intent(this, HTMLViewerActivity.class);

        intent.putExtra("FILENAME", "terms_of_service.txt");
        intent.putExtra("TITLE", "Terms Of Service");

        startActivity(intent);

    }

    private void rateApp() {
        openUrlWithFallback(
                getResources().getString(R.string.url_app1),
                getResources().getString(R.string.url_app2));
    }


    /**
     * Returns false only for ActivityNotFoundException; any other exception from startActivity is
     * passed on to the caller.
     */
    private boolean startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException ignored) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);

        setContentView(R.layout.activity_about);

        // Runs after setContentView, since the holder view has to be in the inflated layout before
        // it can be found.
        applyInsetsPadding(R.id.fullscreen_content_holder);

        TextView btnRateApp = findViewById(R.id.btnRateApp);
        TextView tvOpenTos = findViewById(R.id.tvOpenTos);
        TextView tvOpenPrivacyPolicy = findViewById(R.id.tvOpenPrivacyPolicy);

        btnRateApp.setOnClickListener(tapListener);
        tvOpenTos.setOnClickListener(tapListener);
        tvOpenPrivacyPolicy.setOnClickListener(tapListener);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
