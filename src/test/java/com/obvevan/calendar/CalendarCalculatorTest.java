/*
 * Tests how CalendarCalculator splits a Gregorian month into WeekInfo rows for a given first day
 * of the week, and how it pairs each day with an Umm al-Qura date. The weeks helper always
 * configures the Islamic calendar before calling getWeeks. getWeeks fills the list passed to it
 * with the alternative months it meets. Months are 1-based here, so 2 is February.
 */
package com.obvevan.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarCalculatorTest {

    /**
     * firstDayOfWeek follows java.util.Calendar's numbering: 1 puts Sunday first and 2 puts Monday
     * first.
     */
    private static WeekInfo[] weeks(int firstDayOfWeek, int year, int month, List<Integer> altMonths) {
        CalendarCalculator calculator = new CalendarCalculator(firstDayOfWeek);
        calculator.configure("islamic", "umalqura");
        return calculator.getWeeks(year, month, altMonths);
    }

    @Test
    public void monthStartingOnTheFirstDayOfTheWeekFillsWholeRows() {
        // February 2026 starts on a Sunday and has 28 days.
        WeekInfo[] rows = weeks(1, 2026, 2, new ArrayList());
        // 28 days starting in the first column fill exactly four rows of 7, numbered 0 to 3.
        for (int w = 0; w < 4; w++) {
            assertEquals(w, rows[w].index);
            assertEquals(7, rows[w].dayCount);
        }
        assertArrayEquals(new String[]{"1", "2", "3", "4", "5", "6", "7"}, rows[0].days);
        // labelIndices give each day's weekday with Sunday as 0, whatever day starts the week.
        assertEquals(0, rows[0].labelIndices[0]);
        // The returned array has room for more rows than the month uses, and the unused ones are
        // null.
        assertNull(rows[4]);
    }

    @Test
    public void monthStartingOnTheLastDayOfTheWeekHasAOneDayFirstRow() {
        // August 2026 starts on a Saturday: one day, then four full rows, then 30 and 31.
        WeekInfo[] rows = weeks(1, 2026, 8, new ArrayList());
        assertArrayEquals(new String[]{"1"}, rows[0].days);
        assertEquals(1, rows[0].dayCount);
        // Saturday is weekday 6 when counted from Sunday as 0.
        assertEquals(6, rows[0].labelIndices[0]);
        assertArrayEquals(new String[]{"2", "3", "4", "5", "6", "7", "8"}, rows[1].days);
        // The rows run 1, 2–8, 9–15, 16–22 and 23–29, so 30 and 31 land in row 5, the sixth row.
        assertArrayEquals(new String[]{"30", "31"}, rows[5].days);
        assertEquals(2, rows[5].dayCount);

        // With Monday first, February 2026's Sunday the 1st is alone on the first row.
        rows = weeks(2, 2026, 2, new ArrayList());
        assertEquals(1, rows[0].dayCount);
        // The 1st is a Sunday, so its label index stays 0 even though Sunday is the last column
        // here. Monday the 2nd, starting the next row, is 1.
        assertEquals(0, rows[0].labelIndices[0]);
        assertEquals(1, rows[1].labelIndices[0]);
        // With Monday first, the rows run 1, 2–8, 9–15 and 16–22, leaving 23–28 as a six-day fifth
        // row.
        assertArrayEquals(new String[]{"23", "24", "25", "26", "27", "28"}, rows[4].days);
    }

    @Test
    public void alternativeDatesFollowTheUmmAlQuraCalendar() {
        // 1 March 2025 is 1 Ramadan 1446 and 31 March 2025 is 2 Shawwal 1446.
        List<Integer> altMonths = new ArrayList<>();
        WeekInfo[] rows = weeks(1, 2025, 3, altMonths);
        // values hold year, month and day, with Islamic months counted from 1, so 9 is Ramadan and
        // 10 is Shawwal.
        assertArrayEquals(new int[]{1446, 9, 1}, rows[0].altDates[0].values);
        assertArrayEquals(new int[]{1446, 10, 2}, rows[5].altDates[rows[5].dayCount - 1].values);
        // Each alternative month touched by the Gregorian month is listed once, in order.
        assertEquals(Arrays.asList(9, 10), altMonths);
    }
}
