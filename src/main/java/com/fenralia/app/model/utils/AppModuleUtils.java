package com.fenralia.app.model.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.news.NewsListFragment;

/** Picks the content screen of a catalog by its catalog_type. */
public class AppModuleUtils {
    /** The screen for the catalog, or null when the app has no screen for its type. */
    public static Fragment getViewContentFragment(FragmentActivity activity, CatalogItem catalog) {
        String type = catalog.getCatalog_type();
        if (type == null) return null;
        switch (type) {
            case "news":
                return NewsListFragment.newInstance(catalog);
            default:
                return null;
        }
    }
}
