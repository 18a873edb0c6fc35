package app.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The note store: one row a note, months 0-based. Lists come ordered by date.
 */
public class DayNotes extends SQLiteOpenHelper {
    private static final String TABLE = "notes";
    private static final String ORDER = "year, month, day, id";

    public DayNotes(Context context) {
        super(context, "day_notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER,"
                + " month INTEGER, year INTEGER, note TEXT, color INTEGER, last_modified INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Note> getNotesByMonth(int month, int year) {
        return query("month = ? AND year = ?", month, year);
    }

    public List<Note> getNotesByYear(int year) {
        return query("year = ?", year);
    }

    public List<Note> searchNotes(String text) {
        return query("note LIKE ?", "%" + text + "%");
    }

    public Note getNote(int day, int month, int year) {
        return first(query("day = ? AND month = ? AND year = ?", day, month, year));
    }

    public Note getNoteByListId(int id) {
        return first(query("id = ?", id));
    }

    /** Stores a new note and gives it the id it was stored under. */
    public void addNote(Note note) {
        note.setId((int) getWritableDatabase().insert(TABLE, null, values(note)));
    }

    public void updateNote(Note note) {
        getWritableDatabase().update(TABLE, values(note), "id = ?", new String[]{String.valueOf(note.getId())});
    }

    public void deleteNote(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    private static ContentValues values(Note note) {
        ContentValues values = new ContentValues();
        values.put("day", note.getDay());
        values.put("month", note.getMonth());
        values.put("year", note.getYear());
        values.put("note", note.getText());
        values.put("color", note.getColor());
        values.put("last_modified", note.getLastModified());
        return values;
    }

    private List<Note> query(String selection, Object... args) {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        List<Note> notes = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, ORDER)) {
            while (c.moveToNext()) {
                Note note = new Note();
                note.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                note.setDay(c.getInt(c.getColumnIndexOrThrow("day")));
                note.setMonth(c.getInt(c.getColumnIndexOrThrow("month")));
                note.setYear(c.getInt(c.getColumnIndexOrThrow("year")));
                note.setNote(c.getString(c.getColumnIndexOrThrow("note")));
                note.setColor(c.getInt(c.getColumnIndexOrThrow("color")));
                note.setLastModified(c.getLong(c.getColumnIndexOrThrow("last_modified")));
                notes.add(note);
            }
        }
        return notes;
    }

    private static Note first(List<Note> notes) {
        return notes.isEmpty() ? null : notes.get(0);
    }
}
