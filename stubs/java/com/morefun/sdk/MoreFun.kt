// Stand-in for the MoreFun SDK, an outside app SDK that can't be had here. It opens nothing and
// tells the user so.
package com.morefun.sdk

import android.app.Activity
import android.widget.Toast

object MoreFun {
    @JvmStatic
    fun open(activity: Activity, url: String) {
        Toast.makeText(activity, "MoreFun: $url", Toast.LENGTH_SHORT).show()
    }
}
