package app.view;

/**
 * One cell of the month grid: the day number (or a day name in the header row), the text below it
 * and how it is coloured. The text above the number is not shown by the grid.
 */
public class DayCell {
    private final String dayText;
    private final String subText;
    private int textColor;
    private boolean hasNote;
    private int noteColor;
    private boolean today;

    public DayCell(String dayText, String subText, String topText, int textColor) {
        this.dayText = dayText;
        this.subText = subText;
        this.textColor = textColor;
    }

    public String getDayText() {
        return dayText;
    }

    public String getSubText() {
        return subText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean hasNote() {
        return hasNote;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public int getNoteColor() {
        return noteColor;
    }

    public void setNoteColor(int noteColor) {
        this.noteColor = noteColor;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
