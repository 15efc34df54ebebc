/*
 * Holds the parsed givers answer. toString reports the state and the number of givers.
 */
package com.fenralia.app.newsmodule.pay

/** Answer of the givers list: {"state":true,"data":{"meta":[GiverItem...]}}. */
class GivenMoneyResult {
    var state: Boolean = false
    var data: Data? = null

    class Data {
        var meta: List<GiverItem>? = null
    }

    override fun toString(): String {
        // The count is 0 when data or meta is null.
        return "GivenMoneyResult(state=$state, givers=${data?.meta?.size ?: 0})"
    }
}
