package com.fenralia.app.util;

import android.view.View;

/** Guards against double taps. */
public class ClickUtils {
    private static final long DELAY_MS = 1000;

    /** The view takes no tap for a second. */
    public static void delayClickable(View view) {
        // A repeat call within the second is re-enabled by the earlier post.
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), DELAY_MS);
    }
}
