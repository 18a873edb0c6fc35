/*
 * Wraps a dialog without a title that offers two options and a close control. The dialog and its
 * click handlers are built once, in the constructor, and shown on demand. Choosing an option
 * passes its index and its current button text to OptionListener and then dismisses the dialog.
 * Closing dismisses the dialog without any callback.
 */
package app.calendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;

public class OptionDialog {

    private OptionListener listener;

    private Dialog dialog;

    private TextView option1Button;
    private TextView option2Button;
    private TextView titleView;

    public interface OptionListener {
        /**
         * option is 0 for the first button and 1 for the second; title is that button's text at
         * the moment of the click.
         */
        void onOptionSelected(int option, String title);
    }

    public OptionDialog(Context ctx, OptionListener listener) {
        this.listener = listener;
        setupViews(ctx);
    }

    private void setupViews(Context ctx) {

        dialog = new Dialog(ctx);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_instant_option);

        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        // With TOP gravity, y offsets the window down from the top of the screen, here by 250 px.
        params.y = 250;
        dialog.getWindow().setAttributes(params);

        TextView close = dialog.findViewById(R.id.btnCloseDlg);
        close.setOnClickListener(v -> dialog.dismiss());

        titleView = dialog.findViewById(R.id.tvTitle);

        option1Button = dialog.findViewById(R.id.btnOption1);
        option1Button.setOnClickListener(v -> {
            listener.onOptionSelected(0, option1Button.getText().toString());
            dialog.dismiss();
        });

        option2Button = dialog.findViewById(R.id.btnOption2);
        option2Button.setOnClickListener(v -> {
            listener.onOptionSelected(1, option2Button.getText().toString());
            dialog.dismiss();
        });
    }

    /**
     * Shows the single dialog built in setupViews, so each call reuses the same views and
     * listeners.
     */
    public void show() {
        dialog.show();
    }
}
