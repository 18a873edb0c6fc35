/*
 * Shows each note as a row with its date, its text and a strip in the note's color. The note list
 * and month names are kept from the constructor, and rows are inflated once and then reused
 * through convertView.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;

import java.util.List;

public class NoteAdapter extends BaseAdapter {

  private Context context;
  private List<Note> notes;
  String[] monthNames;
  // Constructor
  public NoteAdapter(Context context, List<Note> notes, String[] monthNames) {
    this.context = context;
    this.notes = notes;
    this.monthNames = monthNames;
  }

  @Override
  public int getCount() {
    return notes.size();
  }

  @Override
  public Object getItem(int position) {
    return notes.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every id is 0, so click handling must rely on position.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // The context is cast to Activity for its inflater, so any other Context type throws
      // ClassCastException here.
      convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.note_item, parent, false);
    }

    // Month is a zero-based index into monthNames. Example: day 5 and month 2 produce "5 " +
    // monthNames[2] + " " + year.
    int day = notes.get(position).getDay();
    int month = notes.get(position).getMonth();
    int year = notes.get(position).getYear();
    // Date shown as day, month name and year
    String date = day + " " + monthNames[month] + " " + year;
    ((TextView) convertView.findViewById(R.id.tvDate)).setText(date);
    ((TextView) convertView.findViewById(R.id.tvNote)).setText(notes.get(position).getText());
    convertView.findViewById(R.id.btnStripColor).setBackgroundColor(notes.get(position).getColor());

    return convertView;
  }
}
