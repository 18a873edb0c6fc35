package colorpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.obvevan.calendar.chile.R;

import app.view.Labels;

/**
 * Shows the Labels.colors palette, a row of swatches per palette row. A tap hands the colour to
 * the host activity, which must be a ColorPickerListener, and closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        LinearLayout rows = view.findViewById(R.id.colorRows);
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        for (int[] paletteRow : Labels.colors) {
            LinearLayout row = new LinearLayout(getContext());
            for (int color : paletteRow) {
                View swatch = new View(getContext());
                swatch.setBackgroundColor(color);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(8, 8, 8, 8);
                row.addView(swatch, params);
                swatch.setOnClickListener(v -> {
                    ((ColorPickerListener) requireActivity()).onColorSelected(color);
                    dismiss();
                });
            }
            rows.addView(row);
        }
        return view;
    }
}
