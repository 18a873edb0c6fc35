/*
 * Loads one full-screen interstitial ad at a time and tells an AdClosedListener when the user can
 * carry on. attach stores the listener, starts MobileAds and requests an ad. loadAd keeps the
 * loaded ad in interstitialAd and hooks contentCallback onto it. showAd then either shows that ad,
 * whose dismissal or failure runs contentCallback, or calls the listener at once. In every path
 * that calls the listener, interstitialAd ends up null, and nothing in this class requests a new
 * ad. attach must run before showAd, because both showAd and contentCallback call the listener.
 */
package com.obvevan.calendar;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.obvevan.calendar.chile.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {

    /**
     * The ready ad. It is null until a load succeeds, after a load fails, and after a shown ad is
     * dismissed or fails to show.
     */
    protected InterstitialAd interstitialAd = null;
    private AdClosedListener listener;

    private void initAds(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadAd(context);
    }

    public void attach(Context context, AdClosedListener listener) {
        this.listener = listener;
        initAds(context);
    }

    public void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.inter_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The callback parameter has the same name as the field, so the qualified form is
                // needed to store it.
                AdManager.this.interstitialAd = interstitialAd;
                // Setting the callback on each loaded ad is the only way dismissal or a show
                // failure reaches the listener.
                interstitialAd.setFullScreenContentCallback(contentCallback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdManager.this.interstitialAd = null;
            }
        });
    }

    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            // With no ad loaded, the caller's flow goes on at once, as if an ad had been closed.
            listener.onAdClosed();
        }
    }

    /**
     * One callback instance is shared by every ad loaded through loadAd.
     */
    FullScreenContentCallback contentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            AdManager.this.interstitialAd = null;
            listener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            //When ad failed to show
            AdManager.this.interstitialAd = null;
            listener.onAdClosed();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
        }
    };

    public interface AdClosedListener {
        void onAdClosed();
    }
}
