package com.fenralia.app.newsmodule.fragment.ugc.mod

/** The answer of the CMS catalog list: {state, data: {meta: [catalog]}}. */
class CmsCatalogListResult {
    var state: Boolean = false
    /**
     * data is never null, but data.meta may be.
     */
    var data: Data = Data()

    class Data {
        var meta: List<CmsCatalog>? = null
    }
}
