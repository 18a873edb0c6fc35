package com.obvevan.calendar;

import android.icu.util.ULocale;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Splits a Gregorian month into week rows starting on firstDayOfWeek (1 for Sunday) and gives each
 * day its date in the alternative calendar named by configure.
 */
class CalendarCalculator {
    private final int firstDayOfWeek;
    private ULocale altLocale;

    CalendarCalculator(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /** Picks ICU's calendar system, such as "islamic" with variant "umalqura". */
    void configure(String calendarType, String calendarVariant) {
        String name = calendarVariant == null || calendarVariant.isEmpty()
                ? calendarType : calendarType + "-" + calendarVariant;
        altLocale = new ULocale("@calendar=" + name);
    }

    /**
     * Returns six rows for month (1-12) of year, null past the month's last row, and adds to
     * altMonths the alternative months (1-based) of the month's first and last day.
     */
    WeekInfo[] getWeeks(int year, int month, List<Integer> altMonths) {
        GregorianCalendar date = new GregorianCalendar(year, month - 1, 1, 12, 0);
        int length = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        int offset = (date.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        android.icu.util.Calendar alt = android.icu.util.Calendar.getInstance(altLocale);

        WeekInfo[] weeks = new WeekInfo[6];
        int day = 1;
        for (int w = 0; day <= length; w++) {
            WeekInfo week = new WeekInfo();
            week.index = w;
            week.dayCount = Math.min(w == 0 ? 7 - offset : 7, length - day + 1);
            week.days = new String[week.dayCount];
            week.labelIndices = new int[week.dayCount];
            week.altDates = new WeekInfo.AltDate[week.dayCount];
            for (int i = 0; i < week.dayCount; i++, day++) {
                date.set(Calendar.DAY_OF_MONTH, day);
                alt.setTimeInMillis(date.getTimeInMillis());
                week.days[i] = String.valueOf(day);
                week.labelIndices[i] = date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
                week.altDates[i] = new WeekInfo.AltDate(alt.get(android.icu.util.Calendar.YEAR),
                        alt.get(android.icu.util.Calendar.MONTH) + 1, alt.get(android.icu.util.Calendar.DAY_OF_MONTH));
                if (day == 1 || day == length) {
                    altMonths.add(week.altDates[i].values[1]);
                }
            }
            weeks[w] = week;
        }
        return weeks;
    }
}
