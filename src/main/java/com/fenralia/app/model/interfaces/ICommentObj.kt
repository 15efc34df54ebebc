package com.fenralia.app.model.interfaces

/** What a comment is written on: its id. */
interface ICommentObj {
    /**
     * Long, matching ArticleItem's id.
     */
    fun getId(): Long
}
