/*
 * Builds its two rows locally instead of asking the server: request wraps a fixed answer in
 * Observable.just, and MineListActivity lists it like any other answer.
 */
package com.fenralia.app.appfactory.activity.setting

import android.os.Bundle
import android.widget.Toast
import com.bumptech.glide.Glide
import com.fenralia.app.appfactory.activity.MineListActivity
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/** System settings: clearing the image cache, and the app's version. */
class SettingHomeNewActivity : MineListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "系统设置"
        super.onCreate(savedInstanceState)
    }

    override fun request(uid: String): Observable<JSONObject> {
        // versionName can be null, so the detail falls back to empty.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        return Observable.just(JSONObject().put("data", JSONArray()
            .put(JSONObject().put("title", "清除缓存"))
            .put(JSONObject().put("title", "当前版本").put("detail", version))))
    }

    override fun rowTitle(row: JSONObject): String = row.optString("title")

    override fun rowDetail(row: JSONObject): String = row.optString("detail")

    override fun open(row: JSONObject) {
        // Rows are matched by their title text, so this string must stay the same as in request;
        // the version row does nothing on a tap.
        if (row.optString("title") == "清除缓存") {
            // Only Glide's memory cache is cleared; its disk cache is left as it is.
            Glide.get(this).clearMemory()
            Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show()
        }
    }
}
