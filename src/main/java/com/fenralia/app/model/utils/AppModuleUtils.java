/*
 * Maps a catalog's catalog_type to a new content screen, or to null for a null or unknown type,
 * which callers must handle. Each known type gets its own fragment, and most of them receive the
 * catalog and its id as arguments.
 */
package com.fenralia.app.model.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.news.NewsListFragment;
import com.fenralia.app.newsmodule.fragment.topic.TopicListFragment;
import com.dralania.fragment.AreaNewsFragment;
import com.dralania.fragment.BlogFragment;
import com.dralania.fragment.EPaperFragment;
import com.fenralia.app.appfactory.fragment.home.BroadcastFragment2;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.dralania.fragment.FirstSceneFragment;
import com.dralania.fragment.NewPoliticsListFragment;
import com.fenralia.app.newsmodule.fragment.ugc.LiteAvHomeFragment;

/** Picks the content screen of a catalog by its catalog_type. */
public class AppModuleUtils {
    /** The screen for the catalog, or null when the app has no screen for its type. */
    public static Fragment getViewContentFragment(FragmentActivity activity, CatalogItem catalog) {
        String type = catalog.getCatalog_type();
        if (type == null) return null;
        Fragment fragment;
        switch (type) {
            case "news":
                // The news and usercenter cases return at once and skip the arguments below, and
                // the user centre screen gets no catalog at all.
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
            case "radio":
                fragment = new BroadcastFragment2();
                break;
            case "shortvideo":
                fragment = new LiteAvHomeFragment();
                break;
            case "area":
                fragment = new AreaNewsFragment();
                break;
            case "community":
                fragment = new BlogFragment();
                break;
            case "usercenter":
                return new NewUserCenterHomeFragment();
            default:
                return null;
        }
        Bundle arguments = new Bundle();
        arguments.putString("id", catalog.getCatid());
        // The catalog travels as a Parcelable, which CatalogItem writes as its JSON string and
        // reads back as a new object.
        arguments.putParcelable("catalog", catalog);
        // This put replaces the catid stored under "id" above. getId gives the navigation id, or
        // the catid when no id was set, so with id null and catid "12" the argument is "12".
        arguments.putString("id", catalog.getId());
        fragment.setArguments(arguments);
        return fragment;
    }
}
