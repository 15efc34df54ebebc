package com.fenralia.app.model.news.kt

/** Article types with special meaning in lists. */
object TypeX {
    /** Live types whose rows carry a type label: 3 TV live, 10 radio live. */
    val specialNewsTypeArr4Label = intArrayOf(3, 10)
}
