package com.fenralia.app.newsmodule.pay

/** One person who gave coins to an article. */
class GiverItem {
    /**
     * Any field may be null; the adapter shows only nickname and avatar.
     */
    var userid: String? = null
    var nickname: String? = null
    var avatar: String? = null
}
