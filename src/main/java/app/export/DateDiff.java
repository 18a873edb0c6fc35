package app.export;

/**
 * A span between two dates in whole years, then whole months, then whole weeks, then days.
 */
public class DateDiff {
    public final int years;
    public final int months;
    public final int weeks;
    public final int days;

    public DateDiff(int years, int months, int weeks, int days) {
        this.years = years;
        this.months = months;
        this.weeks = weeks;
        this.days = days;
    }
}
