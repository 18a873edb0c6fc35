/*
 * Gives the calendar activities shared behaviour: an adaptive anchored banner, edge-to-edge
 * padding and a consent request. Subclasses call setupAds after setContentView. It first reserves
 * the banner height remembered from an earlier run. When ads are enabled, it initialises the
 * Mobile Ads SDK and posts loadBanner, which builds the AdView, sizes it from the container width
 * and stores the new height for the next run. The lifecycle overrides forward pause, resume and
 * destroy to the AdView once it exists.
 */
package com.obvevan.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obvevan.calendar.chile.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.view.AppConfig;
import consent.ConsentHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseCalendarActivity extends AppCompatActivity {

    private AdView adView;
    private FrameLayout adContainer;
    protected final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    /**
     * Converts the container width from pixels to dp, as the adaptive size call expects; for
     * example, 1080 px at density 2.625 gives 411 dp after truncation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = adContainer.getWidth();
        float density = outMetrics.density;
        // Fall back to the screen width while the container is not laid out yet
        int adWidth = (int) ((widthPixels == 0 ? outMetrics.widthPixels : widthPixels) / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(BaseCalendarActivity.this, adWidth);
    }

    /**
     * Replaces any earlier child of the container with a fresh AdView. The size is set before
     * loadAd, and the height is saved so a later launch can reserve the same space before an ad
     * arrives.
     */
    private void loadBanner() {
        adView = new AdView(BaseCalendarActivity.this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        saveHeight(adSize.getHeight());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private int getAdHeight() {
        SharedPreferences prefs = getSharedPreferences("ADAPTIVE_BANNER_H_PREF", Context.MODE_PRIVATE);
        return prefs.getInt("ADAPTIVE_BANNER_H", 50);
    }

    /**
     * Turns the saved dp height into pixels for the container's minimum height; for example, 50 dp
     * at density 2.0 gives 100 px. Reserving this space keeps the layout from shifting when the
     * banner loads.
     */
    private void applyHeight() {
        int bannerHeightInDp = getAdHeight();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int bannerHeightInPixels = (int) (bannerHeightInDp * density);
        adContainer.setMinimumHeight(bannerHeightInPixels);

    }

    private void setAdVisibility(int state) {
        if (adContainer != null) {
            adContainer.setVisibility(state);
        }
        if (adView != null) {
            adView.setVisibility(state);
        }
    }

    /**
     * Heights are stored in dp and are never below 50, so a smaller adaptive size still reserves
     * at least 50 dp.
     */
    private void saveHeight(int height) {
        if (height < 50) {
            height = 50;
        }
        SharedPreferences settings = getSharedPreferences("ADAPTIVE_BANNER_H_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ADAPTIVE_BANNER_H", height);
        editor.apply();
    }

    /**
     * Replaces only the top and bottom padding of the view with the system bar insets and keeps
     * the left and right padding. Returning CONSUMED stops the insets from reaching the view's
     * children.
     */
    protected void applyInsetsPadding(int id) {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(id), (v, insets) -> {
            Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), inset.top, v.getPaddingRight(), inset.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * INVISIBLE keeps the reserved space, so calling showAds later does not move the rest of the
     * layout.
     */
    protected void hideAds() {
        setAdVisibility(View.INVISIBLE);
    }

    protected void setupAds() {
        adContainer = findViewById(R.id.ad_view_container);
        applyHeight();
        // When ads are disabled, GONE removes the container from the layout and no AdView is ever
        // created, so the lifecycle overrides skip it.
        if (AppConfig.adsEnabled) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            // Posting defers loadBanner to a later pass of the UI thread, when the container can
            // usually report a measured width for getAdSize.
            adContainer.post(this::loadBanner);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    protected void showAds() {
        setAdVisibility(View.VISIBLE);
    }

    protected void requestUserConsent() {
        // The consent result is ignored here.
        ConsentHelper.requestConsent(this, result -> {});
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The AdView is paused before the activity pauses and, in onResume, resumed only after the
        // activity has resumed.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
