package com.fenralia.app.model.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.news.NewsListFragment;
import com.fenralia.app.newsmodule.fragment.topic.TopicListFragment;
import com.dralania.fragment.EPaperFragment;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.dralania.fragment.FirstSceneFragment;
import com.dralania.fragment.NewPoliticsListFragment;

/** Picks the content screen of a catalog by its catalog_type. */
public class AppModuleUtils {
    /** The screen for the catalog, or null when the app has no screen for its type. */
    public static Fragment getViewContentFragment(FragmentActivity activity, CatalogItem catalog) {
        String type = catalog.getCatalog_type();
        if (type == null) return null;
        Fragment fragment;
        switch (type) {
            case "news":
                return NewsListFragment.newInstance(catalog);
            case "topic":
                fragment = new TopicListFragment();
                break;
            case "epaper":
                fragment = new EPaperFragment();
                break;
            case "firstscene":
                fragment = new FirstSceneFragment();
                break;
            case "politics":
                fragment = new NewPoliticsListFragment();
                break;
            case "usercenter":
                return new NewUserCenterHomeFragment();
            default:
                return null;
        }
        Bundle arguments = new Bundle();
        arguments.putParcelable("catalog", catalog);
        fragment.setArguments(arguments);
        return fragment;
    }
}
