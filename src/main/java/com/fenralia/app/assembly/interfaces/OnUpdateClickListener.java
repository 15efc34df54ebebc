package com.fenralia.app.assembly.interfaces;

/** Hears the buttons of the update dialog. */
public interface OnUpdateClickListener {
    /**
     * When a listener is set, UpdateDialog leaves closing the dialog to this method.
     */
    void onCancel();

    void onMakeSure();
}
