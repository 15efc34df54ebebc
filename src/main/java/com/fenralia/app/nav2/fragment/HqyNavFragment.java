package com.fenralia.app.nav2.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;

import org.json.JSONObject;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.fragment.INaviateState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A page of the app's navigation (a tab of the home). It reads its arguments in {@link #initArgs()}
 * (on create); as a {@link BaseFragment} it inflates its layout and runs {@link #initView()};
 * the navigation tells it through {@link #choosed()} when its tab is chosen.
 */
public abstract class HqyNavFragment extends BaseFragment implements INaviateState {
    /** Whether the page's tab has been chosen at least once. */
    public boolean hadChoosed;
    private boolean userCenter;
    /** The arguments kept by the page, for when it is rebuilt without fresh ones. */
    @Nullable
    public Bundle saveInstanceArguments;
    protected final String TAG = getClass().getSimpleName();
    /** The page's requests, dropped when it is destroyed. */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on create, before the layout is inflated and initView runs, so
        // subclasses can use them there.
        initArgs();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // a page without @Subscribe methods takes no events
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // clear() disposes running requests so their results never reach a destroyed page; the
        // container itself stays usable.
        compositeDisposable.clear();
    }

    @Nullable
    public Bundle getSaveInstanceArguments() {
        return saveInstanceArguments;
    }

    public void setSaveInstanceArguments(@Nullable Bundle arguments) {
        saveInstanceArguments = arguments;
    }

    /** The navigation page holding this one, if any. */
    @Nullable
    public Fragment getRootFragment() {
        return getParentFragment();
    }

    /** Tells the page that its tab is no longer the chosen one. */
    public void unChosoed() {
    }

    /** Reads the page's arguments; see {@link #getFragmentArguments()}. */
    public void initArgs() {
    }

    /** The arguments the navigation created the page with (empty when none). */
    @NonNull
    public Bundle getFragmentArguments() {
        Bundle arguments = getArguments();
        // An empty Bundle spares callers a null check, but writing to it does not change the
        // fragment's arguments.
        return arguments == null ? new Bundle() : arguments;
    }

    @Override
    public void choosed() {
        // This is never reset, also not by unChosoed; it records the first choice, not the current
        // one.
        hadChoosed = true;
    }

    /** Marks the page as one that shows the user-centre entry of the navigation. */
    public void setUserCenter() {
        userCenter = true;
    }

    public boolean isUserCenter() {
        return userCenter;
    }

    /** Shows the page's floating buttons (its layout's floatButtonGroup) from the list data. */
    public void initFloatWin(JSONObject data) {
        FloatButtonGroup group = findViewById(R.id.floatButtonGroup);
        if (group != null) {
            // Without a "catalog" argument this is null, and the buttons open their articles with
            // no catalog.
            CatalogItem catalog = getFragmentArguments().getParcelable("catalog");
            // The data must be non-null, because setData reads it without a check.
            group.setData(data, catalog);
        }
    }

    public void hideFloatWin() {
        FloatButtonGroup group = findViewById(R.id.floatButtonGroup);
        if (group != null) {
            group.setVisibility(android.view.View.GONE);
        }
    }
}
