/*
 * Drives a RecyclerView in which position 0 is a whole month grid and every later position is a
 * note card. Each position is its own view type, so the month holder is built once in
 * onCreateViewHolder. That step calls buildMonthCells, which turns the page number into a year and
 * a month. It then gets the weeks from CalendarCalculator, builds a 49-cell DayCell list and hands
 * it, together with the header texts, to MonthView. Note cards are bound in onBindViewHolder from
 * the Note list. Highlighted and marked days are read only when the grid is built, so they must be
 * set before the month holder is created.
 */
package com.obvevan.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.view.AppSettings;
import app.view.DayCell;
import app.view.Labels;
import app.view.Note;
import app.view.NoteItem;
import app.export.CalendarUtils;

import com.obvevan.calendar.chile.R;

import java.util.ArrayList;
import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Note> items;
    private MainActivity activity;
    private MonthView monthView;
    private CalendarCalculator calculator;
    private int page;
    private int monthIndex;
    /**
     * This initial value is always replaced in the constructor.
     */
    private int itemLayout = R.layout.custome_calendar_full;
    private boolean showNumbers = false;
    private boolean showHeaderDate = false;
    private boolean showEventText = false;
    /**
     * Day strings compared with each cell's day text. They start empty, so nothing is colored
     * until a setter is called.
     */
    private String[] highlightedDays = new String[0];
    private String[] markedDays = new String[0];
    private String emptyText = "";

    MonthAdapter(List<Note> items, int page, MainActivity activity) {
        this.items = items;
        this.page = page;
        this.activity = activity;
        // Indexed by AppSettings.skin, so the skin must be between 0 and 3.
        int[] noteLayouts = new int[]{R.layout.note_item_rect, R.layout.note_item_dark, R.layout.note_item_rounded, R.layout.note_item_full};
        itemLayout = noteLayouts[AppSettings.skin];
    }

    /**
     * Builds the small label under a day number from the settings. For example, day 14 with both
     * flags on gives "14 " plus the name. It returns an empty string when alternate dates are
     * hidden or neither flag is set.
     */
    private String formatDayLabel(String dayName, int dayNumber) {
        if (!AppSettings.hideAltDate) {
            if (AppSettings.showAltDayNumber && AppSettings.showAltDayName) {
                return String.valueOf(dayNumber).concat(" ").concat(dayName);
            } else if (AppSettings.showAltDayNumber) {
                return String.valueOf(dayNumber);
            } else if (AppSettings.showAltDayName) {
                return dayName;
            }
        }
        return "";
    }

    /**
     * Fills the month grid shown by monthView, so it must run after monthView has been created.
     * The grid has 7 header cells, then 7 cells per week, padded to 49 cells. Notes, highlight
     * colors, marked colors and the today flag are then applied to the non-empty cells.
     */
    private void buildMonthCells() {
        monthView.setDayClickListener(activity);
        showNumbers = AppSettings.showAltDayNumber;
        showHeaderDate = AppSettings.showMonthTitles;
        showEventText = AppSettings.showAltDayName;
        // page counts months: 24300 gives currentYear 2026 and monthIndex 0, which is passed
        // to getWeeks as month 1.
        int currentYear = (page / 12) + 1;
        int monthIndex = (page % 12);
        this.monthIndex = monthIndex;
        int currentSkin = AppSettings.skin;
        // Filled by getWeeks. It is read below as the two month titles.
        List<Integer> altMonths = new ArrayList<>(2);
        calculator = new CalendarCalculator(AppSettings.firstDayOfWeek);
        calculator.configure(CalUsApplication.calendarType, CalUsApplication.calendarVariant);
        WeekInfo[] weeks = calculator.getWeeks(currentYear, (monthIndex + 1), altMonths);
        // Holds an empty string when this is not the current month. Empty day texts are skipped
        // below, so in that case no cell is marked as today.
        String today = monthIndex == AppSettings.todayMonth && currentYear == AppSettings.todayYear
                ? String.valueOf(AppSettings.todayDay)
                : "";
        List<Note> monthNotes = activity.getCalendarData().getNotesByMonth(monthIndex, currentYear);
        ArrayList<DayCell> cells = new ArrayList<>();

        // Add 7 day-of-week header cells
        for (int i = AppSettings.firstDayOfWeek - 1; i < 6 + AppSettings.firstDayOfWeek; i++) {
            String dayName = activity.getDayNames()[i];
            cells.add(new DayCell(dayName, "", "", AppSettings.dayColors[currentSkin][i]));
        }

        // Add the day cells week by week
        for (int w = 0; w < weeks.length; w++) {
            if (weeks[w] != null) {
                if (weeks[w].index == 0 && weeks[w].days.length < 7) {
                    // Short first week: its days fill the end of the row
                    for (int i = 0; i < 7; i++) {
                        // A cell is filled once i + dayCount reaches 7. For example, with dayCount
                        // 3, slots 4, 5 and 6 get days 0, 1 and 2, and slots 0 to 3 stay blank.
                        if (i + weeks[w].dayCount >= 7) {
                            String name = showEventText ? Labels.altDayNames[weeks[w].labelIndices[i + weeks[w].dayCount - 7]] : "";
                            String number = weeks[w].days[i + weeks[w].dayCount - 7];
                            String displayText = formatDayLabel(
                                    name, weeks[w].altDates[i + weeks[w].dayCount - 7].values[2]);
                            // The color column follows the weekday slot shifted by firstDayOfWeek,
                            // so weekend colors stay on the right days whichever day starts the
                            // week.
                            cells.add(new DayCell(number, displayText, "", AppSettings.dayColors[currentSkin][i + AppSettings.firstDayOfWeek - 1]));
                        } else {
                            cells.add(new DayCell("", "", "", AppSettings.dayColors[currentSkin][i + AppSettings.firstDayOfWeek - 1]));
                        }
                    }
                } else {
                    // Other weeks: days fill the start of the row
                    for (int i = 0; i < 7; i++) {
                        if (i < weeks[w].dayCount) {
                            String name = showEventText ? Labels.altDayNames[weeks[w].labelIndices[i]] : "";
                            String number = weeks[w].days[i];
                            String displayText = formatDayLabel(
                                    name, weeks[w].altDates[i].values[2]);
                            cells.add(new DayCell(number, displayText, "", AppSettings.dayColors[currentSkin][i + AppSettings.firstDayOfWeek - 1]));
                        } else {
                            cells.add(new DayCell("", "", "", AppSettings.dayColors[currentSkin][i + AppSettings.firstDayOfWeek - 1]));
                        }
                    }
                }
            }
        }

        // If there are missing bars to fit 49 cell positions, add empty cells to fill the empty bars
        if (cells.size() < 49) {
            int missing = 49 - cells.size();
            for (int i = 0; i < missing; i++) {
                cells.add(new DayCell("", "", "", AppSettings.dayColors[currentSkin][0]));
            }
        }

        // Find notes for their specific date
        for (DayCell date : cells) {
            if (!date.getDayText().equals("")) {
                for (NoteItem note : monthNotes) {
                    // A note matches when its day number, as text, equals the cell text. The first
                    // matching note sets the color, and later notes for the same day are ignored.
                    if (date.getDayText().equals(String.valueOf(note.getDay()))) {
                        date.setHasNote(true);
                        date.setNoteColor(note.getColor());
                        break;
                    }
                }
                // Set the highlight days
                for (int i = 0; i < highlightedDays.length; i++) {
                    if (highlightedDays[i].equals(date.getDayText())) {
                        date.setTextColor(Labels.highlightColors[currentSkin]);
                    }
                }
                // Set the marked days
                for (int i = 0; i < markedDays.length; i++) {
                    if (markedDays[i].equals(date.getDayText())) {
                        date.setTextColor(0xFFD054A1);
                    }
                }
                // Set today circle
                if (date.getDayText().equals(today)) {
                    date.setToday(true);
                }
            }
        }
        monthView.setDate(monthIndex, currentYear);
        monthView.setMonthName(activity.getMonthNames()[monthIndex]);

        int monthNumber = (monthIndex + 1);
        // Pads the month number to two digits. For example, monthIndex 2 gives "03".
        String monthNumberText = monthNumber < 10 ? "0" + monthNumber : String.valueOf(monthNumber);
        monthView.setMonthNumber(monthNumberText);

        if (showHeaderDate) {
            // altMonths, filled by getWeeks, is read as two 1-based indexes into monthTitles.
            String titleLeft = Labels.monthTitles[altMonths.get(0) - 1];
            String titleRight = Labels.monthTitles[altMonths.get(1) - 1];
            monthView.setTitleLeft(titleLeft);
            monthView.setTitleRight(titleRight);
        }

        // Set final days and gridView in final size
        monthView.setDays(cells);
    }

    public void setMarkedDays(String[] markedDays) {
        // Takes effect only for grids built after this call.
        this.markedDays = markedDays;
    }

    public void setHighlightedDays(String[] highlightedDays) {
        this.highlightedDays = highlightedDays;
    }

    @Override
    public int getItemCount() {
        // The size counts the month grid at position 0 as well as the notes after it.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. As a result, holders are never
        // reused between positions, and position 0 is always the month holder.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The month holder is fully set up when it is created, so there is nothing to bind here.
        if (getItemViewType(position) == 0) {
        } else {
            NoteViewHolder noteHolder = (NoteViewHolder) holder;
            noteHolder.noteText.setText(items.get(position).getText());
            int day = items.get(position).getDay();
            String date = "";
            int color = items.get(position).getColor();
            // A day of -1 shows the activity's date info, and 0 leaves the date blank. Any other
            // value is shown as the current month name plus the day, in a color derived from the
            // note color.
            switch (day) {
                case -1:// Upcoming
                    date = activity.getDateInfo();
                    break;
                case 0: // Collapsed
                    break;
                default:
                    date = activity.getMonthNames()[monthIndex] + " " + items.get(position).getDay();
                    noteHolder.dateText.setTextColor(CalendarUtils.adjustColor(color, 50));
                    break;
            }

            noteHolder.dateText.setText(date);
            noteHolder.stripView.setBackgroundColor(color);
            // The note is read again when the card is clicked, and its day, month and year are
            // passed to the activity.
            noteHolder.holder.setOnClickListener(view -> activity.onDayClick(
                    items.get(position).getDay(),
                    items.get(position).getMonth(),
                    items.get(position).getYear()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Creating the month holder replaces the monthView field and rebuilds the whole grid from
        // the current settings.
        if (viewType == 0) {
            monthView = new MonthView(parent.getContext());
            viewHolder = new CalendarViewHolder(monthView.getRootView());
            buildMonthCells();
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            viewHolder = new NoteViewHolder(v);
        }
        return viewHolder;
    }

    private class CalendarViewHolder extends RecyclerView.ViewHolder {

        CalendarViewHolder(View calendar) {
            super(calendar);

        }
    }

    private static class NoteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout holder;
        TextView noteText;
        TextView dateText;
        View stripView;

        NoteViewHolder(View note) {
            super(note);
            holder = note.findViewById(R.id.holder);
            noteText = note.findViewById(R.id.tvNote);
            dateText = note.findViewById(R.id.tvDate);
            stripView = note.findViewById(R.id.btnStripColor);
        }
    }
}
