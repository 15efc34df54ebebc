package com.fenralia.app.newsmodule.utils.share

/** Told when the user taps the collection entry of a share panel; isCollection is the state it showed. */
interface OnShareCollectionClickListener {
    /**
     * isCollection is the state the entry showed when tapped, not the new state.
     */
    fun onShareCollectionClick(isCollection: Boolean)
}
