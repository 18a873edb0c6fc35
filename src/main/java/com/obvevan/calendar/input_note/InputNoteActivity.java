package com.obvevan.calendar.input_note;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvevan.calendar.chile.R;

import keyboard.KeyboardVisibilityListener;
import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerListener;
import datepicker.CalendarDatePicker;

import app.export.CalendarUtils;
import app.export.DateFormatter;
import app.view.DayNotes;
import app.view.Labels;
import app.view.Note;

import java.util.Calendar;

/**
 * Edits one note, found by list id or by date; saving happens on save, back, pause and destroy,
 * and result code 888 tells the caller something changed.
 */
public class InputNoteActivity extends AppCompatActivity
        implements KeyboardVisibilityListener, ColorPickerListener{

    //-------------------------------------------------------------
    //  UI elements
    //-------------------------------------------------------------
    private TextView colorButton, saveButton, cancelButton, dayNameView, dayNumberView;
    private EditText noteInput;
    //-------------------------------------------------------------
    //  Class variables
    //-------------------------------------------------------------
    private DayNotes database;
    /**
     * -1 marks a value the starting intent did not supply.
     */
    private int day, month, year, listId = -1;
    private int selectedColor = 0;
    private Note note;
    /**
     * saveNote and onColorSelected set 888.
     */
    private int resultCode = RESULT_CANCELED;
    /**
     * While false, tapping the date label opens the date picker; loadNote sets it true when done.
     */
    private boolean isLoaded = false;

    private void bindViews() {
        //------------------------------------------------------------------------------------
        // Find views
        //------------------------------------------------------------------------------------
        colorButton = findViewById(R.id.btn_color_change);
        dayNameView = findViewById(R.id.tv_day_name);
        dayNumberView = findViewById(R.id.tv_day_number);
        noteInput = findViewById(R.id.et_input_notes);
        saveButton = findViewById(R.id.btn_save);
        cancelButton = findViewById(R.id.btn_cancel);
        //------------------------------------------------------------------------------------
        // Add listeners
        //------------------------------------------------------------------------------------
        dayNumberView.setOnClickListener(v -> showDatePicker());
        saveButton.setOnClickListener(v -> {
            saveNote();
            CalendarUtils.hideKeyboard(this);
            finishWithResult();
        });
        // The result is RESULT_CANCELED, but typed text is still written by saveNote in onPause
        // and onDestroy. onBackPressed is not used here: it runs the back callback, which saves
        // and reports 888.
        cancelButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, null);
            finish();
        });
        colorButton.setOnClickListener(v -> showColorPicker());
    }

    private void initialize() {
        database = new DayNotes(this);

        bindViews();

        loadNote();

        addKeyboardListener(this);

        // The callback registered here, tied to this activity's lifecycle, saves, hides the
        // keyboard and returns the note as result.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        saveNote();
                        CalendarUtils.hideKeyboard(InputNoteActivity.this);
                        finishWithResult();
                    }
                });

    }

    /**
     * Prepare the result parameters for the input note activity
     * and send them back to the main activity.
     */
    private void finishWithResult() {
        // prepare result

        if (note == null) {
            // note is null only when a new note stayed empty, so there is nothing to return.
            resultCode = RESULT_CANCELED;
            setResult(RESULT_CANCELED, null);

            finish();
            return;
        }

        Intent resultData = new Intent();

        // LIST_ID stays -1 when the note was opened by date.
        resultData.putExtra("ID",note.getId());
        resultData.putExtra("DAY",day);
        resultData.putExtra("MONTH",month);
        resultData.putExtra("YEAR",year);
        resultData.putExtra("COLOR",note.getColor());
        resultData.putExtra("NOTE",note.getText());
        resultData.putExtra("LIST_ID",listId);
        // send result
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * Show the color chooser dialog
     * the selected color value is return to the color change callback
     */
    private void showColorPicker () {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("col_frag_name");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.show(ft, "col_frag_name");
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
    }

    //********************************************************************************************
    /** Return a random default color value */
    private int randomDefaultColor () {
        // The column range comes from row 0, so every row of Labels.colors must be at least that
        // long.
        int index0 = CalendarUtils.randomInt(0, Labels.colors.length - 1);
        int index1 = CalendarUtils.randomInt(0, Labels.colors[0].length - 1);
        return Labels.colors[index0][index1];
    }

    @Override
    public void onBackPressed() {
        resultCode = RESULT_CANCELED;
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
        finish();
    }

    //********************************************************************************************
    /**
     * Load note for the day that is selected and feed the screen with the ui elements.
     */
    private void loadNote () {
        //---------------------------------------------------------------------------
        // If a list id is given, the note is looked up by that id,
        // otherwise by the calendar day.
        //---------------------------------------------------------------------------

        day = getIntent().getIntExtra("DAY", -1);
        month = getIntent().getIntExtra("MONTH", -1);
        year = getIntent().getIntExtra("YEAR", -1);
        listId = getIntent().getIntExtra("LIST_ID", -1); //get the ID of the list that this not belongs to
        boolean isNewNote = getIntent().getBooleanExtra("F_ADD_NEW", false);

        // Without a list id the note is looked up by day, month and year.
        if (listId == -1) {
            note = database.getNote(day,month,year);
        } else {
            note = database.getNoteByListId(listId);
        }

        // F_ADD_NEW forces a blank note even when one exists for the day; note is cleared so
        // saving adds a new one instead of overwriting.
        if ((note != null)&&(!isNewNote)) {

            isLoaded = true;

            int color = note.getColor();
            colorButton.setBackgroundColor(color);
            selectedColor = color;
            noteInput.setText(note.getText());
            noteInput.setSelection(noteInput.getText().toString().length());

        } else {

            note = null;
            noteInput.setText("");

            selectedColor = randomDefaultColor();
            colorButton.setBackgroundColor(selectedColor);

            // No day was given, so the user picks one before typing.
            if (day == -1) {
                showDatePicker();
            }

        }

        if (isNewNote) {
            isLoaded = false;
        }

        updateDateLabel();

        onNoteLoaded();

        // From here on showDatePicker does nothing, so a date can only be picked while loading a
        // note that was opened without a day.
        isLoaded = true;

        dayNumberView.setBackground(null);
        dayNumberView.setCompoundDrawables(null, null, null, null);

    }

    /**
     * Handle the event when date has been selected by the user.
     *
     * @param y - year
     * @param m - month
     * @param d - day
     */
    private void onDateSelected(int y, int m, int d) {
        // show save and cancel button
        setButtonsVisibility(View.VISIBLE);

        //set the date as the currently selected date

        year = y;
        month = m;
        day = d;

        updateDateLabel();
    }

    /**
     * Save the note to the database: add it when new, update it when it has text,
     * delete it when the text is empty.
     */
    private void saveNote() {

        //------------------------------------
        // get requred info as local variables
        //------------------------------------


        final String noteText = noteInput.getText().toString();
        final boolean isEmpty = CalendarUtils.isEmpty(noteText);


        // An empty note that was never stored is not written.
        if (isEmpty && note == null) {
            return;
        }

        //------------------------------------
        // continue saving to the database
        //------------------------------------

        if (database == null) {
            // Guards saves that arrive before initialize has created the database.
            return;
        }

        // After addNote, note is no longer null, so later saves from onPause and onDestroy update
        // instead of adding again.
        if (note == null) {
            //This is the first entry of a note so save it as a new note to the database
            note = new Note();
            note.setDay(day);
            note.setMonth(month);
            note.setYear(year);
            note.setNote(noteText);
            note.setColor(selectedColor);
            //set the last time modified and first time created as the same time because this is the
            //first time this note is being edited or saved
            long timeNow = System.currentTimeMillis();
            note.setLastModified(timeNow);
            //------------------------------------------------
            // add note to the database and re-load this note
            //------------------------------------------------
            database.addNote(note); //add note to database
        } else {
            //This not not new so just update it
            long timeNow = System.currentTimeMillis();
            // Empty text deletes the stored note and clears its id, so a later save with text
            // stores it again under a new id.
            if (!isEmpty) {
                //if the note has something written, then update the existing one
                note.setNote(noteText);
                note.setColor(selectedColor);

                //-----------------------------------------------
                // update note in database, or store it again if an empty save deleted it
                //-----------------------------------------------
                note.setLastModified(timeNow);
                if (note.getId() == -1) {
                    database.addNote(note);
                } else {
                    database.updateNote(note);
                }
            } else {
                //if the note is empty, then delete this note
                database.deleteNote(note.getId());
                note.setId(-1);
            }

        }

        resultCode = 888;

    }

    //********************************************************************************************

    //********************************************************************************************
    //-------------------------------------------------------------------
    /** Toggle the visibility of save and cancel button in the layout */
    //-------------------------------------------------------------------
    private void setButtonsVisibility(int value) {
        cancelButton.setVisibility(value);
        saveButton.setVisibility(value);
    }
    //********************************************************************************************

    /**
     * Display a date picker dialog
     */
    private void showDatePicker() {

        if (!isLoaded) {

            setButtonsVisibility(View.INVISIBLE);

            // The picker starts at day 1 when no day was given.
            int d = day;
            if (day == -1) {
                d = 1;
            }

            CalendarDatePicker datePicker = new CalendarDatePicker(this, (y, m, day) -> onDateSelected(y, m, day), CalendarUtils.datePickerStyle);
            datePicker.setDate(year, month, d);
            datePicker.show();

        }

    }

    /** Called when the note in the input field is ready to be viewed */
    private void onNoteLoaded() {
    }

    //********************************************************************************************
    /**
     * Display information about the current day in the date label
     */
    private void updateDateLabel () {
        // month must be 0 to 11 for the month name lookup; day -1 shows as day 1.
        int displayDay = day;
        if (day == -1) {
            displayDay = 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, displayDay);
        String[] dayNames = getResources().getStringArray(R.array.day_name);
        String dateLabel = DateFormatter.formatDayName(calendar.getTimeInMillis(), dayNames);
        String[] monthNames = getResources().getStringArray(R.array.month_names);
        dateLabel += ", " + getResources().getString(R.string.note_day, displayDay, monthNames[month], year);

        dayNumberView.setText(dateLabel);
    }

    /**
     * Setup the toolbar for this activity
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        View saveCancelHolder = findViewById(R.id.save_cancel_holder);
        View rootView = findViewById(R.id.root);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // Runs on every inset pass; only the toolbar's top and the holder's bottom padding
            // change, other sides keep their current padding.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            toolbar.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
            if (saveCancelHolder != null) {
                saveCancelHolder.setPadding(saveCancelHolder.getPaddingLeft(), saveCancelHolder.getPaddingTop(), saveCancelHolder.getPaddingRight(), bars.bottom);
            }
            return WindowInsetsCompat.CONSUMED;
        });
    }

    //********************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);

        setContentView(R.layout.activity_input_note);

        // Needs setContentView first, since it looks up the toolbar and holder views.
        setupToolbar();

        // bindViews inside needs the content view already set.
        initialize();

    }

    //********************************************************************************************
    //-----------------------------------------------------------------------------------
    // Set a keyboard visibility listener to keep track of keyboard visibility
    //-----------------------------------------------------------------------------------
    private void addKeyboardListener (final KeyboardVisibilityListener keyListener) {
        final ViewGroup parentView = findViewById(android.R.id.content);
        final View activityRootView = parentView.getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int minKeyboardHeightDP = 100; //The minimum keypad height to consider
            // Threshold is 100 dp plus 48 dp of toolbar, 148 dp; at density 3.0 that is 444 px.
            private final int thresholdDP = minKeyboardHeightDP + 48; //add height of the toolbar in the input note activity
            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible = false; //Previous keyboard state (was keyboard visible before)

            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = activityRootView.getResources().getDisplayMetrics();
                int minKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDP, displayMetrics);
                // The part of the window height not covered by the visible area is taken as the keyboard height
                activityRootView.getWindowVisibleDisplayFrame(visibleFrame);
                // Root 2000 px with a 1200 px visible frame gives 800 px hidden, above 444, so the
                // keyboard counts as shown.
                int hiddenHeight = activityRootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                boolean isKeyboardNowVisible = hiddenHeight >= minKeyboardHeight;
                // Only changes in visibility are reported.
                if (isKeyboardNowVisible == keyboardVisible) {
                    //don't continue if the keyboard's visibility is the same as before
                    return;
                } else {
                    //save the current value of the keyboard's visibility
                    keyboardVisible = isKeyboardNowVisible;
                }

                //Report the event to the listener
                keyListener.onKeyboardVisibilityChanged(isKeyboardNowVisible);
            }
        });
    }

    @Override
    public void onDestroy() {
        //Save note whenever this activity is about to be destroyed
        saveNote();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on every pause, so text typed before the app leaves the screen is kept.
        saveNote();
    }

    @Override
    public void onColorSelected(int color) {
        colorButton.setBackgroundColor(color);

        // A stored note takes the color at once; a new note gets selectedColor when it is first
        // saved.
        if (note != null) {
            note.setColor(color);
        }

        selectedColor = color;
        // Marked as changed even when the text is unchanged.
        resultCode = 888;
    }

}
