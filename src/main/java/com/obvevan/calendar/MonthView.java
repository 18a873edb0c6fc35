package com.obvevan.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.AppSettings;
import app.view.DayCell;

import com.obvevan.calendar.chile.R;

import java.util.List;

/**
 * Holds one inflated month layout, chosen by skin, and the header and grid views inside it.
 * MonthAdapter creates it and sets the click listener, date, names and titles. setDays hands the
 * DayCell list to a DayGridAdapter and sizes the grid so every row shows without scrolling. A tap
 * on a cell that holds a numeric day is passed on as day, month index and year, using the values
 * stored by setDate.
 */
class MonthView {
    private View rootView;
    private ConstraintLayout headerLayout;
    private TextView monthNameView;
    private TextView monthNumberView;
    private TextView yearView;
    private TextView titleLeftView;
    private TextView titleRightView;
    private GridView gridView;
    private DayGridAdapter dayAdapter;
    private LayoutInflater inflater;
    private OnDayClickListener dayClickListener;
    private int monthIndex;
    private int year;

    MonthView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int[] layouts = new int[]{
                R.layout.custome_calendar_v2_rect,
                R.layout.custome_calendar_v3_dark,
                R.layout.custome_calendar_v4_rounded,
                R.layout.custome_calendar_full
        };
        // The layout array is indexed by skin, so the skin must be between 0 and 3. It is inflated
        // with no parent, and the caller attaches the root view.
        rootView = inflater.inflate(layouts[AppSettings.skin], null);
        bindViews();
    }

    private void bindViews() {
        headerLayout = rootView.findViewById(R.id.monthHeader);
        monthNameView = rootView.findViewById(R.id.tvMonthName);
        // Some layouts may not have a month-number or year view, so these can be null. The setters
        // for them check for this.
        monthNumberView = rootView.findViewById(R.id.tvMonthNumb);
        yearView = rootView.findViewById(R.id.tvYearNumber);
        titleLeftView = rootView.findViewById(R.id.tvMonthTitleLeft);
        titleRightView = rootView.findViewById(R.id.tvMonthTitleRight);
        gridView = rootView.findViewById(R.id.gridView);
        dayAdapter = new DayGridAdapter(inflater);
        gridView.setAdapter(dayAdapter);
        dayAdapter.notifyDataSetChanged();
        // Item clicks go to itemClickListener. It needs setDayClickListener to have been called
        // before any tap.
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void applyHeaderColor() {
        // One color per month for the current skin, selected by the index stored in setDate.
        int color = AppSettings.headerColors[AppSettings.skin][monthIndex];
        headerLayout.setBackgroundColor(color);
    }

    /**
     * Returns the root view of this month.
     */
    View getRootView() {
        return rootView;
    }

    void setDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }
    /**
     * Sets the list of day cells to display and resizes the grid
     * so all rows are visible.
     */
    public void setDays(List<DayCell> items) {
        dayAdapter.setItems(items);
        dayAdapter.notifyDataSetChanged();

        int totalItems = dayAdapter.getCount();
        // Measuring the first cell with spec 0 (unspecified) gives its natural height. This needs
        // at least one item, and the 49-cell list from MonthAdapter always has them.
        View firstItem = dayAdapter.getView(0, null, gridView);
        firstItem.measure(0, 0);
        int itemHeight = firstItem.getMeasuredHeight();

        // With 49 cells this gives 49/8 + 1 = 7.125, which is truncated to 7 rows. The grid height
        // is then 7 times the cell height.
        int rows = (int) ((float) totalItems / 8 + 1);
        int totalHeight = rows * itemHeight;

        ViewGroup.LayoutParams gridParam = gridView.getLayoutParams();
        gridParam.height = totalHeight;
        gridView.setLayoutParams(gridParam);
    }

    void setTitleLeft(String title) {
        titleLeftView.setText(title);
    }

    void setTitleRight(String title) {
        titleRightView.setText(title);
    }

    void setMonthName(String title) {
        monthNameView.setText(title);
    }

    /**
     * Sets the month number text, if the layout has a view for it.
     */
    void setMonthNumber(String number) {
        if (monthNumberView != null) {
            monthNumberView.setText(number);
        }
    }

    /**
     * Sets the month index and year shown by this view.
     */
    void setDate(int month, int year) {
        this.monthIndex = month;
        this.year = year;
        if (yearView != null) {
            yearView.setText(String.valueOf(year));
        }
        // The month-based header color applies to every skin except skin 1.
        if (1 != AppSettings.skin) {
            // Header background color depends on the month
            applyHeaderColor();
        }
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String dayText = ((DayCell) dayAdapter.getItem(position)).getDayText();
            if (!dayText.isEmpty()) {
                // 99 marks a cell without a day. Header cells hold day names, so parsing them
                // fails, the value stays 99 and no click is reported.
                int day = 99;
                try {
                    day = Integer.parseInt(dayText);
                } catch (NumberFormatException ignored) {
                }
                if (day != 99)
                    dayClickListener.onDayClick(day, monthIndex, year);
            }
        }
    };

    interface OnDayClickListener {
        void onDayClick(int day, int month, int year);
    }
}
