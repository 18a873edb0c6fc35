package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.view.Note;

@RunWith(RobolectricTestRunner.class)
public class PdfExporterTest {
    private static final String[] MONTHS = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov", "Dic"};

    private static Note note(int day, String text) {
        Note note = new Note();
        note.setDay(day);
        note.setMonth(2);
        note.setYear(2026);
        note.setNote(text);
        return note;
    }

    /** Exports the notes and returns the shown strings of the written PDF, with its page count. */
    private static List<String> export(List<Note> notes, int[] pages) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.getContentUri("external_primary") + "/1"), out);
        PdfExporter.buildPdf(activity, MONTHS, "Mar 2026 Notas", notes);
        String pdf = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        Matcher count = Pattern.compile("/Count (\\d+)").matcher(pdf);
        assertTrue(count.find());
        pages[0] = Integer.parseInt(count.group(1));
        List<String> lines = new ArrayList<>();
        Matcher text = Pattern.compile("\\((.*)\\) Tj").matcher(pdf);
        while (text.find()) {
            lines.add(text.group(1));
        }
        return lines;
    }

    @Test
    public void longParagraphsWrapNearHundredCharactersAndBlankLinesStay() {
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            words.append("palabra ");
        }
        // Twelve 8-character words pass 95; the next word is not short, so the line ends there.
        // At 96 characters a short word ("sol") is still taken onto the line.
        String shortTail = "abcdefg abcdefg abcdefg abcdefg abcdefg abcdefg abcdefg abcdefg abcdefg abcdefg abcdefg abcdefg sol y";
        int[] pages = new int[1];
        List<String> lines = export(List.of(note(3, words.toString().trim() + "\n\n" + shortTail), note(4, "")), pages);

        assertEquals("Mar 2026 Notas", lines.get(0));
        assertTrue(lines.get(1).endsWith(", 3 Mar 2026"));
        assertEquals("palabra ".repeat(12), lines.get(2));
        assertEquals("palabra ".repeat(12), lines.get(3));
        assertEquals("palabra ".repeat(6), lines.get(4));
        assertEquals(" ", lines.get(5));
        assertEquals("abcdefg ".repeat(12) + "sol", lines.get(6));
        assertEquals("y ", lines.get(7));
        // The note with no text is left out.
        assertEquals(8, lines.size());
        assertEquals(1, pages[0]);
    }

    @Test
    public void aFullPageContinuesOnANewPage() {
        List<Note> notes = new ArrayList<>();
        for (int day = 1; day <= 40; day++) {
            notes.add(note(day % 28 + 1, "Nota " + day));
        }
        int[] pages = new int[1];
        List<String> lines = export(notes, pages);
        assertEquals(1 + 40 * 2, lines.size());
        assertEquals(3, pages[0]);
    }
}
