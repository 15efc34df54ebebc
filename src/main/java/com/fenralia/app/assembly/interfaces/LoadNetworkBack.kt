package com.fenralia.app.assembly.interfaces

/** The answer of a request: parsed, failed, or an answer of another shape (its text). */
interface LoadNetworkBack<T> {
    fun Success(obj: T?)
    fun Failure(obj: Any?)
    fun otherData(otherObj: String)
}
