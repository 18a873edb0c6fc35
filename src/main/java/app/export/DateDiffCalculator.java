package app.export;

import java.time.LocalDate;
import java.time.Period;

public class DateDiffCalculator {

    /** Months are 0-based. The end is expected on or after the start. */
    public DateDiff calculate(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        Period period = Period.between(LocalDate.of(startYear, startMonth + 1, startDay),
                LocalDate.of(endYear, endMonth + 1, endDay));
        return new DateDiff(period.getYears(), period.getMonths(), period.getDays() / 7, period.getDays() % 7);
    }
}
