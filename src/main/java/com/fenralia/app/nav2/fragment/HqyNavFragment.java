package com.fenralia.app.nav2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.model.fragment.INaviateState;

/**
 * A page of the app's navigation (a tab of the home). It reads its arguments in {@link #initArgs()}
 * (on create), inflates {@link #getLayoutResID()} and runs {@link #initView()} once its view exists;
 * the navigation tells it through {@link #choosed()} when its tab is chosen.
 */
public abstract class HqyNavFragment extends Fragment implements INaviateState {
    protected View mRootView;
    /** Whether the page's tab has been chosen at least once. */
    public boolean hadChoosed;
    private boolean userCenter;

    public abstract int getLayoutResID();

    public abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
    }

    /** Reads the page's arguments; see {@link #getFragmentArguments()}. */
    public void initArgs() {
    }

    /** The arguments the navigation created the page with (empty when none). */
    @NonNull
    public Bundle getFragmentArguments() {
        Bundle arguments = getArguments();
        return arguments == null ? new Bundle() : arguments;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void choosed() {
        hadChoosed = true;
    }

    /** Marks the page as one that shows the user-centre entry of the navigation. */
    public void setUserCenter() {
        userCenter = true;
    }

    public boolean isUserCenter() {
        return userCenter;
    }
}
