/*
 * Adapter that shows a list of DayCell objects in a grid, one inflated day layout per cell.
 * MonthView gives it the cells through setItems and then calls notifyDataSetChanged. For each
 * position, getView sets the day text, size and color, a tint when the day has a note, and either
 * a today marker or the cell's sub-text.
 */
package com.obvevan.calendar;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.AppSettings;
import app.view.DayCell;

import com.obvevan.calendar.chile.R;

import java.util.List;

class DayGridAdapter extends BaseAdapter {
    private List<DayCell> items;
    private LayoutInflater inflater;

    DayGridAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // Returns zero before setItems has been called, so an empty grid does not read the null
        // list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Views are recycled, so every branch below sets both the background and the text.
        // Otherwise a reused view would keep the note tint or today marker of an earlier day.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custome_date, viewGroup, false);
        }
        LinearLayout dayHolder = convertView.findViewById(R.id.day_holder);
        TextView dayNumber = convertView.findViewById(R.id.day_number);
        dayNumber.setText(items.get(i).getDayText());
        dayNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.dayTextSize);
        dayNumber.setTextColor(items.get(i).getTextColor());

        // Days with a note get a tinted background in the note's color
        if (items.get(i).hasNote()) {
            // XOR changes only the top (alpha) byte of the ARGB color and leaves the RGB channels
            // as they are. For example, opaque 0xFF2196F3 becomes 0xB72196F3, a semi-transparent
            // version of the same color.
            int noteColor = (items.get(i).getNoteColor() ^ 0x48000000);
            dayNumber.setBackgroundColor(noteColor);
        } else {
            dayNumber.setBackgroundResource(R.color.colorTransparant);
        }
        TextView dayNote = convertView.findViewById(R.id.day_note);
        dayNote.setTextColor(items.get(i).getTextColor());
        if (items.get(i).isToday()) {
            dayHolder.setBackgroundResource(R.drawable.bg_red_line);
            // The today label replaces the cell's own sub-text, so a day's sub-text is not shown
            // on today's date.
            dayNote.setText(R.string.today);
        } else {
            dayHolder.setBackgroundResource(R.color.colorTransparant);
            dayNote.setText(items.get(i).getSubText());
        }
        return convertView;
    }

    void setItems(List<DayCell> items) {
        // The list is kept by reference, and the grid only redraws after notifyDataSetChanged.
        this.items = items;
    }
}
