/*
 * Immutable record where only id and type are non-null; every text field may be null.
 */
package com.fenralia.app.appfactory.fragment.home

data class LikeInfo205(
    val id: Long,
    val title: String?,
    val logo : String?,
    val tipImage : String?,
    val type : Int,
    val referName : String?,
    val summary: String?,
    val url : String?,
    val hitCount : String?
)
