/*
 * Fills a grid with the month names from a string-array resource, one cell per name. Each cell is
 * tinted from the current theme's color row by its position.
 */
package app.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;

class MonthAdapter  extends BaseAdapter {
    private Activity activity;
    private String[] monthNames;
    
    MonthAdapter(Activity activity) {

    this.activity = activity;
    this.monthNames = activity.getResources().getStringArray(R.array.month_names);
  }
    
 
    @Override
    public int getCount() {
        return monthNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data or ids; callers act on the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
          convertView = activity.getLayoutInflater().inflate( R.layout.year_list_item, parent, false);
        }
        // Set name of the month with a rotating color
        TextView monthNameView=convertView.findViewById(R.id.monthNameView);
        monthNameView.setText(monthNames[position]);
      // position % 12 keeps the index within a 12-color row. The row follows
      // AppSettings.themeIndex at the moment each cell is bound.
      monthNameView.setTextColor(AppSettings.themeColors[AppSettings.themeIndex][position % 12]);
        return convertView;
    }
}
