package com.model

/** A page of the PDMI news feed: status "200" when it answered, its items and whether more follow. */
class PDMIResponse {
    var status: String? = null
    /**
     * False unless the page says more follow, so paging stops by default.
     */
    var hasNextPage: Boolean = false
    var list: List<PDMIList>? = null
}
