/*
 * Base for user-centre list screens. onCreate binds the adapter and calls load. load passes the
 * signed-in user's id to the subclass's request, turns the answer into rows through rows, and the
 * adapter shows each row through rowTitle and rowDetail. A tap hands the row to open, and
 * subclasses may call load again to refresh. The empty label shows when there are no rows and on
 * any failure.
 */
package com.fenralia.app.appfactory.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.user.model.UserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

/** A user-centre screen: a title bar over the rows (a title and a detail each) of a request, or 暂无内容. */
abstract class MineListActivity : BaseBackActivity() {
    private var request: Disposable? = null
    /**
     * Built with the activity; convert leaves each row's two texts to the subclass hooks.
     */
    protected val adapter = object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.mine_row) {
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.setText(R.id.mine_row_title, rowTitle(item))
            helper.setText(R.id.mine_row_detail, rowDetail(item))
        }
    }

    override fun getLayoutResID() = R.layout.mine_list

    /** The request of the signed-in user's rows. */
    protected abstract fun request(uid: String): Observable<JSONObject>

    /** The rows of an answer. */
    protected open fun rows(json: JSONObject): JSONArray? = json.optJSONArray("data")

    protected abstract fun rowTitle(row: JSONObject): String

    protected open fun rowDetail(row: JSONObject) = ""

    /** A tap on a row. */
    protected open fun open(row: JSONObject) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = findViewById<RecyclerView>(R.id.mine_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(list)
        // getItem gives null for a position outside the data, so only a real row reaches open.
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.let { open(it) } }
        load()
    }

    /** Asks for the rows again. */
    protected fun load() {
        // Only the latest request's answer is shown; an earlier one is disposed.
        request?.dispose()
        request = request(UserInfo.getUserInfo(this).userid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val rows = rows(json)
                // Copies each object out of the array. A null rows gives length 0, so the !! is
                // never reached and the list is emptied.
                adapter.setNewData((0 until (rows?.length() ?: 0)).map { rows!!.getJSONObject(it) }.toMutableList())
                findViewById<TextView>(R.id.mine_empty).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }, {
                // On failure the old rows stay, but the empty label shows over them.
                findViewById<TextView>(R.id.mine_empty).visibility = View.VISIBLE
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops an answer still pending after the screen is gone.
        request?.dispose()
    }
}
