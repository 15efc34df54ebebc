package com.model

/** An item of the PDMI news feed. */
class PDMIList {
    var data: PDMINews? = null
}

/** A PDMI news item: a link (url) with its title, source, read count, time and cover. */
class PDMINews {
    var title: String? = null
    var sourceName: String? = null
    /**
     * Kept as text, like every field here; nothing in this class parses it.
     */
    var initvisitCount: String? = null
    var publishTime: String? = null
    var url: String? = null
    var mCoverImg: String? = null
}
