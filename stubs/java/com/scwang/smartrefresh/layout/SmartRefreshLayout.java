// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which is not served.
// Pull-down refresh comes from an inner androidx SwipeRefreshLayout around the content child; load-more is
// asked for when the content can scroll no further down (after a scroll or an upward drag at the end).
// Members as the app's callers use them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * This stub is a LinearLayout that moves its first child into an androidx SwipeRefreshLayout,
 * unlike the library, which lays out its own header, content and footer as a plain ViewGroup.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private SwipeRefreshLayout swipe;
    private View content;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean noMoreData = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private float downY;
    private final int touchSlop;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wrapContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        wrapContent();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    /** Moves the content child into the inner SwipeRefreshLayout that gives the pull-down gesture. */
    private void wrapContent() {
        if (swipe != null || getChildCount() == 0) return;
        content = getChildAt(0);
        removeViewAt(0);
        swipe = new SwipeRefreshLayout(getContext());
        swipe.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        swipe.setEnabled(enableRefresh);
        swipe.setRefreshing(refreshing);
        swipe.setOnRefreshListener(() -> {
            if (!enableRefresh || loading || refreshing) {
                swipe.setRefreshing(refreshing);
                return;
            }
            startRefresh();
        });
        addView(swipe, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private void startRefresh() {
        refreshing = true;
        if (swipe != null) swipe.setRefreshing(true);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !loading && !refreshing && loadMoreListener != null;
    }

    private void checkLoadMore() {
        if (content != null && canLoadMore() && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop && content != null && canLoadMore()
                        && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        if (swipe != null) swipe.setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The success flag is ignored here, whereas the library's header shows whether the refresh
     * succeeded or failed.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        if (swipe != null) swipe.setRefreshing(false);
        noMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh(true);
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * The success flag is ignored here too, whereas the library's footer can show a failed load.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    /**
     * Unlike the library, which drives the footer through its pulling, loading and no-more-data
     * states, this stub only adds the footer's view below the content and never calls the footer
     * again.
     */
    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    /** Colours of the refresh indicator: the first is its background, the second its arrow. */
    public RefreshLayout setPrimaryColors(int... colors) {
        wrapContent();
        if (swipe != null && colors.length > 0) {
            swipe.setProgressBackgroundColorSchemeColor(colors[0]);
            if (colors.length > 1) swipe.setColorSchemeColors(colors[1]);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || refreshing || loading) return false;
        Runnable action = () -> {
            if (!refreshing && !loading) startRefresh();
        };
        if (delayed > 0) postDelayed(action, delayed); else action.run();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore()) return false;
        startLoadMore();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
