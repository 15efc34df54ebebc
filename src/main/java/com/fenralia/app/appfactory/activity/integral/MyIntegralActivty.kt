/*
 * Shows the points record by flattening the answer's data object into rows: one row for the
 * current total, then each record.
 */
package com.fenralia.app.appfactory.activity.integral

import android.app.Activity
import android.os.Bundle
import com.fenralia.app.appfactory.activity.MineListActivity
import com.fenralia.app.user.net.AppfacUserSDK
import org.json.JSONArray
import org.json.JSONObject

/** The points record ("title"): the total, then each change; returns OK to its caller. */
class MyIntegralActivty : MineListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title") ?: "积分明细"
        super.onCreate(savedInstanceState)
        // RESULT_OK is set at once, so the caller gets OK however the screen is left.
        setResult(Activity.RESULT_OK)
    }

    override fun request(uid: String) = AppfacUserSDK.getUserApi().integralRecords(uid)

    /**
     * No data object gives an empty list; data with no records shows only the total row. For
     * example, integral 120 and two records give three rows.
     */
    override fun rows(json: JSONObject): JSONArray {
        val data = json.optJSONObject("data") ?: return JSONArray()
        val rows = JSONArray().put(JSONObject().put("title", "当前积分").put("total", data.optInt("integral")))
        val records = data.optJSONArray("records") ?: JSONArray()
        for (i in 0 until records.length()) rows.put(records.get(i))
        return rows
    }

    override fun rowTitle(row: JSONObject): String = row.optString("title")

    /**
     * The total row is told apart by its total key; a record row reads, e.g., +5 followed by its
     * time.
     */
    override fun rowDetail(row: JSONObject): String =
        if (row.has("total")) row.optString("total") else "+" + row.optInt("points") + "  " + row.optString("time")
}
