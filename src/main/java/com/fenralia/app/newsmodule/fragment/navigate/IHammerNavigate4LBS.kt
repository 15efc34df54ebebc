package com.fenralia.app.newsmodule.fragment.navigate

import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.CatalogItem

/** A navigation page whose page for a catalog may be swapped for a location-based one. */
interface IHammerNavigate4LBS {
    /**
     * Every argument may be null.
     */
    fun replaceLBSFragment(catalogItem: CatalogItem?, old: Fragment?, newFragment: Fragment?)
}
