package com.obvevan.calendar;

import android.app.Application;
import android.util.DisplayMetrics;

import java.util.Calendar;

import app.export.CalendarUtils;
import app.view.AppSettings;

/**
 * Names the alternative calendar shown beside the Gregorian one and, at start, records the screen
 * size and today's date.
 */
public class CalUsApplication extends Application {
    /** ICU's calendar system and its variant: islamic-umalqura. */
    public static String calendarType = "islamic";
    public static String calendarVariant = "umalqura";

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        CalendarUtils.screenWidth = metrics.widthPixels;
        CalendarUtils.screenHeight = metrics.heightPixels;

        Calendar today = Calendar.getInstance();
        AppSettings.todayDay = today.get(Calendar.DAY_OF_MONTH);
        AppSettings.todayMonth = today.get(Calendar.MONTH);
        AppSettings.todayYear = today.get(Calendar.YEAR);
    }
}
