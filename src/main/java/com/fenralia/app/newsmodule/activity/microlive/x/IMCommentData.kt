package com.fenralia.app.newsmodule.activity.microlive.x

/** One message of a live chat: who said it, what, and their avatar. */
class IMCommentData(val name: String?, val content: String?, val avatar: String?)
