/*
 * Turns a list of notes into either a plain-text share message or a paged PDF that is saved to the
 * shared Downloads area and then offered to other apps. buildPdf walks the notes and skips any
 * whose text is null or empty. For each remaining note it draws a bold date heading and a
 * word-wrapped body, tracking a y position that starts a new page whenever it drops below 30. It
 * then hands the rendered content to savePdfAndNotify, which calls saveToDownloads to insert a
 * MediaStore entry, write the bytes and open a share chooser, with failures reported through
 * toasts and a PdfResult code.
 */
package app.export;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import b2.PdfDocument;
import app.view.Note;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class PdfExporter {
	/**
	 * Builds the share body from the label, a blank line, then a "Month day, year" line and the
	 * text for each note with non-empty text. getMonth() is a zero-based index into monthNames.
	 */
	private static String buildShareText(List<Note> notes, String yearLabel, String[] monthNames) {
		StringBuilder sb = new StringBuilder();
		sb.append(yearLabel).append("\n\n");
		Iterator<Note> it = notes.iterator();
		while (it.hasNext()) {
			Note note = it.next();
			String text = note.getText();
			if (text != null && !text.isEmpty()) {
				sb.append(monthNames[note.getMonth()]).append(" ").append(note.getDay()).append(", ").append(note.getYear()).append("\n");
				sb.append(text).append("\n\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Uses java.time on API 26 and later, whose months are 1-based, hence getMonth() + 1; older
	 * versions use Calendar, whose months are zero-based like the note's, so the value passes
	 * through unchanged.
	 */
	private static String weekdayName(Note note) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			LocalDate date = LocalDate.of(note.getYear(), note.getMonth() + 1, note.getDay());
			Locale loc = Locale.getDefault();
			return date.getDayOfWeek().getDisplayName(TextStyle.FULL, loc);
		}
		Calendar cal = Calendar.getInstance();
		cal.set(note.getYear(), note.getMonth(), note.getDay());
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
		return sdf.format(cal.getTime());
	}

	/**
	 * Returns code 0 with the URI path on success, 3 when the insert yields no URI, or 2 with the
	 * exception message when opening, writing or updating fails; every outcome also shows a toast.
	 */
	private static PdfResult saveToDownloads(Context context, String displayName, String pdfContent) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
		// is_pending 1 hides the entry from other apps until it is cleared after writing. The
		// column exists only from API 29, so older versions insert without it.
		Uri collection;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.MediaColumns.IS_PENDING, 1);
			collection = MediaStore.Downloads.getContentUri("external_primary");
		} else {
			collection = MediaStore.Files.getContentUri("external");
		}
		Uri fileUri = resolver.insert(collection, values);
		if (fileUri == null) {
			Toast.makeText(context, "FAIL : 3", Toast.LENGTH_SHORT).show();
			return new PdfResult(3, "FAIL : 3");
		}
		try {
			OutputStream out = resolver.openOutputStream(fileUri);
			try {
				// render() yields a String, so ISO-8859-1 turns each char in 0–255 back into
				// exactly one byte.
				out.write(pdfContent.getBytes("ISO-8859-1"));
				out.close();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// values is emptied first so the update changes only is_pending, which
					// publishes the finished file.
					values.clear();
					values.put(MediaStore.MediaColumns.IS_PENDING, 0);
					resolver.update(fileUri, values, null, null);
				}
				Toast.makeText(context, displayName + " OK", Toast.LENGTH_LONG).show();
				// Sharing starts only after the bytes are written and the entry is published.
				sharePdf(context, displayName, fileUri, "application/pdf");
				return new PdfResult(0, fileUri.getPath());
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} catch (Exception e) {
			String msg = "FAIL : 2" + e.getMessage();
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return new PdfResult(2, msg);
		}
	}

	/**
	 * The title is used both as the subject and as the first line of the body; yearLabel only
	 * forms the chooser caption.
	 */
	public static void shareText(Activity activity, String yearLabel, String title, List<Note> notes, String[] monthNames) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		String body = buildShareText(notes, title, monthNames);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.setType("text/plain");
		activity.startActivity(Intent.createChooser(intent, yearLabel + " : "));
	}

	public static void buildPdf(Context context, String[] monthNames, String yearLabel, List<Note> notes) {
		// Layout starts near y 802 and moves down the page by subtracting from y.
		PdfDocument doc = new PdfDocument(595, 842);
		doc.setFont("Type1", "Times-Bold");
		doc.drawText(40, 802, 12, yearLabel);
		// Two rules 2 units apart form a double line under the heading.
		doc.drawLine(40, 797, 555, 797);
		doc.drawLine(40, 795, 555, 795);
		int yPos = 787;
		Iterator<Note> it = notes.iterator();
		while (it.hasNext()) {
			Note note = it.next();
			String noteText = note.getText();
			if (noteText != null && !noteText.equals("")) {
				// Each note first drops 15; below 30 a new page resets y to 802 before the
				// heading. Example: at y 40 the step gives 25, so the heading lands at 802 on a
				// fresh page.
				yPos -= 15;
				if (yPos < 30) {
					doc.newPage();
					yPos = 802;
				}
				doc.setFont("Type1", "Times-Bold");
				StringBuilder sb = new StringBuilder();
				sb.append(weekdayName(note));
				sb.append(", ");
				sb.append(note.getDay());
				sb.append(" ");
				sb.append(monthNames[note.getMonth()]);
				sb.append(" ");
				sb.append(note.getYear());
				doc.drawText(40, yPos, 12, sb.toString());
				yPos -= 18;
				doc.setFont("Type1", "Times-Roman");
				// The returned y lets the next note continue below the last body line.
				yPos = drawWrappedText(doc, yPos, noteText);
			}
		}
		savePdfAndNotify(context, yearLabel, doc.render());
	}

	/**
	 * Offers the saved PDF URI as a stream attachment with a fixed message, through a chooser.
	 */
	private static void sharePdf(Context context, String title, Uri pdfUri, String mimeType) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(mimeType);
		shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
		// Grants read permission on the content URI to the chosen app.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Please find the PDF attached.");
		context.startActivity(Intent.createChooser(shareIntent, "Share PDF via"));
	}

	/**
	 * Splits text on newlines, rejoins each paragraph's words with single spaces and draws a line
	 * at a time, lowering y by 15 per line and starting a page at 802 below 30. An empty paragraph
	 * becomes one empty word, so it is drawn as a single space and still takes 15 units.
	 */
	private static int drawWrappedText(PdfDocument doc, int y, String value) {
		String[] paragraphs = value.split("\n");
		for (int i = 0; i < paragraphs.length; ++i) {
			String paragraph = paragraphs[i];
			String[] words = paragraph.trim().split("\\s+");
			String line = "";
			for (int k = 0; k < words.length; ++k) {
				line = line + words[k] + " ";
				// If the line is still under 100 characters and the next word is under 6, that
				// word is appended and skipped. Example: a 97-character line plus "and" gives 100,
				// so lines can reach 104.
				if (line.length() > 95) {
					// Try to include next short word
					if (line.length() < 100 && k + 1 < words.length) {
						String nextWord = words[k + 1];
						if (nextWord.length() < 6) {
							line = line + nextWord;
							k++;
						}
					}
					doc.drawText(40, y, 12, line);
					line = "";
					y -= 15;
					if (y < 30) {
						doc.newPage();
						y = 802;
					}
				}
			}
			// Draws the leftover words that never reached the width limit.
			if (!line.equals("")) {
				doc.drawText(40, y, 12, line);
				y -= 15;
				if (y < 30) {
					doc.newPage();
					y = 802;
				}
			}
		}
		return y;
	}

	/**
	 * Any code other than 0 or 10000 gets a second toast with the localized share error and the
	 * result message.
	 */
	private static void savePdfAndNotify(Context context, String fileName, String pdfContent) {
		PdfResult saveResult = saveToDownloads(context, fileName + ".pdf", pdfContent);
		if (saveResult.code == 0 || saveResult.code == 10000) {
			return;
		}
		String message = context.getString(com.obvevan.calendar.chile.R.string.share_error) + " : " + saveResult.message;
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
