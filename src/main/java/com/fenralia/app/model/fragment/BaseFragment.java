package com.fenralia.app.model.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.model.view.StateViews;

/**
 * A page that inflates {@link #getLayoutResID()}, then runs {@link #initView()} once its view exists.
 * Its state view ({@link #loadingView}, a container of the layout) shows loading, no content or a
 * network failure over the page; {@link #loadingImage} is the state's picture, which pages make a
 * retry button.
 */
public abstract class BaseFragment extends Fragment {
    public static final String TYPE_LOADING = StateViews.TYPE_LOADING;
    public static final String TYPE_NO_CONTENT = StateViews.TYPE_NO_CONTENT;
    public static final String TYPE_NET_NOT_GIVE_FORCE = StateViews.TYPE_NET_NOT_GIVE_FORCE;

    protected View mRootView;
    /** The state view's container in the page's layout. */
    public View loadingView;
    /** The state's picture; pages set its click listener to retry. */
    public View loadingImage;
    /** The state shown, or null while the state view is closed. */
    public String currentState;

    private StateViews stateViews;

    public abstract int getLayoutResID();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds it to container.
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so findViewById works inside initView.
        initView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Null before onCreateView. The cast is unchecked, so a wrong T fails where the result is
        // assigned.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    /** Builds the state view inside {@link #loadingView} and shows loading. */
    public void initStateView() {
        // Set loadingView first, since the state views are built inside it.
        buildStateView();
        showStateView(TYPE_LOADING, false);
    }

    private void buildStateView() {
        // Built once per fragment; later calls reuse it.
        if (stateViews != null) return;
        stateViews = StateViews.build(loadingView);
        if (stateViews != null) loadingImage = stateViews.image;
    }

    /** The text shown for a state. */
    protected String stateText(String state) {
        return StateViews.text(state);
    }

    /** Shows a state over the page; a transparent state view leaves the page behind it visible. */
    public void showStateView(String state, boolean transparent) {
        currentState = state;
        // With no loadingView only currentState changes.
        if (loadingView == null) return;
        buildStateView();
        // Made visible on every show, since closeStateView hides it.
        loadingView.setVisibility(View.VISIBLE);
        if (stateViews != null) stateViews.show(state, stateText(state), transparent);
    }

    public void closeStateView() {
        currentState = null;
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }
}
