package app.export;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateDiffCalculatorTest {

    private static String span(int y1, int m1, int d1, int y2, int m2, int d2) {
        DateDiff diff = new DateDiffCalculator().calculate(y1, m1, d1, y2, m2, d2);
        return diff.years + "y " + diff.months + "m " + diff.weeks + "w " + diff.days + "d";
    }

    @Test
    public void spansCountWholeYearsMonthsAndWeeksThenDays() {
        assertEquals("0y 0m 0w 0d", span(2026, 4, 10, 2026, 4, 10));
        // Month ends: 31 January to 28 February is not yet a month.
        assertEquals("0y 0m 4w 0d", span(2026, 0, 31, 2026, 1, 28));
        assertEquals("0y 1m 0w 3d", span(2026, 0, 31, 2026, 2, 3));
        // Across the year's end.
        assertEquals("0y 0m 1w 4d", span(2025, 11, 25, 2026, 0, 5));
        assertEquals("1y 11m 2w 1d", span(2024, 11, 16, 2026, 11, 1));
        // Leap years: 29 February to the next 28 February is short of a year.
        assertEquals("0y 11m 4w 2d", span(2024, 1, 29, 2025, 1, 28));
        assertEquals("1y 0m 0w 1d", span(2024, 1, 29, 2025, 2, 1));
        assertEquals("4y 0m 0w 0d", span(2024, 1, 29, 2028, 1, 29));
    }
}
