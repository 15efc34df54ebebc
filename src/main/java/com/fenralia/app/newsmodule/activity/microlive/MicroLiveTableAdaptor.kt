/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, and reads each page's
 * title from a position-keyed map that callers fill in.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fragments; the page titles are put into titile by position. */
class MicroLiveTableAdaptor(fm: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val titile = SparseArray<String>()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A position with no title set gives null.
     */
    override fun getPageTitle(position: Int): CharSequence? = titile[position]
}
