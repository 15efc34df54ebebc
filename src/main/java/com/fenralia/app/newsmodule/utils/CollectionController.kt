package com.fenralia.app.newsmodule.utils

import android.content.Context
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.m.CollectionManager
import com.fenralia.app.user.model.UserInfo

/** The favourite of one article for a screen: its state ([checkCollection]) and toggling it ([collection]). */
class CollectionController(
    private val context: Context,
    private val catalog: Any?,
    private val item: ArticleItem?,
    private val listener: CollectStatusListener
) {
    interface CollectStatusListener {
        fun onCollectionStatus(collect: Boolean)

        fun onCollectionOk(collect: Boolean, message: String?)

        fun onCollectionErr(message: String?)
    }

    private fun id() = item?.id.toString()

    private fun isCollected() = CollectionManager.collections[SOURCE]?.get(id())?.isCollection == 1

    fun checkCollection() {
        if (item == null || !UserInfo.isLogin(context)) {
            listener.onCollectionStatus(false)
            return
        }
        CollectionManager.collectionStatus(UserInfo.getUserInfo(context).userid, mutableListOf(id()).iterator(), SOURCE) {
            listener.onCollectionStatus(isCollected())
        }
    }

    fun collection() {
        if (item == null) return
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context)
            return
        }
        val uid = UserInfo.getUserInfo(context).userid
        val action = {
            CollectionManager.action(context, uid, SOURCE, id(), item.summary ?: "", item.title ?: "", item.type, item.url ?: "", item.logo ?: "") { collected ->
                listener.onCollectionOk(collected, null)
            }
        }
        if (CollectionManager.collections[SOURCE]?.containsKey(id()) == true) action()
        else CollectionManager.collectionStatus(uid, mutableListOf(id()).iterator(), SOURCE) { action() }
    }

    companion object {
        const val SOURCE = 1
    }
}
