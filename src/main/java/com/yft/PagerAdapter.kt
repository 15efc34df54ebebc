/*
 * Feeds a ViewPager from two parallel lists: fragments gives the page count and each page, and
 * titles gives the label at the same index. Only the shown page's fragment reaches resumed.
 */
package com.yft

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fragments titled by the title of the same index. */
class PagerAdapter(
    private val fragments: MutableList<Fragment>,
    private val titles: MutableList<String>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A titles list shorter than fragments gives null here instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
