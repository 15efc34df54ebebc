/*
 * A non-cancelable dialog whose whole content is a single TextView padded on every side;
 * updateText replaces the line it shows.
 */
package com.fenralia.app.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A small waiting dialog with a line of text. */
public class SimpleDialog extends Dialog {
    private final TextView text;

    public SimpleDialog(Context context) {
        super(context);
        text = new TextView(context);
        // Converts 24 dp to pixels, so at density 2.0 the padding is 48 px on all four sides.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        // Back presses and outside taps do not close it, so the caller has to dismiss it.
        setCancelable(false);
    }

    public void updateText(String value) {
        text.setText(value);
    }
}
