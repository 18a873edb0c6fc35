package datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * A dialog around Android's DatePicker that reports the picked year, month (0-based) and day.
 * A width above 0 sizes its window.
 */
public class CalendarDatePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private final DatePickerDialog dialog;
    private final int width;

    public CalendarDatePicker(Context context, OnDateSelectedListener listener, int width) {
        this.width = width;
        dialog = new DatePickerDialog(context, (view, year, month, day) -> listener.onDateSelected(year, month, day),
                2000, 0, 1);
    }

    public void setDate(int year, int month, int day) {
        dialog.updateDate(year, month, day);
    }

    public void show() {
        dialog.show();
        if (width > 0) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
