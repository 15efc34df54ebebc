package com.fenralia.app.model.activity;

/** A full screen of its own layout, without the back title bar (the screen draws its own back button). */
public abstract class SwipeBackFragmentActivity extends BaseBackActivity {
    @Override
    public boolean showTitleBar() {
        return false;
    }
}
