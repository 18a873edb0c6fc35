package app.view;

/**
 * What the month grid reads of a note: its day of the month and its colour.
 */
public interface NoteItem {
    int getDay();

    int getColor();
}
