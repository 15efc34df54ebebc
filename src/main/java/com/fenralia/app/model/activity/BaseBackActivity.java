package com.fenralia.app.model.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.view.StateViews;
import com.jaeger.library.StatusBarUtil;

/**
 * A screen with a back title bar (titled by the activity's title) over its layout
 * {@link #getLayoutResID()}, and its own status bar colour.
 */
public abstract class BaseBackActivity extends AppCompatActivity {
    /**
     * The column of title bar and layout, or the layout alone when there is no bar.
     */
    protected View mRootView;
    private TextView titleView;
    /** The title bar's "more" button on the right, hidden until {@link #showMoreIcon()}, and its text. */
    protected View mTitlebar_MoreContainer;
    protected TextView mMoreText;

    public abstract int getLayoutResID();

    /** Whether the back title bar is shown above the layout. */
    public boolean showTitleBar() {
        return true;
    }

    /** Whether the status bar keeps the system's light icons; false asks for dark icons. */
    public boolean getBarTextColorIsDefault() {
        return true;
    }

    /**
     * By default the window's current colour, so refreshing keeps the bar as it is; override to
     * recolour.
     */
    public int getStatusBarColor() {
        return getWindow().getStatusBarColor();
    }

    public void refreshStatusBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, getStatusBarColor());
        // Dark icons are set after the colour, each time the colour is refreshed.
        if (!getBarTextColorIsDefault()) StatusBarUtil.setDarkMode(this);
    }

    /** Whether the content keeps clear of the system bars. */
    public boolean getFitSystemWindow() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // replaced below.
        View content = getLayoutInflater().inflate(getLayoutResID(), null, false);
        if (showTitleBar()) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            // The bar is 44dp high; the layout takes the rest through weight 1 with zero height.
            column.addView(titleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            mRootView = column;
        } else {
            mRootView = content;
        }
        // Set on the outermost view, the one passed to setContentView.
        mRootView.setFitsSystemWindows(getFitSystemWindow());
        setContentView(mRootView);
        // Runs once the content is set, on every creation of the screen.
        refreshStatusBarColor();
    }

    private View titleBar() {
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.parseColor("#333333"));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(dp(16), 0, dp(16), 0);
        back.setOnClickListener(v -> finish());
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(this);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // getTitle is read when the bar is built; later changes arrive through onTitleChanged.
        titleView.setText(getTitle());
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMoreText = new TextView(this);
        mMoreText.setText("⋯");
        mMoreText.setTextColor(Color.parseColor("#333333"));
        mMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMoreText.setGravity(Gravity.CENTER_VERTICAL);
        mMoreText.setPadding(dp(16), 0, dp(16), 0);
        mMoreText.setVisibility(View.GONE);
        mTitlebar_MoreContainer = mMoreText;
        bar.addView(mMoreText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        return bar;
    }

    /**
     * Only for screens with the title bar; without it this field is null.
     */
    public void showMoreIcon() {
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null when the screen has no title bar.
        if (titleView != null) titleView.setText(title);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 44dp at density 2.625 is 115.5, giving 116.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Hides the soft keyboard. */
    public void hideKeyBroad() {
        View focus = getCurrentFocus();
        // With nothing focused, the decor view still gives a window token.
        if (focus == null) focus = getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** The state view's container in the screen's layout. */
    public View loadingView;
    /** The state's picture; screens set its click listener to retry. */
    public View loadingImage;
    /** The state shown ("loading", "noContent", "network"), or null while the state view is closed. */
    public String currentState;
    private StateViews stateViews;

    /** Shows a state over the screen in {@link #loadingView}; transparent leaves the screen visible behind. */
    public void showStateView(String state, boolean transparent) {
        currentState = state;
        // With no loadingView only currentState changes. The state views are built once, on the
        // first show that has a view, and loadingImage comes from them.
        if (loadingView == null) return;
        if (stateViews == null) {
            stateViews = StateViews.build(loadingView);
            if (stateViews != null) loadingImage = stateViews.image;
        }
        if (stateViews != null) stateViews.show(state, StateViews.text(state), transparent);
    }

    public void closeStateView() {
        currentState = null;
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    /** The title bar's "more" button was tapped. */
    public void moreClicked() {
    }

    /** Whether the screen is finishing or gone. */
    public boolean isFinish() {
        // isDestroyed also covers a screen destroyed without finishing, such as on a configuration
        // change.
        return isFinishing() || isDestroyed();
    }
}
