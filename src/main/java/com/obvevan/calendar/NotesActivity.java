/*
 * Lists the notes stored in DayNotes for one month, one year or a text search, and lets the user
 * move between periods, open a note's day for editing, delete a note with a long press and share
 * the shown notes as text or PDF. Every reload goes through showMonth, showYear or searchNotes.
 * Each of them replaces the notes list with what the repository returns, rebuilds the adapter
 * around it and sets the help text's visibility. showCurrentView chooses among them from
 * searchVisible and viewMode. The fields month, year, viewMode and searchVisible are state shared
 * by navigation, export titles and reloads. onCreate must set up the repository, month names and
 * menu items before initViews loads the first month.
 */
package com.obvevan.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obvevan.calendar.chile.R;
import com.obvevan.calendar.input_note.InputNoteActivity;

import app.view.DayNotes;
import app.view.Note;
import app.view.NoteAdapter;
import app.calendar.dialog.ConfirmDateDialog;
import app.calendar.dialog.OptionDialog;
import app.export.CalendarUtils;
import app.export.PdfExporter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotesActivity extends BaseCalendarActivity implements
		ConfirmDateDialog.ConfirmListener {

	/**
	 * The list the adapter currently shows. The click and long-click listeners index into it by
	 * row position, so it must be the same list the adapter was built with.
	 */
	private List<Note> notes = new ArrayList<>();
	private DayNotes noteRepository;
	private ListView listView;
	private NoteAdapter adapter;
	/**
	 * Zero-based month as in Calendar, where JANUARY is 0, and used directly as an index into
	 * monthNames. onCreate overwrites both month and year with today's values.
	 */
	private int month = 1;
	private int year = Calendar.YEAR;
	private String monthNames[];
	private TextView previousButton, monthButton, nextButton, helpText;
	private boolean longPressActive = false;
	/**
	 * Set once a note is deleted, so that onBackPressed returns result 100 to the caller.
	 */
	private boolean changed = false;
	private Activity hostActivity;
	private ViewMode viewMode = ViewMode.MONTHLY;
	private ImageButton exportButton, searchButton;
	private EditText searchField;
	private ImageButton closeSearchButton;
	/**
	 * True while the search field replaces the header. showCurrentView checks it first, so reloads
	 * stay in search mode.
	 */
	private boolean searchVisible = false;
	private String[] viewModeItems;
	private TextView displayModeText;

	private enum ViewMode {
		MONTHLY(0), YEARLY(1);

		ViewMode(int value) {
		}
	}

	private void initViews() {
		// Needs noteRepository, so onCreate must create it before calling this.
		loadNotesForMonth(month, year);
		helpText = findViewById(R.id.tvHelpNote);

		listView = findViewById(R.id.listViewNotes);
		adapter = new NoteAdapter(this, notes, getResources().getStringArray(
				R.array.month_names));
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);

		// Only the empty case is set here; otherwise the help text keeps its layout visibility.
		if (notes.isEmpty())
			helpText.setVisibility(View.VISIBLE);
		monthButton = findViewById(R.id.btnMonth);
		monthButton.setText(monthNames[month] + " " + year);
		monthButton.setOnClickListener(v -> onMonthClick());

		previousButton = findViewById(R.id.btn_prev);
		nextButton = findViewById(R.id.btn_next);
		previousButton.setOnClickListener(v -> navigatePrevious());
		nextButton.setOnClickListener(v -> navigateNext());

		exportButton = findViewById(R.id.btnExport);
		exportButton.setOnClickListener(v -> showExportDialog());

		displayModeText = findViewById(R.id.tvDisplayMode);
		displayModeText.setText(getString(R.string.monthly));
		viewMode = ViewMode.MONTHLY;
		displayModeText.setOnClickListener(this::showViewModeMenu);

		searchButton = findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(v -> setSearchVisible(true));

		closeSearchButton = findViewById(R.id.imgBtnCloseSearch);
		searchField = findViewById(R.id.searchInput);
		searchField.addTextChangedListener(searchWatcher);
		closeSearchButton.setOnClickListener(v -> setSearchVisible(false));

	}

	/**
	 * Replaces the notes reference rather than filling the existing list, so callers must rebuild
	 * the adapter afterwards.
	 */
	private void loadNotesForMonth(int month, int year) {
		notes = noteRepository.getNotesByMonth(month, year);
	}

	private void loadNotesForYear(int year) {
		notes = noteRepository.getNotesByYear(year);
	}

	private void loadNotesBySearch(String search) {
		notes = noteRepository.searchNotes(search);
	}

	private void nextMonth() {
		// Rolls over at the end of the year: from DECEMBER (11) of year Y, the next month is
		// JANUARY (0) of Y+1.
		if (++month > Calendar.DECEMBER) {
			month = Calendar.JANUARY;
			year++;
		}
		showMonth(1, month, year);
	}

	private void previousMonth() {
		if (--month < Calendar.JANUARY) {
			month = Calendar.DECEMBER;
			year--;
		}
		showMonth(1, month, year);
	}

	private void nextYear() {
		// Leaves month unchanged, so switching back to monthly view shows the same month in the
		// new year.
		year++;
		showYear(month, year);
	}

	private void previousYear() {
		year--;
		showYear(month, year);
	}

	private void navigateNext() {
		if (viewMode == ViewMode.MONTHLY) {
			nextMonth();
		} else if (viewMode == ViewMode.YEARLY) {
			nextYear();
		}
	}

	private void navigatePrevious() {
		if (viewMode == ViewMode.MONTHLY) {
			previousMonth();
		} else if (viewMode == ViewMode.YEARLY) {
			previousYear();
		}
	}

	/**
	 * An option of 0 shares the notes as text and 1 builds a PDF; any other value does nothing.
	 * In monthly view the title is the month name, the year and the note label; in yearly view it
	 * is only the year and the label.
	 */
	private void shareNotes(int option) {
		String subject = getResources().getString(R.string.send_note);
		String msg = getResources().getString(R.string.note);
		String msgDate = "";

		if (viewMode == ViewMode.MONTHLY) {
			msgDate = monthNames[month] + " " + year + " " + msg;
		} else if (viewMode == ViewMode.YEARLY) {
			msgDate = year + " " + msg;
		}

		if (option == 0) {
			PdfExporter.shareText(this, subject, msgDate, notes, monthNames);
		} else if (option == 1) {
			PdfExporter.buildPdf(this, monthNames, msgDate, notes);
		}
	}

	private void onMonthClick() {
	}

	private void showViewModeMenu(View anchor) {
		var popup = new PopupMenu(this, anchor);

		// Each item's id and order equal its index in viewModeItems, and its title is that item's
		// text, which applyViewMode matches against.
		for (int i = 0; i < viewModeItems.length; i++)
			popup.getMenu()
					.add(0, i, i, viewModeItems[i]);

		popup.setOnMenuItemClickListener(item -> {
			String selected = item.getTitle().toString();
			applyViewMode(selected);
			return true;
		});

		popup.show();
	}

	private void showExportDialog() {
		// Options 0 and 1 are forwarded to shareNotes; any other choice is ignored.
		new OptionDialog(this, (option, title) -> {
			if (option == 0) {
				shareNotes(0);
			} else if (option == 1) {
				shareNotes(1);
			}

		}).show();
	}

	private void setSearchVisible(boolean visible) {
		// Set before anything else so that, when search closes, showCurrentView sees search off
		// and reloads the month or year.
		searchVisible = visible;

		// While searching, the header controls are GONE. When search closes, the search field and
		// close button are only made INVISIBLE, so they keep their place in the layout.
		int normal = visible ? View.GONE : View.VISIBLE;
		previousButton.setVisibility(normal);
		monthButton.setVisibility(normal);
		nextButton.setVisibility(normal);
		displayModeText.setVisibility(normal);
		searchButton.setVisibility(normal);
		exportButton.setVisibility(normal);

		int search = visible ? View.VISIBLE : View.INVISIBLE;
		searchField.setVisibility(search);
		closeSearchButton.setVisibility(search);

		if (visible) {
			CalendarUtils.showKeyboard(searchField);
		} else {
			CalendarUtils.hideKeyboard(this);
			showCurrentView();
		}
	}

	private void applyViewMode(String selected) {
		displayModeText.setText(selected);

		// The chosen title is compared with the first two menu items. A title that matches neither
		// only changes the label text.
		if (selected.equals(viewModeItems[0])) {
			viewMode = ViewMode.MONTHLY;
			String text = monthNames[month] + " " + year;

			monthButton.setText(text);
			showMonth(1, month, year);

		} else if (selected.equals(viewModeItems[1])) {
			viewMode = ViewMode.YEARLY;
			String text = year + "";
			monthButton.setText(text);
			// showYear keeps the current month, so the month is not lost while in yearly view.
			showYear(month, year);
		}
	}

	public void showMonth(int day, int month, int year) {
		this.month = month;
		this.year = year;
		// Empties the list the current adapter holds, before notes is replaced by the repository
		// result.
		notes.clear();

		String text = monthNames[month] + " " + year;
		monthButton.setText(text);

		loadNotesForMonth(month, year);

		// A new adapter is built because notes now refers to the list just loaded, not the one the
		// old adapter held.
		adapter = new NoteAdapter(this, notes,
				getResources().getStringArray(R.array.month_names));
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		if (notes.isEmpty()) {
			helpText.setVisibility(View.VISIBLE);
		} else {
			helpText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Search leaves month and year untouched, so closing the search returns to the period shown
	 * before.
	 */
	public void searchNotes(String search) {
		notes.clear();

		loadNotesBySearch(search);

		adapter = new NoteAdapter(this, notes,
				getResources().getStringArray(R.array.month_names));
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		if (notes.isEmpty()) {
			helpText.setVisibility(View.VISIBLE);
		} else {
			helpText.setVisibility(View.INVISIBLE);
		}
	}

	public void showYear(int month, int year) {
		this.month = month;
		this.year = year;
		notes.clear();

		String text = year + "";
		monthButton.setText(text);

		loadNotesForYear(year);

		adapter = new NoteAdapter(this, notes,
				getResources().getStringArray(R.array.month_names));
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		if (notes.isEmpty()) {
			helpText.setVisibility(View.VISIBLE);
		} else {
			helpText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void applyInsetsPadding(int viewId) {
		// With the window drawn edge to edge in onCreate, the given view is padded by the system
		// bar heights at top and bottom and keeps its own left and right padding. Returning
		// CONSUMED stops the insets from reaching its children.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(viewId),
				(view, insets) -> {
					Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());

					view.setPadding(
							view.getPaddingLeft(),
							sys.top,
							view.getPaddingRight(),
							sys.bottom);
					return WindowInsetsCompat.CONSUMED;
				});
	}

	private AdapterView.OnItemClickListener itemClickListener = (parent, view, position,
			id) -> {
		// position matches the adapter's rows because notes and the adapter are always replaced
		// together.
		Note note = notes.get(position);
		openNoteInput(note.getDay(), note.getMonth(), note.getYear());
	};

	private void openNoteInput(int day, int month, int year) {
		var intent = new Intent(this, InputNoteActivity.class);
		intent.putExtra("MONTH", month);
		intent.putExtra("DAY", day);
		intent.putExtra("YEAR", year);
		intent.putExtra("LIST_ID", -1);

		// onActivityResult checks for request code 1315 to reload the list after the note is
		// edited.
		startActivityForResult(intent, 1315);
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView parent, View view,
				int position, long id) {

			longPressActive = true;
			Note note = notes.get(position);
			// This activity is the ConfirmListener, so the user's answer arrives in onConfirmed
			// together with the same note.
			new ConfirmDateDialog(hostActivity, noteRepository,
					NotesActivity.this, note);
			// Returning true consumes the long press, so the row's click listener does not also
			// open the note.
			return true;
		}
	};

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit runs a new repository search with the whole text of the field.
			searchNotes(s.toString());
		}
	};

	@Override
	public void onConfirmed(boolean confirmed, Note selectedNote) {

		longPressActive = false;
		if (confirmed) {
			// Deletes by id, then reloads whichever view is shown so the removed row and the help
			// text update.
			noteRepository.deleteNote(selectedNote.getId());
			showCurrentView();
			changed = true;
		}
	}

	/**
	 * Reloads the list as it is shown now: the search results, the year or the month.
	 */
	private void showCurrentView() {
		if (searchVisible) {
			searchNotes(searchField.getText().toString());
		} else if (viewMode == ViewMode.YEARLY) {
			showYear(month, year);
		} else {
			showMonth(1, month, year);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request 1315 with result 888. The edited note was opened from the
		// shown list, so that view is reloaded with its header and help text.
		if (requestCode == 1315 && resultCode == 888) {
			showCurrentView();
		}
	}

	@Override
	public void onBackPressed() {
		if (changed) {
			// The result must be set before the activity finishes for the caller to receive it.
			setResult(100);
		}
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		setContentView(R.layout.activity_notes);
		applyInsetsPadding(R.id.main_content);

		hostActivity = this;
		noteRepository = new DayNotes(this);

		Calendar calendar = Calendar.getInstance();
		Date today = calendar.getTime();
		// Date.getMonth is zero-based like the Calendar constants, and getYear counts from 1900,
		// hence the added 1900.
		month = today.getMonth();
		year = today.getYear() + 1900;
		// Month names for headers and export titles; the adapter gets the separate month_names
		// array.
		monthNames = getResources().getStringArray(R.array.month_name);
		viewModeItems = getResources().getStringArray(R.array.view_mode_menu_items);

		// Order matters: initViews reads noteRepository, monthNames and viewModeItems, which are
		// set above.
		initData();
		initViews();
	}

	private void initData() {
		setupAds();
	}
}
