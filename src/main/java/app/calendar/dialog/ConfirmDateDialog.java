/*
 * Shows a confirmation dialog for one note's date and reports the user's choice through
 * ConfirmListener. All the work happens in the constructor. It copies the date fields from the
 * Note, builds and shows a dialog without a title, and fills in a day-month-year label. It then
 * wires two buttons, and each one dismisses the dialog and calls onConfirmed with true or false.
 * Finally it resizes the window to the screen width and 80% of the screen height.
 */
package app.calendar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;

import app.export.CalendarUtils;

import app.view.Note;
import app.view.DayNotes;

public class ConfirmDateDialog {

    private DayNotes notes;

    private int day;
    private int month;
    private int year;

    private Note selectedDate;

    private Activity activity;
    private ConfirmListener listener;

    /**
     * Called once per button press, always with the Note that was passed to the constructor.
     */
    public interface ConfirmListener {
        void onConfirmed(boolean confirmed, Note selectedDate);
    }

    public ConfirmDateDialog(Activity activity, DayNotes notes, ConfirmListener listener, Note selectedDate) {

        this.selectedDate = selectedDate;

        this.day = selectedDate.getDay();
        this.month = selectedDate.getMonth();
        this.year = selectedDate.getYear();

        this.activity = activity;
        this.listener = listener;
        this.notes = notes;

        final int width = CalendarUtils.screenWidth;
        // This is 80% of the screen height, truncated; for example, 2000 px gives 1600.
        final int height = (int) (CalendarUtils.screenHeight * 0.8);

        final Dialog dialogNote = new Dialog(this.activity);

        dialogNote.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogNote.setContentView(R.layout.confirmation_del_note_dlg);

        // A transparent window background removes the default dialog background, so only what the
        // layout draws is visible.
        dialogNote.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams params = dialogNote.getWindow().getAttributes();
        dialogNote.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.y = 80;
        dialogNote.getWindow().setAttributes(params);

        // The dialog is shown before its views are filled and before its final size is set, so the
        // setLayout and setAttributes calls at the end resize a window that is already visible.
        dialogNote.show();

        String[] monthNames = this.activity.getResources().getStringArray(R.array.month_name);

        TextView dayFocusView = dialogNote.findViewById(R.id.btnDayFocus);
        // The month is used directly as an index into the month_name array, so it must fall within
        // that array's range or this line throws.
        String dayFocus = String.valueOf(this.day) + " " + monthNames[this.month] + " " + String.valueOf(this.year);
        dayFocusView.setText(dayFocus);

        final Button btnSave = dialogNote.findViewById(R.id.btnSave);
        final Button btnClose = dialogNote.findViewById(R.id.btnClose);

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save notifies the listener before dismissing, while Close dismisses first; in
                // both cases the listener gets the original Note.
                ConfirmDateDialog.this.listener.onConfirmed(true, ConfirmDateDialog.this.selectedDate);
                dialogNote.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogNote.dismiss();
                ConfirmDateDialog.this.listener.onConfirmed(false, ConfirmDateDialog.this.selectedDate);
            }
        });

        dialogNote.getWindow().setLayout(width, height);

        params.gravity = Gravity.TOP;
        params.y = 30;

        params.width = width;
        params.height = height;

        dialogNote.getWindow().setAttributes(params);
    }
}
