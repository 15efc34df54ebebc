package com.fenralia.app.assembly.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenralia.app.assembly.interfaces.OnUpdateClickListener;
import com.fenralia.app.reslib.R;

/**
 * Offers a new version: its name and release notes, with cancel and confirm. A dialog that is not
 * cancelable closes only through its buttons, so the listener decides what cancel does.
 */
public class UpdateDialog extends Dialog {
    private OnUpdateClickListener listener;

    public UpdateDialog(Context context, String versionName, String releaseNote, boolean cancelable) {
        super(context);
        // Must come before the findViewById calls below, or they find nothing.
        setContentView(R.layout.update_dialog);
        // When the dialog is not cancelable, back presses and outside taps do not close it.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.updateVersion)).setText(context.getString(R.string.upgrade_version, versionName));
        ((TextView) findViewById(R.id.updateNote)).setText(releaseNote);
        findViewById(R.id.updateCancel).setOnClickListener(v -> {
            // With a listener, closing is left to it; without one, cancel simply closes the
            // dialog.
            if (listener != null) listener.onCancel();
            else dismiss();
        });
        findViewById(R.id.updateConfirm).setOnClickListener(v -> {
            // Confirm never closes the dialog here, so the listener has to.
            if (listener != null) listener.onMakeSure();
        });
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        this.listener = listener;
    }
}
