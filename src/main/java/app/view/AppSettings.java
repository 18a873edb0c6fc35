package app.view;

/**
 * Settings read by the screens. uiStyle is loaded by LauncherActivity; skin and layoutType take
 * its value (0 rect, 1 dark, 2 rounded, 3 full). Day rows are indexed from firstDayOfWeek - 1, so
 * they hold the week twice over, Sunday first.
 */
public class AppSettings {
    public static int uiStyle = 0;
    public static int skin = 0;
    public static int layoutType = 0;
    /** 1 is Sunday, as in Calendar.SUNDAY. */
    public static int firstDayOfWeek = 1;
    public static int dayTextSize = 16;
    /** 5 leaves the year pager without a page animation. */
    public static int pageEffect = 0;
    public static int themeIndex = 0;

    public static boolean hideAltDate = false;
    public static boolean showAltDayNumber = true;
    public static boolean showAltDayName = false;
    public static boolean showMonthTitles = true;

    /** Set by CalUsApplication at start; todayMonth is 0-based. */
    public static int todayDay, todayMonth, todayYear;

    private static final int SUN = 0xFFD32F2F, DAY = 0xFF212121, SUN_DARK = 0xFFFF8A80, DAY_DARK = 0xFFEEEEEE;

    public static int[][] dayColors = {
            {SUN, DAY, DAY, DAY, DAY, DAY, DAY, SUN, DAY, DAY, DAY, DAY, DAY, DAY},
            {SUN_DARK, DAY_DARK, DAY_DARK, DAY_DARK, DAY_DARK, DAY_DARK, DAY_DARK,
                    SUN_DARK, DAY_DARK, DAY_DARK, DAY_DARK, DAY_DARK, DAY_DARK, DAY_DARK},
            {SUN, DAY, DAY, DAY, DAY, DAY, DAY, SUN, DAY, DAY, DAY, DAY, DAY, DAY},
            {SUN, DAY, DAY, DAY, DAY, DAY, DAY, SUN, DAY, DAY, DAY, DAY, DAY, DAY}
    };

    private static final int[] MONTH_COLORS = {
            0xFF1565C0, 0xFF6A1B9A, 0xFF2E7D32, 0xFF00838F, 0xFFEF6C00, 0xFFC62828,
            0xFF4527A0, 0xFF00695C, 0xFF558B2F, 0xFFAD1457, 0xFF37474F, 0xFF283593
    };

    public static int[][] headerColors = {MONTH_COLORS, MONTH_COLORS, MONTH_COLORS, MONTH_COLORS};

    public static int[][] themeColors = {MONTH_COLORS};
}
