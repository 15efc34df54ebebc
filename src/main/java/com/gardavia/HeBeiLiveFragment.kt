package com.gardavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveWebViewFragment
import com.gardavia.bean.PageList

/** The 图文直播 tab: the live's posts, the page the server makes for the live (args "aid", "order"). */
class HeBeiLiveFragment : Fragment() {
    private var web: MicroLiveWebViewFragment? = null
    private var aid = 0L
    private var order = "desc"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        aid = arguments?.getLong("aid") ?: 0L
        order = arguments?.getString("order") ?: "desc"
        web = MicroLiveWebViewFragment(liveTextPage(aid, order)).also {
            // commitNow adds the page before this returns, so fresh and onMessageFresh can reach
            // it straight away.
            childFragmentManager.beginTransaction().replace(view.id, it).commitNow()
        }
    }

    /** Shows the posts in [order]: re-sorting the page, which the page's script does. */
    fun fresh(articleId: Long?, order: String) {
        this.order = order
        // The page's script takes 1 for "asc" and 2 for any other order. Before the page is added,
        // the order is only stored.
        web?.takeIf { it.isAdded }?.callOrderJS(if (order == "asc") 1 else 2)
    }

    /** The live's posts changed: reloads the page. */
    fun onMessageFresh(page: PageList) {
        // Reloads with the order last passed to fresh.
        web?.takeIf { it.isAdded }?.setContent(liveTextPage(aid, order))
    }
}
