package com.obvevan.calendar;

/**
 * One row of a month: its index, the day numbers it holds (dayCount of them), each day's weekday
 * (0 for Sunday) and each day's date in the alternative calendar.
 */
class WeekInfo {
    int index;
    String[] days;
    int dayCount;
    int[] labelIndices;
    AltDate[] altDates;

    /** An alternative-calendar date: year, month (1-based) and day. */
    static class AltDate {
        final int[] values;

        AltDate(int year, int month, int day) {
            values = new int[]{year, month, day};
        }
    }
}
