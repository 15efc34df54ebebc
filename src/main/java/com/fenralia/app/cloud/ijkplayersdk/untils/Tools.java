package com.fenralia.app.cloud.ijkplayersdk.untils;

import java.util.Locale;

/** Player helpers. */
public class Tools {
    /** A time in ms as mm:ss, or HH:mm:ss from an hour on. */
    public static String convertTimeFormat(long ms) {
        // Negative times show as 00:00. 3,725,000 ms gives 01:02:05.
        long seconds = Math.max(0, ms) / 1000;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A countdown in ms as HH:mm:ss. */
    public static String convertTimeFormatV2(long ms) {
        // Rounded up, so a countdown shows 00:00:01 until it truly ends; 1 ms gives 00:00:01.
        long seconds = (Math.max(0, ms) + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
