package com.obvevan.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.calendar.chile.R;

import java.util.List;

import app.view.AppSettings;
import app.view.Note;
import app.view.SpacingItemDecoration;
import app.export.CalendarUtils;

/**
 * One page of the month pager: the page index fixes year and month, and the list holds a header
 * row, a month text row, then the month's items.
 */
public class MonthFragment extends Fragment
{
    //Main Activity
    MainActivity mainActivity;
    //---------------------------------------------------
    //  Instance variables for the fragments view
    //---------------------------------------------------
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private int month, year;
    private String[] highlightedDays, markedDays;
    private MonthAdapter adapter;
    private int position;
    private List<Note> items;
    private String dateInfo, emptyDateInfo;
    private RelativeLayout containerLayout;

    boolean isInitialized = false, isDataReady = false, isDisplayed = false;

    /**
     * An array of layout ids representing different layouts that can be assigned to fragment/page views
     */
    int[] layoutIds = {
            R.layout.fragment_main_v2,
            R.layout.fragment_main_v2,
            R.layout.fragment_main_v2,
            R.layout.fragment_main_v2_full
    };


    /**
     * The host must be a MainActivity or the cast throws; onCreateView reads calendar data through
     * it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //--------------------------------------------------------------
        // Get the reference to the parent activity -> MainActivity
        //--------------------------------------------------------------
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // AppSettings.layoutType must be 0 to 3; types 0, 1 and 2 share one layout and 3 uses the
        // full one.
        View view = inflater.inflate(layoutIds[AppSettings.layoutType], container, false);
        //get the fragment's(page) position in the view pager
        int position = getArguments().getInt("sn");
        //get the container layout of the view
        containerLayout = view.findViewById(R.id.container);

        this.position = position;

        // Must be read before loadMonthItems, because loadDayInfo falls back to it when the month
        // text is empty.
        emptyDateInfo = getString(R.string.empty_date_info);

        //calculate the month and year for this position
        year = (position)/12 +1;
        // With year computed as position/12 + 1, position 25 gives year 3 and month 1; month stays
        // zero-based, 0 to 11.
        month = position%12;

        // Must run before setupRecyclerView, which hands items, highlightedDays and markedDays
        // to the adapter.
        loadMonthItems(year,month);

        setupRecyclerView(view, position);

        return view;
    }


    private void setupRecyclerView(View view, int position) {
        recyclerView = view.findViewById(R.id.my_recycler_view);
        // this is used to make sure layout change is done automatically if the size of the views change
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //---------------------------------------------------------------
        // prepare space settings as a item decoration for recycler view
        //---------------------------------------------------------------
        float density = getResources().getDisplayMetrics().density;
        // Converted with screen density; 4 dp at density 2.0 would give 8 px.
        int spacingDP = 0;// spacing in dp that will need between each row of the recycler view
        int spacingPX = Math.round(spacingDP * density);
        //-------------------------------------------------------------------------------------------

        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingPX)); //add the space item to the recycler view

        adapter = new MonthAdapter(items, position, mainActivity);
        adapter.setHighlightedDays(highlightedDays);
        adapter.setMarkedDays(markedDays);

        recyclerView.setAdapter(adapter);

    }

    /**
     * The page index is stored under "sn" and read back in onCreateView.
     */
    public static MonthFragment newInstance(int position)
    {
        MonthFragment monthFragment = new MonthFragment();
        Bundle args = new Bundle();

        args.putInt("sn", position);

        monthFragment.setArguments(args);

        return monthFragment;
    }

    private void loadDayInfo (int year, int month) {

        // Month is stored one-based in the key, so year 5 and month 0 give "5/1.txt".
        String key = (String.valueOf(year)).concat("/").concat(String.valueOf(month+1)).concat(".txt");

        String[] monthInfo = CalendarUtils.readMonthInfo(getContext(), key);

        // An empty field still yields a one-element array holding "", not an empty array.
        highlightedDays = monthInfo[0].split(",");
        markedDays = monthInfo[1].split(",");

        dateInfo = monthInfo[2];
        if (dateInfo.isEmpty()) {
            dateInfo = emptyDateInfo;
        }

        Note monthNote = new Note();
        monthNote.setNote(dateInfo);
        monthNote.setDay(-1);
        monthNote.setMonth(month);
        monthNote.setYear(year);

        // Index 1 places the month text right after the header row that loadMonthItems inserted at
        // index 0.
        items.add(1, monthNote);

    }

    private void loadMonthItems(int year, int month) {

        items = mainActivity.getCalendarData().getNotesByMonth(month,year);

        Note monthNote = new Note();
        monthNote.setDay(-1);

        items.add(0, monthNote);

        loadDayInfo(year, month);

    }

    public void reloadMonth(int year, int month) {
        items.clear();
        loadMonthItems(year, month);
        refreshAdapter();
    }

    private void refreshAdapter() {

        // A new adapter is built for the same page position kept from onCreateView.
        adapter = new MonthAdapter(items, position, mainActivity);
        adapter.setHighlightedDays(highlightedDays);
        adapter.setMarkedDays(markedDays);
        recyclerView.setAdapter(adapter);

    }

}
