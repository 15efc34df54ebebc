package com.fenralia.app.newsmodule.model

/** A card of the small-video carousel: 0 the portrait card, 1 the landscape card. */
class SmallVideoMod {
    var type: Int = 0
    var title: String? = null
    var hitCount: String? = null
    var author: String? = null
    var source: String? = null
    var logo: String? = null
    var poster: String? = null
    var videoAddress: java.util.ArrayList<Address>? = null
}
