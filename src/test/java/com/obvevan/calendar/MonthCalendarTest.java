/*
 * Drives MainActivity's month pages together with the InputNoteActivity editor. Stored notes show
 * as marks on grid cells. Tapping a day or the info row opens the editor with DAY, MONTH and YEAR
 * extras. The editor's result code 888, handed back to MainActivity, reloads the page. The @Before
 * pins AppSettings statics, which persist between tests, so "today" is 20 October 2026 (months are
 * 0-based) in the first layout style.
 */
package com.obvevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.calendar.chile.R;
import com.obvevan.calendar.input_note.InputNoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.view.AppSettings;
import app.view.DayCell;
import app.view.DayNotes;
import app.view.Labels;
import app.view.StoredNotes;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {

    @Before
    public void showOctober2026InTheRectStyle() {
        // The chained assignment sets both the skin and the layout type to 0.
        AppSettings.skin = AppSettings.layoutType = 0;
        AppSettings.todayYear = 2026;
        AppSettings.todayMonth = 9;
        AppSettings.todayDay = 20;
    }

    /** The shown page: the pager resumes only its current fragment. */
    private static View page(MainActivity main) {
        // Idling first lets pending fragment transactions settle; the manager also holds pages
        // that are not resumed.
        ShadowLooper.idleMainLooper();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isResumed()) {
                return page.requireView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static GridView grid(MainActivity main) {
        return page(main).findViewById(R.id.gridView);
    }

    /**
     * The search starts at 7 because the first seven items are the weekday headers. Blank leading
     * cells have empty text, so they never match a day number.
     */
    private static int cellOf(GridView grid, String day) {
        for (int i = 7; i < grid.getAdapter().getCount(); i++) {
            if (((DayCell) grid.getAdapter().getItem(i)).getDayText().equals(day)) {
                return i;
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    private static DayCell cell(MainActivity main, String day) {
        GridView grid = grid(main);
        return (DayCell) grid.getAdapter().getItem(cellOf(grid, day));
    }

    @Test
    public void monthPageShowsDaysHolidaysTodayAndNotes() {
        StoredNotes.add(5, 9, 2026, "Dentista", 0xFF26A69A);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        GridView grid = grid(main);
        // 49 items are 7 weekday headers plus 6 rows of 7 cells.
        assertEquals(49, grid.getAdapter().getCount());
        assertEquals("Dom", ((DayCell) grid.getAdapter().getItem(0)).getDayText());
        // 1 October 2026 is a Thursday: the first row starts with four blank cells.
        assertEquals("", ((DayCell) grid.getAdapter().getItem(7 + 3)).getDayText());
        assertEquals("1", ((DayCell) grid.getAdapter().getItem(7 + 4)).getDayText());
        // The 12th and 31st are the month's holidays and take the first highlight colour, while
        // the 20th is marked as today.
        assertEquals(Labels.highlightColors[0], cell(main, "12").getTextColor());
        assertEquals(Labels.highlightColors[0], cell(main, "31").getTextColor());
        assertTrue(cell(main, "20").isToday());
        assertTrue(cell(main, "5").hasNote());
        assertEquals(0xFF26A69A, cell(main, "5").getNoteColor());
        assertFalse(cell(main, "6").hasNote());

        // The list holds the grid, the month's info row and the note.
        RecyclerView list = page(main).findViewById(R.id.my_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        // The info row opens the editor with no day, and its date picker on the shown month.
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.holder).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // getIntExtra defaults to 0 here, so a missing DAY extra cannot pass as -1.
        assertEquals(-1, request.getIntExtra("DAY", 0));
        Robolectric.buildActivity(InputNoteActivity.class, request).setup();
        // With no day given, the editor opens a DatePickerDialog on setup, starting at the month
        // the page was showing.
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(9, picker.getMonth());
        assertEquals(2026, picker.getYear());
    }

    @Test
    public void markedDaysSurviveAReload() {
        // Month 8 is September; its 18th carries its own colour, which must still be there after
        // the reload.
        AppSettings.todayMonth = 8;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0xFFD054A1, cell(main, "18").getTextColor());
        shadowOf(main).clickMenuItem(R.id.action_notes);
        Intent notes = shadowOf(main).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        // Result 100 is what NotesActivity returns after a delete, and it makes the month page
        // reload.
        shadowOf(main).receiveResult(notes, 100, null);
        assertEquals(0xFFD054A1, cell(main, "18").getTextColor());
    }

    @Test
    public void tappingADaySavesANoteThatTheMonthThenShows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = grid(main);
        int position = cellOf(grid, "14");
        // The grid position doubles as the item id in this click.
        grid.performItemClick(grid.getChildAt(position), position, position);

        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(InputNoteActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(14, request.getIntExtra("DAY", 0));
        assertEquals(9, request.getIntExtra("MONTH", 0));
        assertEquals(2026, request.getIntExtra("YEAR", 0));

        ActivityController<InputNoteActivity> editor = Robolectric.buildActivity(InputNoteActivity.class, request).setup();
        EditText input = editor.get().findViewById(R.id.et_input_notes);
        input.setText("Reunión de apoderados");
        editor.get().findViewById(R.id.btn_save).performClick();
        assertTrue(editor.get().isFinishing());
        // 888 is the code the editor finishes with after saving; its result intent is handed back
        // to MainActivity below.
        assertEquals(888, shadowOf(editor.get()).getResultCode());

        shadowOf(main).receiveResult(request, 888, shadowOf(editor.get()).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(cell(main, "14").hasNote());
        RecyclerView list = page(main).findViewById(R.id.my_recycler_view);
        // After the reload the list holds the grid, the info row and the new note, so 3 items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Reunión de apoderados",
                new DayNotes(main).getNote(14, 9, 2026).getText());
    }

    @Test
    public void theEditorRecoloursAndByEmptyingDeletesAStoredNote() {
        DayNotes store = new DayNotes(RuntimeEnvironment.getApplication());
        StoredNotes.add(3, 9, 2026, "Feria", Labels.colors[0][0]);
        // LIST_ID -1 together with a full date makes the editor load the note already stored for
        // that day, as the next check shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InputNoteActivity.class)
                .putExtra("DAY", 3).putExtra("MONTH", 9).putExtra("YEAR", 2026).putExtra("LIST_ID", -1);

        ActivityController<InputNoteActivity> editor = Robolectric.buildActivity(InputNoteActivity.class, open).setup();
        assertEquals("Feria", ((EditText) editor.get().findViewById(R.id.et_input_notes)).getText().toString());
        editor.get().findViewById(R.id.btn_color_change).performClick();
        ShadowLooper.idleMainLooper();
        // The colour picker is a dialog fragment tagged "col_frag_name" whose first child is a row
        // of swatches. Its third swatch is expected to be Labels.colors[0][2].
        DialogFragment picker = (DialogFragment) editor.get().getSupportFragmentManager().findFragmentByTag("col_frag_name");
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) picker.requireView()).getChildAt(0);
        firstRow.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing a swatch dismisses the picker.
        assertNull(editor.get().getSupportFragmentManager().findFragmentByTag("col_frag_name"));
        // Leaving with back also stores the change and returns 888, without pressing save.
        editor.get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(888, shadowOf(editor.get()).getResultCode());
        assertEquals(Labels.colors[0][2], store.getNote(3, 9, 2026).getColor());

        editor = Robolectric.buildActivity(InputNoteActivity.class, open).setup();
        ((EditText) editor.get().findViewById(R.id.et_input_notes)).setText("  ");
        editor.get().findViewById(R.id.btn_save).performClick();
        assertEquals(888, shadowOf(editor.get()).getResultCode());
        assertNull(store.getNote(3, 9, 2026));

        // Text typed after a pause has deleted the emptied note is stored again.
        StoredNotes.add(3, 9, 2026, "Feria", Labels.colors[0][0]);
        editor = Robolectric.buildActivity(InputNoteActivity.class, open).setup();
        EditText input = editor.get().findViewById(R.id.et_input_notes);
        input.setText("");
        // The pause and resume come between emptying the text and typing new text. The later save
        // must still store the new text.
        editor.pause().resume();
        input.setText("Feria costumbrista");
        editor.get().findViewById(R.id.btn_save).performClick();
        assertEquals("Feria costumbrista", store.getNote(3, 9, 2026).getText());
    }
}
