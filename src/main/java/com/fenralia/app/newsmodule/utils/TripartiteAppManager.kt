/*
 * Opens a third-party content source's profile from a colon-delimited link string. openApp
 * branches on the display name in the second field. For several names it checks that a hard-coded
 * package is installed and launches a custom-scheme URI carrying the id. For the others it builds
 * an ArticleItem of type 4 holding a web URL and hands it to NewsItemClickUtils. A missing package
 * shows a short toast naming the app instead of launching. The singleton also keeps a
 * name-to-package map, exposed by getApps and read by the public isMissingApp overload.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import kotlin.jvm.JvmStatic

object TripartiteAppManager {
    /**
     * Five display names mapped to package names, filled once in init. getApps hands out this same
     * instance, typed as read-only.
     */
    private val map: MutableMap<String, String> = HashMap()
    fun getApps(): Map<String, String> {
        return map
    }

    init {
        map["央视频"] = "com.cctv.yangshipin.app.androidp"
        map["抖音"] = "com.ss.android.ugc.aweme"
        map["今日头条"] = "com.ss.android.article.news"
        map["微博"] = "com.sina.weibo"
        map["网易新闻"] = "com.netease.newsreader.activity"
    }


    /**
     * Expects at least four colon-separated fields: a:<name>:<title>:<id> gives appName <name>,
     * titleName <title> and id <id>. Fewer fields throw an index error, which the catch prints, so
     * nothing opens. Fields past the fourth are ignored, so an id containing ':' is cut at its
     * first colon. A name matching no branch does nothing.
     */
    @JvmStatic
    fun openApp(context: Context, url: String) {
        try {
            val split = url.split(":")
            val appName = split[1]
            val titleName = split[2]
            val id = split[3]
            // No action or component is set, so resolution rests on the data URI alone, and a
            // failed startActivity lands in the outer catch.
            val intent = Intent()
            //跳转到目标app的逻辑
            when (appName) {
                "微博" -> {
                    // Each branch passes its own hard-coded package, and the name shown in the
                    // toast may differ from the branch key.
                    if (!isMissingApp(context, "com.sina.weibo", "新浪微博")) {
                        intent.setData(Uri.parse("sinaweibo://userinfo?uid=$id"))
                        context.startActivity(intent)
                    }
                }

                "新浪看点" -> {
                    if (!isMissingApp(context, "com.sina.sinamedia", "新浪看点")) {
                        intent.setData(Uri.parse("sinamedia://userinfo?uid=$id"))
                        context.startActivity(intent)
                    }
                }

                "网易新闻" -> {
                    if (!isMissingApp(context, "com.netease.newsreader.activity", "网易新闻")) {
                        intent.setData(Uri.parse(String.format("newsapp://profile/%s", id)))
                        context.startActivity(intent)
                    }
                }

                "抖音" -> {
                    if (!isMissingApp(context, "com.ss.android.ugc.aweme", "抖音短视频")) {
                        intent.setData(Uri.parse("snssdk1128://user/profile/$id"))
                        context.startActivity(intent)
                    }
                }

                "快手" -> {
                    if (!isMissingApp(context, "com.smile.gifmaker", "快手")) {
                        intent.setData(Uri.parse("kwai://profile/$id"))
                        context.startActivity(intent)
                    }
                }

                "今日头条" -> {
                    if (!isMissingApp(context, "com.ss.android.article.news", "今日头条")) {
                        intent.setData(Uri.parse("snssdk141://profile?uid=$id"))
                        context.startActivity(intent)
                    }
                }

                "央视频" -> {
                    if (!isMissingApp(context, "com.cctv.yangshipin.app.androidp", "央视频")) {
                        intent.setData(Uri.parse(String.format("cctvvideo://cctv.com/FollowActorPage?dataKey=%s", id)))
                        context.startActivity(intent)
                    }
                }

                "一点资讯" -> {
                    // In these web-only branches titleName is used, as the item title. Type 4 is
                    // set on the item and also passed as the second argument, together with an
                    // empty CatalogItem, and isLinkNews is false.
                    val item = ArticleItem()
                    item.type = 4
                    item.title = titleName
                    item.url = String.format("https://www.yidianzixun.com/channel/m541643?s=13&appid=yidian&ver=5.6.4.0&utk=%s", id)
                    item.isLinkNews = false
                    // Zeroed before every call, so a click time recorded earlier is never the
                    // value OpenItemNewsHandle sees for this open.
                    NewsItemClickUtils.lastClickTime = 0L
                    NewsItemClickUtils.OpenItemNewsHandle(context, 4, item, CatalogItem())
                }

                "搜狐新闻" -> {
                    val item = ArticleItem()
                    item.type = 4
                    item.title = titleName
                    item.url = String.format("https://3g.k.sohu.com/t/%s", id)
                    item.isLinkNews = false
                    NewsItemClickUtils.lastClickTime = 0L
                    NewsItemClickUtils.OpenItemNewsHandle(context, 4, item, CatalogItem())
                }

                "人民日报" -> {
                    val item = ArticleItem()
                    item.type = 4
                    item.title = titleName
                    item.url = String.format("https://wap.peopleapp.com/rmh/%s", id)
                    item.isLinkNews = false
                    NewsItemClickUtils.lastClickTime = 0L
                    NewsItemClickUtils.OpenItemNewsHandle(context, 4, item, CatalogItem())
                }

                "凤凰新闻" -> {
                    val item = ArticleItem()
                    item.type = 4
                    item.title = titleName
                    item.url = String.format("https://ishare.ifeng.com/mediaShare/home/%s/media?aman=0xe84T4a1f538S171q2a0", id)
                    item.isLinkNews = false
                    NewsItemClickUtils.lastClickTime = 0L
                    NewsItemClickUtils.OpenItemNewsHandle(context, 4, item, CatalogItem())
                }

                "百家号" -> {
                    val item = ArticleItem()
                    item.type = 4
                    item.title = titleName
                    item.url = String.format("https://author.baidu.com/home/%s", id)
                    item.isLinkNews = false
                    NewsItemClickUtils.lastClickTime = 0L
                    NewsItemClickUtils.OpenItemNewsHandle(context, 4, item, CatalogItem())
                }

                "喜马拉雅" -> {
                    val item = ArticleItem()
                    item.type = 4
                    item.title = titleName
                    item.url = String.format("http://xima.tv/%s?_sonic=0", id)
                    item.isLinkNews = false
                    NewsItemClickUtils.lastClickTime = 0L
                    NewsItemClickUtils.OpenItemNewsHandle(context, 4, item, CatalogItem())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when the package is installed. Otherwise it shows a short toast built from
     * appName and returns true. The name shown is independent of the package checked.
     */
    private fun isMissingApp(context: Context, packageName: String, appName: String): Boolean {
        if (Utility.checkAppInstalled(context, packageName)) {
            return false
        }
        val baseHint = String.format("请先安装%sapp", appName)
        Toast.makeText(context, baseHint, Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * Public overload that resolves the package from map by display name. A name outside the five
     * keys passes null as the package.
     */
    fun isMissingApp(context: Context, appName: String): Boolean {
        if (Utility.checkAppInstalled(context, map[appName])) {
            return false
        }
        val baseHint = String.format("请先安装%sapp", appName)
        Toast.makeText(context, baseHint, Toast.LENGTH_SHORT).show()
        return true
    }
}
