/*
 * Shows one catalog's content fragment under a title bar. The catalog comes from the "catalog"
 * extra, or is an empty one when the extra is absent.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.R

/** A catalog's content screen on its own, opened from a component's navigate. Extra "catalog". */
class CatalogContentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catalog_content)
        val catalog = intent.getParcelableExtra<CatalogItem>("catalog") ?: CatalogItem()
        findViewById<TextView>(R.id.catalogTitle).text = catalog.catname
        findViewById<TextView>(R.id.catalogBack).setOnClickListener { finish() }
        // On recreation the fragment manager restores the fragment already in catalogContainer, so
        // adding another would stack a duplicate. The title and back button above are still set
        // every time.
        if (savedInstanceState != null) return
        val fragment = AppModuleUtils.getViewContentFragment(this, catalog)
        if (fragment == null) {
            // When there is no fragment for this catalog, the empty view shows and the container
            // stays blank.
            findViewById<View>(R.id.catalogEmpty).visibility = View.VISIBLE
        } else {
            supportFragmentManager.beginTransaction().add(R.id.catalogContainer, fragment).commit()
        }
    }
}
