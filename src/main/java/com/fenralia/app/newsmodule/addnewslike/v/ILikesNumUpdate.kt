package com.fenralia.app.newsmodule.addnewslike.v

import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke

/** The screen that shows a like button: told how a like or unlike went. */
interface ILikesNumUpdate {
    /**
     * Also called when the server refused; check data.state.
     */
    fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?)

    fun updateLikesFault(data: Any?)

    fun updateLikesNum(value: Int)
}
