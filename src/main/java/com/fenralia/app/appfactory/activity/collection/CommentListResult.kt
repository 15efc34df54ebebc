/*
 * Holds one parsed page of comments and whether another page follows.
 */
package com.fenralia.app.appfactory.activity.collection

class CommentListResult {
        var hasNextPage: Boolean = false
        val list: MutableList<CommentBean> = mutableListOf()
}
