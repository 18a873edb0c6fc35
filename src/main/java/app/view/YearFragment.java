/*
 * Shows one year as a titled grid of months and forwards a month tap to the host activity.
 * newInstance stores the year in the arguments under "yp". onAttach keeps the host as a
 * YearActivity, and onCreateView reads the year back, fills the title and grid, and wires the
 * click handler.
 */
package app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvevan.calendar.YearActivity;

public class YearFragment extends Fragment {
	private int year;
	YearActivity yearActivity;

	public static YearFragment newInstance(int yearParam) {
		YearFragment fragment = new YearFragment();
		Bundle args = new Bundle();
		args.putInt("yp", yearParam);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host other than YearActivity throws ClassCastException. The adapter and click listener
		// both use this reference, and onAttach runs before onCreateView.
		yearActivity = (YearActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.obvevan.calendar.chile.R.layout.fragment_year, container, false);
		year = getArguments().getInt("yp");
		TextView yearTitle = rootView.findViewById(com.obvevan.calendar.chile.R.id.yearTitle);
		// The title shows year + 1, so the stored value is one below the displayed one: 0 shows
		// "1".
		yearTitle.setText(String.valueOf(year + 1));
		// year % 12 cycles the title color through the 12 theme colors.
		yearTitle.setBackgroundColor(AppSettings.themeColors[AppSettings.themeIndex][year % 12]);
		GridView gridView = rootView.findViewById(com.obvevan.calendar.chile.R.id.gridViewYear);
		gridView.setAdapter(new MonthAdapter(yearActivity));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Passes the stored, not displayed, year and the tapped month position.
				yearActivity.showYearLoading(year, position);
			}
		});
		return rootView;
	}
}
