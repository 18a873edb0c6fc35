/*
 * Robolectric tests of the year picker and of the interstitial that goes with it. The first
 * follows a pick from MainActivity's year menu item into YearActivity, then carries the result
 * back to MainActivity's month pager. The second drives AdManager with a hand-made ad whose
 * callbacks the test fires itself. It checks that the end-of-flow callback runs once per show, and
 * only when the ad is dismissed, fails to show or is missing.
 */
package com.obvevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obvevan.calendar.chile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class YearActivityTest {

    @Test
    public void pickingAMonthReturnsItAndTheMonthCalendarShowsIt() {
        // The year pager is indexed by year minus one.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_year);
        Intent request = shadowOf(main).getNextStartedActivity();
        YearActivity years = Robolectric.buildActivity(YearActivity.class, request).setup().get();
        ViewPager pager = years.findViewById(R.id.container);
        assertEquals(year - 1, pager.getCurrentItem());

        GridView months = null;
        // Only the resumed page is searched; if none is resumed, months stays null and the click
        // below throws.
        for (Fragment page : years.getSupportFragmentManager().getFragments()) {
            if (page.isResumed()) {
                months = page.requireView().findViewById(R.id.gridViewYear);
            }
        }
        // Clicks position 3 with no view and id 0; that index must come back unchanged as the "M"
        // extra.
        months.performItemClick(null, 3, 0);
        // Right after the pick, a loading label shows and the pager is hidden, but the activity is
        // not yet finishing.
        assertEquals(View.VISIBLE, years.findViewById(R.id.tvLoadingYear).getVisibility());
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertFalse(years.isFinishing());
        // Moving the main looper on by 500 ms is what lets the delayed finish run.
        shadowOf(years.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(years.isFinishing());
        assertEquals(2, shadowOf(years).getResultCode());
        Intent result = shadowOf(years).getResultIntent();
        assertEquals(year - 1, result.getIntExtra("Y", 0));
        assertEquals(3, result.getIntExtra("M", 0));

        // The result is handed back by hand, since Robolectric does not return it between
        // activities. The month pager then lands on (year − 1) × 12 + 3; for example, if year − 1
        // is 10, the item is 123.
        shadowOf(main).receiveResult(request, 2, result);
        assertEquals((year - 1) * 12 + 3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /** An interstitial that is shown until the test dismisses it. */
    private static class ShownAd extends InterstitialAd {
        /**
         * Holds the callback AdManager gives, so the test can fire dismissal or failure when it
         * chooses.
         */
        FullScreenContentCallback callback;
        /**
         * Records which activity show was called with.
         */
        Activity shownOn;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownOn = activity;
        }
    }

    @Test
    public void thePickWaitsUntilTheAdIsClosed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A one-element array lets the lambda change the counter, which a captured local could not
        // be.
        int[] closed = {0};
        AdManager adManager = new AdManager();
        adManager.attach(activity, () -> closed[0]++);
        // No ad loads on this machine: showing reports the ad closed at once.
        assertNull(adManager.interstitialAd);
        adManager.showAd(activity);
        assertEquals(1, closed[0]);

        ShownAd ad = new ShownAd();
        // The fake was not loaded through AdManager, so the test wires AdManager's content
        // callback into it by hand.
        ad.setFullScreenContentCallback(adManager.contentCallback);
        adManager.interstitialAd = ad;
        // While the ad is on screen, the flow has not ended and the count stays at 1.
        adManager.showAd(activity);
        assertSame(activity, ad.shownOn);
        assertEquals(1, closed[0]);
        // Dismissal ends the flow once and clears interstitialAd, so the same ad is not shown
        // twice.
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(2, closed[0]);
        assertNull(adManager.interstitialAd);

        // An ad that fails to show ends the flow as well.
        adManager.interstitialAd = ad;
        // The same fake is shown again; a show failure must also count as the end, bringing the
        // count to 3.
        adManager.showAd(activity);
        ad.callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not shown"));
        assertEquals(3, closed[0]);
    }
}
