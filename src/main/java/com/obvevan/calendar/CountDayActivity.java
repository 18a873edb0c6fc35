/*
 * Lets the user pick a start date and an end date and shows the years, months, weeks and days
 * between them. Each date is held as separate day, month and year fields, with months zero-based
 * as Calendar returns them. The dates default to today and 30 days later. Tapping a label opens a
 * date picker whose callback goes through setStartDate or setEndDate. These accept a date only if
 * the start stays on or before the end, then redraw the label and recompute the result. A rejected
 * date leaves the fields unchanged and shows an alert instead.
 */
package com.obvevan.calendar;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;

import com.obvevan.calendar.chile.R;

import java.util.Calendar;

import app.export.CalendarUtils;
import app.export.DateDiff;
import app.export.DateDiffCalculator;
import app.export.DateFormatter;
import datepicker.CalendarDatePicker;

public class CountDayActivity extends BaseCalendarActivity {

    private TextView startDateView;
    private TextView endDateView;
    private TextView resultView;

    private int startDay;
    private int startMonth;
    private int startYear;

    private int endDay;
    private int endMonth;
    private int endYear;

    private String[] monthNames;
    private String[] dayNames;

    /**
     * Compares the year, then the month, then the day. For example, with a start of month 5, day
     * 10 in the same year, month 5 day 9 returns false, while day 10 returns true, because equal
     * dates count.
     */
    private boolean isAfterStart(int year, int month, int day) {
        if (year < startYear) {
            return false;
        } else if (year == startYear && month < startMonth) {
            return false;
        } else if (year == startYear && month == startMonth && day < startDay) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors isAfterStart against the end date; equal dates pass, so the start and end may be the
     * same day.
     */
    private boolean isBeforeEnd(int year, int month, int day) {
        if (year > endYear) {
            return false;
        } else if (year == endYear && month > endMonth) {
            return false;
        } else if (year == endYear && month == endMonth && day > endDay) {
            return false;
        }
        return true;
    }

    private void initDefaultDates() {
        Calendar cal = Calendar.getInstance();

        startDay = cal.get(Calendar.DATE);
        startMonth = cal.get(Calendar.MONTH);
        startYear = cal.get(Calendar.YEAR);

        // Adds exactly 30 days' worth of milliseconds, so the end date can fall in the next month,
        // or in the next year near the end of December.
        cal.setTimeInMillis(cal.getTimeInMillis() + 30L * 24 * 60 * 60 * 1000); // Add 30 days (about 1 month)

        endDay = cal.get(Calendar.DATE);
        endMonth = cal.get(Calendar.MONTH);
        endYear = cal.get(Calendar.YEAR);
    }

    private void setStartDate(int year, int month, int day) {
        if (isBeforeEnd(year, month, day)) {
            this.startDay = day;
            this.startMonth = month;
            this.startYear = year;

            showDate(startDateView, day, month, year);
            updateResult();
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder
                    .setTitle(getString(R.string.incorrect_start_date))
                    .setMessage(getString(R.string.incorrect_start_date_2))
                    .setPositiveButton(getString(R.string.ok), null);

            AlertDialog alert = alertBuilder.create();
            alert.show();
        }
    }

    private void setEndDate(int year, int month, int day) {
        if (isAfterStart(year, month, day)) {
            this.endDay = day;
            this.endMonth = month;
            this.endYear = year;

            showDate(endDateView, day, month, year);
            updateResult();
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder
                    .setTitle(getString(R.string.incorrect_end_date))
                    .setMessage(getString(R.string.incorrect_end_date_2))
                    .setPositiveButton(getString(R.string.ok), null);

            AlertDialog alert = alertBuilder.create();
            alert.show();
        }
    }

    private void showEndPicker() {
        // The picker opens on the current end date and reports back only through setEndDate, so
        // every chosen end date passes the ordering check.
        CalendarDatePicker datePicker = new CalendarDatePicker(
                this,
                (year, month, day) -> setEndDate(year, month, day),
                CalendarUtils.screenWidth
        );
        datePicker.setDate(endYear, endMonth, endDay);
        datePicker.show();
    }

    private void showStartPicker() {
        CalendarDatePicker datePicker = new CalendarDatePicker(
                this,
                (year, month, day) -> setStartDate(year, month, day),
                CalendarUtils.screenWidth
        );
        datePicker.setDate(startYear, startMonth, startDay);
        datePicker.show();
    }

    private void showDate(TextView dateView, int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        // set keeps the current time of day, which does not change the day name; the zero-based
        // month also indexes monthNames below.
        cal.set(year, month, day);
        String dateName = DateFormatter.formatDayName(cal.getTimeInMillis(), dayNames);
        dateView.setText(getResources().getString(R.string.date_format, dateName, day, monthNames[month], year));
    }

    /**
     * The default dates must be set and both name arrays loaded before the two showDate calls at
     * the end, because showDate reads them. The result text is first computed on the first
     * accepted date change.
     */
    private void initViews() {
        initDefaultDates();

        startDateView = findViewById(R.id.tvDateStartInput);
        startDateView.setOnClickListener(view -> showStartPicker());

        endDateView = findViewById(R.id.tvDateEndInput);
        endDateView.setOnClickListener(view -> showEndPicker());

        resultView = findViewById(R.id.tvCountResult);

        dayNames = getResources().getStringArray(R.array.day_name);
        monthNames = getResources().getStringArray(R.array.month_name);

        showDate(startDateView, startDay, startMonth, startYear);
        showDate(endDateView, endDay, endMonth, endYear);
    }

    private void updateResult() {
        DateDiffCalculator calculator = new DateDiffCalculator();
        DateDiff diff = calculator.calculate(startYear, startMonth, startDay, endYear, endMonth, endDay);

        // The four values fill the date_format_result string in the order years, months, weeks,
        // days.
        resultView.setText(getResources().getString(R.string.date_format_result, diff.years, diff.months, diff.weeks, diff.days));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drawing behind the system bars is why root needs the inset padding; setContentView must
        // run before applyInsetsPadding so that root can be found.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_count_days);
        applyInsetsPadding(R.id.root);
        initViews();
    }
}
