package com.fenralia.app.appfactory.fragment.home

import com.google.gson.annotations.SerializedName

/** A page of a live's chat comments: {state, pages, data: [comment]}. */
class Data {
    /**
     * The JSON key is "state"; by default Gson would look for "isState", the property's own name.
     */
    @SerializedName("state")
    var isState = false
    var pages = 0
    var data: List<Item> = emptyList()

    class Item {
        var commentid = ""
        var nickname: String? = null
        var content: String? = null
        var avatar: String? = null
    }
}
