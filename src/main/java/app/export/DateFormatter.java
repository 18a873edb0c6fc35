package app.export;

import java.util.Calendar;

public class DateFormatter {

    /** The weekday name of that moment, from dayNames ordered Sunday first. */
    public static String formatDayName(long millis, String[] dayNames) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return dayNames[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
