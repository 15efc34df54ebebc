package com.fenralia.app.newsmodule.pay

/** The content a purchase unlocks. */
class PaidMetas {
    /**
     * Null until set; pay() hands over a PaidMetas without content.
     */
    var content: String? = null
}
