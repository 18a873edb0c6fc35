/*
 * Tests CountDayActivity through its date dialogs. Tapping a date field opens a DatePickerDialog.
 * The pick helper sets a date and confirms it. The activity then shows the date and the span
 * between start and end. It refuses any date that would put the start after the end: it shows an
 * alert and keeps the previous value and result.
 */
package com.obvevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountDayActivityTest {

    /**
     * The field tap must open the dialog, so getLatestDialog returns it. Months are 0-based, as
     * DatePicker uses them. Idling the main looper runs the work posted by the confirm before the
     * caller reads the fields.
     */
    private static void pick(CountDayActivity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(CountDayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSpanAndRefusesDatesInTheWrongOrder() {
        CountDayActivity activity = Robolectric.buildActivity(CountDayActivity.class).setup().get();
        // The end is chosen first, so the later start pick is checked against 20 May 2090, with 4
        // being May.
        pick(activity, R.id.tvDateEndInput, 2090, 4, 20);
        pick(activity, R.id.tvDateStartInput, 2088, 1, 10);
        assertEquals("Sábado, 20 May 2090", text(activity, R.id.tvDateEndInput));
        assertEquals("Martes, 10 Feb 2088", text(activity, R.id.tvDateStartInput));
        // 10 Feb 2088 plus 2 years is 10 Feb 2090, and plus 3 months is 10 May 2090. The 10 days
        // left to 20 May are 1 week and 3 days.
        assertEquals("2 años, 3 meses, 1 semanas y 3 días", text(activity, R.id.tvCountResult));

        // 1 January 2091 is after the end date, so the start is refused and keeps its previous
        // value.
        pick(activity, R.id.tvDateStartInput, 2091, 0, 1);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.incorrect_start_date_2),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Martes, 10 Feb 2088", text(activity, R.id.tvDateStartInput));

        // 9 February 2088 is one day before the start, so the end is refused, and both the end
        // field and the span stay as they were.
        pick(activity, R.id.tvDateEndInput, 2088, 1, 9);
        assertEquals(activity.getString(R.string.incorrect_end_date_2),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Sábado, 20 May 2090", text(activity, R.id.tvDateEndInput));
        assertEquals("2 años, 3 meses, 1 semanas y 3 días", text(activity, R.id.tvCountResult));
    }
}
