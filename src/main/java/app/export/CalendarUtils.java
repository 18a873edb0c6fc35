package app.export;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Helpers shared by the screens. screenWidth and screenHeight are set by CalUsApplication at start.
 */
public class CalendarUtils {
    public static int datePickerStyle = 0;
    public static int screenWidth;
    public static int screenHeight;

    private static final Random random = new Random();

    /** Darkens each colour channel by amount, down to 0, keeping the alpha. */
    public static int adjustColor(int color, int amount) {
        int r = Math.max(0, ((color >> 16) & 0xFF) - amount);
        int g = Math.max(0, ((color >> 8) & 0xFF) - amount);
        int b = Math.max(0, (color & 0xFF) - amount);
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /**
     * Reads the month asset named key ("year/month.txt"): its first line holds the highlighted
     * days, its second the marked days (comma-separated day numbers), the rest the month's info
     * text. A month without a file gives three empty strings.
     */
    public static String[] readMonthInfo(Context context, String key) {
        String[] info = {"", "", ""};
        try (InputStream in = context.getAssets().open(key)) {
            String[] lines = StreamUtils.readString(in).split("\n", 3);
            for (int i = 0; i < lines.length; i++) {
                info[i] = lines[i].trim();
            }
        } catch (IOException e) {
            // No file for this month: three empty strings.
        }
        return info;
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** True for null or blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
