package app.view;

/**
 * Fixed texts and colours: the alternative (Islamic) calendar's weekday and month names, the
 * highlight colour of each skin and the note colour palette.
 */
public class Labels {
    /** Indexed by weekday, 0 for Sunday. */
    public static String[] altDayNames = {
            "al-Ahad", "al-Ithnayn", "ath-Thulatha", "al-Arbi'a", "al-Khamis", "al-Jumu'a", "as-Sabt"
    };

    /** Indexed by the alternative month less one. */
    public static String[] monthTitles = {
            "Muharram", "Safar", "Rabi' al-awwal", "Rabi' al-thani", "Jumada al-ula", "Jumada al-akhira",
            "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhu al-Qa'da", "Dhu al-Hijja"
    };

    /** Text colour of highlighted days, per skin. */
    public static int[] highlightColors = {0xFFE53935, 0xFFFFAB40, 0xFFE53935, 0xFFE53935};

    public static int[][] colors = {
            {0xFFEF5350, 0xFFAB47BC, 0xFF5C6BC0, 0xFF29B6F6},
            {0xFF26A69A, 0xFF9CCC65, 0xFFFFCA28, 0xFFFF7043}
    };
}
