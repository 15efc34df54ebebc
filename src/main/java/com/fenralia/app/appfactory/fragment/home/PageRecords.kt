package com.fenralia.app.appfactory.fragment.home

/** One record of a user's list (a like), with the item it is about. */
class PageRecords<T> {
    /**
     * Null when the record carries no ralaInfo object.
     */
    var ralaInfo: T? = null
}
