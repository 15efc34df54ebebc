/*
 * Shows one topic, taken from the intent, as "#name#" above the posts list fragment for its id; a
 * missing extra closes the screen.
 */
package com.fenralia.app.quanzi

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dralania.fragment.BlogListFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

/** A topic (extra "huaTiBean"): its name over the list of its posts. */
class HuaTiDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_huati_detail)
        findViewById<View>(R.id.backView).setOnClickListener { finish() }
        val topic = intent.getSerializableExtra("huaTiBean") as HuaTiBean? ?: return finish()
        findViewById<TextView>(R.id.titleTv).text = "#${topic.name}#"
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding again would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BlogListFragment.newInstance(topic.id))
                .commit()
        }
    }
}
