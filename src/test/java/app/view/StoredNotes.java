/*
 * Builds a Note from day, month, year, text and colour and saves it through a new DayNotes on the
 * Robolectric application. It returns that same object, whose id the tests read after addNote.
 */
package app.view;

import org.robolectric.RuntimeEnvironment;

/** Stores notes for the tests as the editor does. */
public class StoredNotes {

    public static Note add(int day, int month, int year, String text, int color) {
        Note note = new Note();
        note.setDay(day);
        note.setMonth(month);
        note.setYear(year);
        note.setNote(text);
        note.setColor(color);
        new DayNotes(RuntimeEnvironment.getApplication()).addNote(note);
        return note;
    }
}
