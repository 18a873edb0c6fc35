package app.view;

/**
 * Build-wide switches.
 */
public class AppConfig {
    public static boolean adsEnabled = true;
}
