/*
 * Tests NotesActivity, the list of stored notes. It covers listing, searching, deleting after a
 * confirm dialog, exporting as text or PDF through share intents, stepping by month or by year,
 * and taking edits back from the editor. The fields read the device clock when each test instance
 * is made, so notes are placed relative to the current month. Months are 0-based, as
 * Calendar.MONTH gives them.
 */
package com.obvevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;
import com.obvevan.calendar.input_note.InputNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.view.StoredNotes;
import app.view.Note;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {
    private final Calendar now = Calendar.getInstance();
    private final int month = now.get(Calendar.MONTH);
    private final int year = now.get(Calendar.YEAR);

    private static void addNote(int day, int month, int year, String text) {
        StoredNotes.add(day, month, year, text, 0xFFAB47BC);
    }

    /**
     * The adapter count is the number of notes the list currently shows.
     */
    private static int shown(NotesActivity activity) {
        return ((ListView) activity.findViewById(R.id.listViewNotes)).getAdapter().getCount();
    }

    private static String monthButton(NotesActivity activity) {
        return ((TextView) activity.findViewById(R.id.btnMonth)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Clicks a view in the most recently shown dialog. For the delete confirmation, btnSave is the
     * confirming button.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void listsSearchesAndDeletesTheMonthsNotes() {
        addNote(2, month, year, "Comprar regalos");
        addNote(9, month, year, "Cena con la familia");
        addNote(9, month, year + 1, "Otro año");
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        // The note dated a year later is outside the shown month, leaving 2.
        assertEquals(2, shown(activity));

        click(activity, R.id.btnSearch);
        ((EditText) activity.findViewById(R.id.searchInput)).setText("cena");
        assertEquals(1, shown(activity));

        // A long press asks before deleting and, when lifted, opens no editor.
        ListView list = activity.findViewById(R.id.listViewNotes);
        // Idling lays the list out, so getChildAt(0) exists and has a height to aim the touch at.
        ShadowLooper.idleMainLooper();
        float x = list.getWidth() / 2f, y = list.getChildAt(0).getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling for twice the long-press timeout between down and up lets the long-press fire
        // while the finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        clickInDialog(R.id.btnSave);
        // The search stays shown, without the deleted note; closing it shows the month again.
        assertEquals(0, shown(activity));
        click(activity, R.id.imgBtnCloseSearch);
        assertEquals(1, shown(activity));
        assertEquals("Comprar regalos", ((Note) list.getAdapter().getItem(0)).getText());

        // Leaving after a delete tells the month calendar to reload.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // 100 is the code MonthCalendarTest sends back to MainActivity to make it reload.
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void exportsTheShownNotesAsTextAndAsPdf() {
        addNote(4, month, year, "Pagar la luz");
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();

        click(activity, R.id.btnExport);
        clickInDialog(R.id.btnOption1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the actual ACTION_SEND rides inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Pagar la luz"));

        // The PDF is inserted into the Downloads collection. setNextDatabaseIdForInserts makes the
        // inserted row's URI predictable, and registerOutputStream captures the bytes written to
        // it.
        Uri saved = Uri.parse(MediaStore.Downloads.getContentUri("external_primary") + "/1");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, pdf);
        click(activity, R.id.btnExport);
        clickInDialog(R.id.btnOption2);
        // ISO-8859-1 maps each byte to one char, so the PDF's bytes survive as a string for the
        // checks.
        String written = new String(pdf.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF-"));
        // The note's text, followed by a space, must appear as the string operand of the PDF Tj
        // text-showing operator.
        assertTrue(written.contains("(Pagar la luz ) Tj"));
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void stepsAcrossYearEndsAndSwitchesToTheYearlyView() {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.month_name);
        addNote(15, 0, year + 1, "Vacaciones");
        addNote(20, 6, year + 1, "Invierno");
        NotesActivity activity = Robolectric.buildActivity(NotesActivity.class).setup().get();
        // Clicking next 12 − month times lands on January of next year. For example, from October
        // (9) it takes three clicks.
        for (int m = month; m < 12; m++) {
            click(activity, R.id.btn_next);
        }
        assertEquals(names[0] + " " + (year + 1), monthButton(activity));
        assertEquals(1, shown(activity));
        click(activity, R.id.btn_prev);
        assertEquals(names[11] + " " + year, monthButton(activity));
        // December of this year has no notes, so the help text is visible.
        assertEquals(0, shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvHelpNote).getVisibility());

        click(activity, R.id.tvDisplayMode);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the display-mode popup switches to the yearly view, where the button shows
        // only the year.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals(String.valueOf(year), monthButton(activity));
        click(activity, R.id.btn_next);
        assertEquals(String.valueOf(year + 1), monthButton(activity));
        assertEquals(2, shown(activity));
        // With notes listed, the help text is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvHelpNote).getVisibility());

        // An edit or a delete in the yearly view reloads the year, not one month of it.
        ListView list = activity.findViewById(R.id.listViewNotes);
        // Clicking position 0, the January note, starts the editor for it.
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ActivityController<InputNoteActivity> editor = Robolectric.buildActivity(InputNoteActivity.class, edit).setup();
        ((EditText) editor.get().findViewById(R.id.et_input_notes)).setText("Vacaciones en el sur");
        click(editor.get(), R.id.btn_save);
        shadowOf(activity).receiveResult(edit, 888, shadowOf(editor.get()).getResultIntent());
        // Both notes are still listed after the edit, so the whole year was reloaded.
        assertEquals(2, shown(activity));
        assertEquals("Vacaciones en el sur", ((Note) list.getAdapter().getItem(0)).getText());
        // A long click on position 1, the July note, followed by the confirm deletes it; the view
        // stays on the year.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        clickInDialog(R.id.btnSave);
        assertEquals(1, shown(activity));
        assertEquals(String.valueOf(year + 1), monthButton(activity));
    }
}
