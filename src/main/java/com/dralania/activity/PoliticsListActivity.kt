/*
 * Opens MyPoliticsActivity from the given activity, which serves as the appeal list screen; a null
 * activity opens nothing.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import com.dralania.controller.MyPoliticsListController
import com.dralania.fragment.MyPoliticsActivity
import com.fenralia.app.model.news.CatalogItem

/** An appeal list screen; the list of "my appeals" is the app's MyPoliticsActivity. */
class PoliticsListActivity {
    companion object {
        @JvmStatic
        fun startActivity(
            activity: Activity?, title: String?, keyword: Any?, extra: Any?, showSearch: Boolean, showPublish: Boolean,
            controller: MyPoliticsListController, catalog: CatalogItem
        ) {
            activity?.startActivity(Intent(activity, MyPoliticsActivity::class.java))
        }
    }
}
