/*
 * Hosts two MyCommentFragment pages, instances 1 and 2, in a ViewPager titled 评论我的 and 我的评论 in
 * that order.
 */
package com.fenralia.app.appfactory.activity.collection

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.google.android.material.tabs.TabLayout
import com.yft.PagerAdapter

/** My comments: the tabs 评论我的 (comments to the user) and 我的评论 (the user's own). */
class MyCommentActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.activity_my_comment

    override fun onCreate(savedInstanceState: Bundle?) {
        title = "我的评论"
        super.onCreate(savedInstanceState)
        val pager = findViewById<ViewPager>(R.id.comment_pager)
        pager.adapter = PagerAdapter(
            mutableListOf<Fragment>(MyCommentFragment.getInstance(1), MyCommentFragment.getInstance(2)),
            mutableListOf("评论我的", "我的评论"), supportFragmentManager
        )
        // The tabs take their labels from the pager's titles, so the order of the title list
        // decides which label each page gets.
        findViewById<TabLayout>(R.id.comment_tabs).setupWithViewPager(pager)
    }
}
