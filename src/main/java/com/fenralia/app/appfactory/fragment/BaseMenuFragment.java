package com.fenralia.app.appfactory.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenralia.app.nav2.fragment.HqyNavFragment;

/**
 * A menu page of the navigation (like the user centre): it inflates its layout, then runs
 * {@link #initView()} and {@link #initOther()}.
 */
public abstract class BaseMenuFragment extends HqyNavFragment {
    @Override
    public void initView() {
    }

    /** Work beside the views (receivers and the like), after {@link #initView()}. */
    protected void initOther() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOther();
    }

    /** Whether the page is gone: detached, or its view not there. */
    public boolean isDispose() {
        return !isAdded() || getView() == null;
    }

    /** The page's own view (its layout's root). */
    public View getRealyContentView() {
        return mRootView;
    }
}
