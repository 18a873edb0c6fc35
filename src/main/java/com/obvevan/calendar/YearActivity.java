/*
 * Shows a pager with one page per year. When a month is picked, showYearLoading hides the pager,
 * shows a progress state and asks the AdManager to show an interstitial. Either after the ad
 * closes or at once with no ad, onAdClosed calls finishWithResult. That returns the chosen year
 * and month as result 2 with extras "Y" and "M". The selection starts at -1, so leaving without a
 * pick finishes with no result data.
 */
package com.obvevan.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.viewpager.widget.ViewPager;

import app.view.AppSettings;

import com.obvevan.calendar.chile.R;

import java.util.Calendar;
import java.util.Date;

public class YearActivity extends BaseCalendarActivity implements AdManager.AdClosedListener {
    private ViewPager pager;
    private PageTransition pageTransformer;
    private YearPagerAdapter pagerAdapter;
    private int selectedYear;
    private int selectedMonth;
    private AdManager adManager;

    private void finishWithResult() {
        // Both values stay -1 until showYearLoading runs, so the result is set only after a pick.
        if (selectedYear != -1 && selectedMonth != -1) {
            Intent i = new Intent();
            i.putExtra("Y", selectedYear);
            i.putExtra("M", selectedMonth);
            setResult(2, i);
        }
        finish();
    }

    private void createAdManager() {
        adManager = new AdManager();
        // attach also starts a load, and this activity is passed as both context and listener.
        adManager.attach(this, this);
        loadAd();
    }

    private void loadAd() {
        adManager.loadAd(this);
    }

    private void setCurrentYearPage() {
        Date today = Calendar.getInstance().getTime();
        // Date.getYear returns the year minus 1900, so adding 1899 gives the year minus one. For
        // example, 2025 gives page 2024, which matches page = year - 1.
        int year = today.getYear();
        year += 1899;
        pager.setCurrentItem(year);
    }

    /**
     * Shows the interstitial ad through the {@link AdManager}; without a loaded ad it reports the ad as closed.
     */
    private void showAd() {
        adManager.showAd(this);
    }

    /**
     * Finishes with the selected year and month once the ad is closed.
     */
    @Override
    public void onAdClosed() {
        // finishWithResult runs 200 ms after the ad closes, or after showAd finds no ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult();
            }
        }, 200);

    }

    public void showYearLoading(int year, int month) {
        TextView text = findViewById(R.id.tvLoadingYear);
        pager.setVisibility(View.INVISIBLE);
        text.setVisibility(View.VISIBLE);
        selectedYear = year;
        selectedMonth = month;
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The ad is shown 300 ms after the loading state is displayed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_full_year);
        applyInsetsPadding(R.id.activity_full_year);
        // Set before anything else, so finishing without a pick does not report a year or month.
        selectedYear = -1;
        selectedMonth = -1;
        createAdManager();
        pagerAdapter = new YearPagerAdapter(this, getSupportFragmentManager());
        pager = findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);

        int pageEffect = AppSettings.pageEffect;
        // Any page effect other than 5 gets a PageTransition, and 5 keeps the pager's default
        // transition.
        if (pageEffect != 5) {
            pageTransformer = new PageTransition(pageEffect);
            pager.setPageTransformer(true, pageTransformer);
        }

        pager.setCurrentItem(500000);
        setCurrentYearPage();
    }
}
