/*
 * Hosts the short-video like list in the mine_host container under a fixed title. The fragment is
 * added only on a fresh start. After recreation the fragment manager restores the one already
 * there, and adding again would stack a second copy.
 */
package com.fenralia.app.appfactory.fragment.home

import android.os.Bundle
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.like.MyLikeFragment207
import com.fenralia.app.model.activity.BaseBackActivity

/** My likes: the liked short videos. */
class MyLikeActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.mine_host

    override fun onCreate(savedInstanceState: Bundle?) {
        title = "我的点赞"
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.mine_host, MyLikeFragment207()).commit()
        }
    }
}
