package com.fenralia.app.appfactory.activity.collection

import com.fenralia.app.model.news.ArticleItem

/** A comment to or by the user, with the article it is on. */
class CommentBean {
    var addTime: String? = null
    var avatar: String? = null
    var content: String? = null
    var nickname: String? = null
    /**
     * The article this comment is on.
     */
    var article: ArticleItem? = null
}
