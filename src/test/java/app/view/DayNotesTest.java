/*
 * Tests the DayNotes note store in the Robolectric application. Notes are written through
 * StoredNotes.add, then read back by id, by day, by month and by year, changed with updateNote,
 * searched by text and deleted. Months count from 0 here, so 4 is May and 1 is February.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DayNotesTest {
    /**
     * StoredNotes writes with a new DayNotes on each call while this one only reads, so every
     * assertion also checks that notes written by one instance are seen by another on the same
     * application.
     */
    private final DayNotes store = new DayNotes(RuntimeEnvironment.getApplication());

    /**
     * One fixed colour for every note lets the colour check below compare against a known value.
     */
    private static Note add(int day, int month, int year, String text) {
        return StoredNotes.add(day, month, year, text, 0xFF5C6BC0);
    }

    /**
     * Joins each note's text with a trailing ';', so an empty list gives "" and the order shows,
     * as in "early may;late may;".
     */
    private static String texts(List notes) {
        StringBuilder sb = new StringBuilder();
        for (Object note : notes) {
            sb.append(((Note) note).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void addGivesAnIdAndListsComeInDateOrder() {
        Note late = add(20, 4, 2026, "late may");
        Note early = add(3, 4, 2026, "early may");
        // The note in January 2027 and the one in February 2026 must stay out of the May list, and
        // the 2027 note must also stay out of the 2026 year list.
        add(1, 0, 2027, "next year");
        add(9, 1, 2026, "february");
        assertNotEquals(late.getId(), early.getId());
        assertEquals("early may", store.getNoteByListId(early.getId()).getText());
        // The later day was added first, so this order comes from the store sorting by date, not
        // from insertion order.
        assertEquals("early may;late may;", texts(store.getNotesByMonth(4, 2026)));
        assertEquals("february;early may;late may;", texts(store.getNotesByYear(2026)));
        assertEquals(0xFF5C6BC0, store.getNote(20, 4, 2026).getColor());
        // A day with no note gives null rather than an empty note.
        assertNull(store.getNote(21, 4, 2026));
    }

    @Test
    public void updateSearchAndDelete() {
        Note note = add(18, 8, 2026, "asado");
        add(19, 8, 2026, "desfile");
        note.setNote("asado familiar");
        note.setColor(0xFFEF5350);
        store.updateNote(note);
        assertEquals("asado familiar", store.getNote(18, 8, 2026).getText());
        assertEquals(0xFFEF5350, store.getNote(18, 8, 2026).getColor());

        // "famil" is only part of the edited text, so the search matches substrings and finds the
        // new text after the update.
        assertEquals("asado familiar;", texts(store.searchNotes("famil")));
        assertEquals("", texts(store.searchNotes("cumple")));

        // Deleting by id removes only that note; the other note of the month is still listed.
        store.deleteNote(note.getId());
        assertNull(store.getNote(18, 8, 2026));
        assertEquals("desfile;", texts(store.getNotesByMonth(8, 2026)));
    }
}
