/*
 * Extension functions that prepare and display image-text news detail pages. The three parseHtml
 * variants each launch a coroutine that rewrites article HTML with Jsoup: they inject asset
 * scripts, index images into webImages, attach script handlers, strip video and audio tags, adjust
 * iframes and swap in a local font path, then render the result on the main thread. The
 * fragment-only variant skips this and renders a fixed built-in page. Two pieces of state are
 * shared: the static iframe_vote_releationship map, which each real parse clears and refills, and
 * webImages, whose size at insert time becomes each image's android_imgindex. The remaining
 * functions bind title, source, author, date, read count, keywords, disclaimer, editor, weather,
 * reward and pay views according to serverInfo and article flags. Most of them inflate a ViewStub
 * first and then look up its children, so they can only find those children after the inflate.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gardavia.HeBeiMicroImageTextDetailFragment
import com.fenralia.app.assembly.util.AssetsManager
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.utils.WebViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.model.JSImgItem
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils
import com.fenralia.app.newsmodule.pay.GivenMoneyPeopleListAdapter
import com.fenralia.app.newsmodule.pay.GivenMoneyResult
import com.fenralia.app.newsmodule.pay.NormalPayUtil
import com.fenralia.app.newsmodule.pay.PaidContentListener
import com.fenralia.app.newsmodule.pay.PaidMetas
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.BaseSpiderView
import com.fenralia.app.newsmodule.view.WeatherSetter
import com.fenralia.app.newsmodule.view.WrapLinearLayout
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * 展示内置的示例文章，不使用传入的 html
 */
fun ImageTextDetailFragment.parseHtml(html: String): Job {
    // The coroutine starts on Default but immediately switches to Main, so all the work happens on
    // the main thread; the returned Job lets the caller cancel it before the page is shown.
    return CoroutineScope(Dispatchers.Default).launch {
        withContext(Dispatchers.Main) {
            // The fixed markup keeps tokens such as APPFACTORY_CLIENT_LOCAL_FONT_SRC and the
            // #appfactoryContent...# markers unreplaced, because no font substitution runs here.
            // Its images already carry android_imgindex 0 to 9 and click/load handlers, but this
            // function adds nothing to webImages.
            val s =
                "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"https://static.cms.example/cms/rmt1589/css/cssbase.css\"><script type=\"text/javascript\">#appfactoryContentJSHead#</script><meta name=\"format-detection\" content=\"telephone=no\"><meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\"><style>@font-face{font-family: appfactoryClientFont;src: url(\"APPFACTORY_CLIENT_LOCAL_FONT_SRC\");}body * {font-family: appfactoryClientFont;word-wrap: break-word;}</style><script src=\"file:///android_asset/web/webnews.txt\"></script><script src=\"file:///android_asset/web/webiframe.txt\"></script></head><body><div style=\"font-family:PingFang SC;font-size:小四px;letter-spacing:1px;line-height: 1.75em;margin-top: 26px;margin-bottom: 26px\" id=\"editWrap\"><p> 大部分战队开始休假</p><p> 随着各战队的春季赛的告一段落，选手们也是已经进入到休赛期了，距离夏季赛还有比较长的时间，这段时间对于选手们来说，是可以很好的恢复状态和放松自己的一个假期，也有部分选手已经回家了，当然大部分选手都是选择留在基地休息，也有选手是计划着要去出游的，毕竟假期的时间那么长，选手们也是可以做一些自己想做的事情，比如小情侣之间约约会，一起出去玩一下，或者是跟队友们外出游玩，都是很不错的选择。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/e1d24d60c41d452ab3dd49a6e42ee62d.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"0\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 选手陆续开播</p><p> 当然直播对于假期中的选手来说是首选，近日选手们也是陆续开了直播，像卡萨，rookie也是在直播间整活，卡萨化身“灵魂画手”，画了不少LPL选手，rookie这边则是照常跟粉丝们聊天，在直播中打排位，不过近两次rookie打排位都不是很顺利，上一次是一直进不去游戏，还有遇到闪退的问题，也是将rookie给气到了，这一次rookie是打的国服，没有了闪退的问题。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/253617424ce84850ac7cf237b7b87166.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"1\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 不过rookie使用滑板鞋，引起了观众们的热议，粉丝们不想要看到rookie玩这个英雄，不希望看到滑板鞋在IG的地位越来越高，但是奈何rookie对这个英雄以及喜欢上了，rookie还跟大家透露这个英雄有多好玩，并且告知粉丝，这个英雄是Theshy推荐他去玩的，说是玩好了可以中上摇摆，听到rookie这一番话，粉丝们更是担心了，毕竟没有战队会用滑板鞋做中上摇摆，这种比较“阴间”的摇摆，很容易将自己给赔进去，最后得不偿失。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/6ca31b3395314f17a41fa7b783fdd646.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"2\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 粉丝们对滑板鞋有这么大的“恶意”也是可以理解的，这一个春季赛IG多次拿出滑板鞋和辛德拉的阵容，结果导致比赛溃败，粉丝们也是对滑板鞋产生了惧怕，不过rookie玩的很开心，哪怕在游戏当中接连阵亡，打出了超鬼又超鬼的数据，Rookie还是乐在其中，看到这样的rookie，粉丝们也是绝望了，看来想要剔除滑板鞋这个英雄是不现实的事情。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/67ba3dd4d1144bbba32bdae2d2d56c1e.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"3\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> rookie直播间有节奏</p><p> 除了有粉丝们在吐槽滑板鞋这个英雄之后，在直播间还有一些故意带节奏的水友，毕竟这个赛季IG的成绩这么的糟糕，也是让更多的“黑子”有了可以黑的东西，IG选手开播的不多，难得rookie开了直播，这些不安好心的“黑子”也是赶来围观了，也在弹幕中刻意“恶心”在，在直播间可以看到有很多“黑称”，因为IG战绩不佳，rookie在赛场上的表现也不是很理想，所以舆论环境也发生了变化，就连rookie的舆论都开始有负面的节奏。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/d195c2ee5cf4465595dc06e4a7a86eac.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"4\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 在这场直播当中，有水友在弹幕询问rookie，IG的“复活赛”什么时候打，相信观众们也知道这个赛季的季后赛四强是采用的双败赛制，这样的赛制也是让战队可以有多一次机会在赛场上战斗，比如EDG和RNG战队在首轮战败之后，在败者组还有一次战斗的机会，这样的赛制也是让队伍有了更大的希望，当然这仅仅是对强队来说是好事，对于“伪强队”来说并不是一件好事，而IG被询问“复活赛”的事情，也是非常嘲讽的。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/a91feb8b63f5426691ad15851a3cb892.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"5\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> rookie回击弹幕</p><p> 这个赛季的IG依旧是季后赛一轮游，最终是拿到了第九名的名次，复活赛跟IG是没有关系的，所以弹幕这一波嘲讽也是司马昭之心，rookie在看到了这些弹幕之后，也是很高情商的回应了，rookie笑着回应弹幕，回击那些询问IG复活赛的水友，直言如果你们可以给IG弄来一个复活赛的话，IG当场就能够复活，马上复活给大家看，看来rookie对于水友们恶搞的这些舆论已经是看得明白了，也知道这些人是故意在带IG的节奏。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/6260eb702e7c40eb990e0ade2e69460f.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"6\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 只是IG确实是战绩非常糟糕，所以用玩笑话化解是最好的办法，后面还有弹幕故意询问rookie会不会使用妖姬，rookie也是学着水友故意的语气回答，rookie表示自己不会玩妖姬，但是有妖姬的皮肤，不得不说rookie这一波回应伤害直接拉满，这一个回答堪称满分，也打脸这些故意带节奏的人，不过对于rookie在直播中频繁使用滑板鞋，粉丝们是真的要产生PTSD了，生怕夏季赛的IG会将滑板鞋全面使用起来。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/da1570a82448407fbec6c5b781bdf4f5.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"7\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 从直播的操作看，rookie对滑板鞋的操作算不上非常精练，也没有Theshy那种感觉，拿出来摇到中路的话，并不是一个理智的选择，毕竟滑板鞋这个英雄的可塑性比较低，很容易阵亡，如果是放在C位使用的话，一个超鬼的滑板鞋，对对面来说是完全可以不放在眼中的，所以说IG这一手中上摇摆滑板鞋，并不被看好。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/75283c387f64430682dce3c4836658f7.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"8\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 不过看到rookie在直播间可以跟水友们对话自如，“装杯”的话是信手拈来，粉丝们也是很好奇rookie从哪里学来的这么多骚话，可以将水友们怼的没话说，还知道踩着“黑子”来抬自己一手，确实是有进步了，如果是Theshy的直播间遭遇到这样带有嘲讽恶意的弹幕，想来也只是一刷就过去了，也不会引起Theshy的注意和回应。</p><p class=\"\" data-type=\"image\" style=\"text-align:center;\"><img src=\"https://images.cms.example/cms/rmt8377/upload/HttpImage/mrtpsc/2021/04/16/e1917cc3ecbd4383a8600876f861fe75.jpg\" style=\"max-width:640px;\" title=\"\" alt=\"\" data-type=\"image\" android_imgindex=\"9\" onclick=\"webImgClick(this);\" onload=\"resizeNativeControl(this)\" onerror=\"resizeNativeControl(this)\"></p><p> 毕竟Theshy的中文仅限于说，读这一块对于Theshy来说还是比较困难的，也是因为这样的原因，黑子一般都不乐意在THeshy直播间刷，因为存在感太低了，对选手造成的影响不大，这倒是给Theshy省心了，不过rookie对于读取中文还是有一定的级数的，所以会看懂一些不太好的弹幕，幸好rookie的心态好，脾气也好，所以也没有引起什么大节奏。你怎么看rookie加大使用滑板鞋？</p><p><br></p></div>#appfactoryContentJS#\n" +
                        " </body></html>"
            showOnMain(s)
        }
    }
}

/**
 * Runs the whole rewrite on Dispatchers.Default and only touches views inside the final
 * withContext(Main). The returned Job is the only handle for cancelling a parse that is still
 * running.
 */
fun ImageTextDetailFragment2.parseHtml(html: String): Job {
    return CoroutineScope(Dispatchers.Default).launch {
        // The static map is shared by every fragment type that parses HTML. Clearing it first
        // means act_id entries from a previously shown article do not survive into this one.
        ImageTextDetailFragment.iframe_vote_releationship.clear()
        LogUtils.e("listHtmlData:", "html:$html")
        // Jsoup.parse always builds html/head/body elements, so a head element exists even when
        // the input is a bare fragment and the append below still has a target.
        val document = Jsoup.parse(html)
        val headerTag = document.getElementsByTag("head")
        if (headerTag != null && headerTag.size > 0) {
            // Both script tags go to the end of head, after whatever the server already put there,
            // and load in the order webnews then webiframe from the app's asset folder.
            headerTag[0].append("\n<script src=\"file:///android_asset/web/webnews.txt\"/>")
            headerTag[0].append("\n<script src=\"file:///android_asset/web/webiframe.txt\"/>")
        }
        val imgTag = document.getElementsByTag("img")
        // Clearing before the loop keeps each image's android_imgindex equal to its position in
        // webImages: the n-th accepted image gets "n" and is stored at webImages[n].
        webImages.clear()
        for (index in 0 until imgTag.size) {
            val imgElement = imgTag[index]
            val imgUrl = imgElement.attr("src")
            if (imgTag.isEmpty()) {
                break
            }
            // A src containing "tag=1" ends the loop, not just this iteration. With five images
            // where the third is tagged, only the first two get indices 0 and 1 and handlers; the
            // rest stay untouched.
            if (imgUrl.contains("tag=1")) {
                break
            }
            // hasATag becomes true when the img's parent, grandparent or great-grandparent is an
            // <a>. For example, <a><p><span><img> matches at the third level, while anything
            // nested deeper counts as not linked.
            var isATag = (imgElement.parentNode() as Element).tagName() == "a"
            if (!isATag && imgElement.parentNode().parentNode() != null) {
                isATag = (imgElement.parentNode().parentNode() as Element).tagName() == "a"
                if (!isATag && imgElement.parentNode().parentNode().parentNode() != null) {
                    isATag = (imgElement.parentNode().parentNode().parentNode() as Element).tagName() == "a"
                }
            }
            // Each item records the article title as info and the raw src, so the list mirrors the
            // indexed images in document order.
            val jsImage = JSImgItem()
            jsImage.info = article.title
            jsImage.src = imgUrl
            jsImage.hasATag = isATag
            // The index is read before the add, so numbering starts at 0.
            imgElement.attr("android_imgindex", webImages.size.toString())
            webImages.add(jsImage)
            imgElement.attr("onclick", "webImgClick(this);")
            imgElement.attr("onload", "resizeNativeControl(this)")
            // The second call reads back the value just set, so onload ends up as
            // "resizeNativeControl(this);getAppvideoLoc()"; the HeBei variant stops at the first
            // part.
            imgElement.attr("onload", imgElement.attr("onload") + ";getAppvideoLoc()")
            imgElement.attr("onerror", "resizeNativeControl(this)")
        }
        // Native video and audio elements are removed from the DOM before the insert handler
        // parses the document, so the handler sees the document without them.
        val videoTag = document.getElementsByTag("video")
        if (videoTag != null && videoTag.size > 0) {
            videoTag.remove()
        }
        val audioTag = document.getElementsByTag("audio")
        if (audioTag != null && audioTag.size > 0) {
            audioTag.remove()
        }
        // When webViewInsertHandle is null the video/audio node parsing is skipped entirely and
        // the rest of the rewrite still runs.
        webViewInsertHandle?.apply {
            parseHTMLVideoNode(document)
            parseHTMLAudioNode(document)
        }
        val iframeTag = document.getElementsByTag("iframe")
        var refreDomain: String? = null
        // Only iframes carrying both a morefun and a src attribute are changed; every other iframe
        // passes through as the server sent it.
        for (iframe in iframeTag) {
            if (iframe.hasAttr("morefun") && iframe.hasAttr("src")) {
                // These attributes remove scrollbars and borders and resize the native control
                // whenever the iframe loads or resizes.
                iframe.attr("scrolling", "no")
                iframe.attr("frameborder", "no")
                iframe.attr("border", "0")
                iframe.attr("onload", "resizeNativeControl(this)")
                iframe.attr("onresize", "resizeNativeControl(this)")
                val iframeUrl = iframe.attr("src")
                val idValue = iframe.attr("id")
                // URLUtil.isNetworkUrl accepts only http and https URLs, so other schemes are
                // never searched for an act_id.
                if (URLUtil.isNetworkUrl(iframeUrl)) {
                    val uri = WebViewUtils.getUrlParms(iframeUrl)
                    if (uri.containsKey("act_id") && !TextUtils.isEmpty(uri["act_id"])) {
                        val actId = uri["act_id"]
                        // Example: an iframe with id "v1" whose query has act_id=42 stores 42 ->
                        // "v1". A later iframe with the same act_id overwrites the earlier id, and
                        // an iframe without an id stores an empty string.
                        ImageTextDetailFragment.iframe_vote_releationship[actId] = idValue
                    }
                }
                iframe.attr("src", iframeUrl)
            }
        }
        val scriptElements = document.getElementsByTag("script")
        if (scriptElements != null && scriptElements.size > 0 && !TextUtils.isEmpty(refreDomain)) {
            val script = "document.domain = '$refreDomain';\r\n"
            scriptElements[0].append(script)
        }
        // Serialises the whole modified document, head scripts included, into the string that is
        // rendered.
        var show = document.toString()
        // The font step runs only when the use_custom_font string resource is exactly "1"; any
        // other value renders with the placeholder token still present.
        if ("1" == resources.getString(R.string.use_custom_font)) {
            // A non-positive id means no raw font resource was resolved, and the font step is
            // skipped.
            val fontFileId = Utility.getResId(activity, "font", "raw")
            if (fontFileId > 0) {
                try {
                    // 拷贝字体文件到本地
                    val fontPath = FileUtil.CACHE + requireContext().packageManager.getPackageInfo(
                        requireContext().packageName,
                        0
                    ).versionName + "font.ttf"
                    // The cache file name includes versionName, so each app version copies the raw
                    // font once and reuses the file afterwards; an upgrade writes a new file.
                    if (!FileUtil.isFileEnable(fontPath)) {
                        AssetsManager.copyRawFile2SDCard(activity, fontFileId, fontPath)
                    }
                    show = show.replace(Regex("APPFACTORY_CLIENT_LOCAL_FONT_SRC"), "file://$fontPath")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // showOnMain updates views, so it is called on the main dispatcher after the background
        // rewrite finishes.
        withContext(Dispatchers.Main) {
            showOnMain(show)
        }
    }
}

/**
 * Adds the related-content module only for normal articles (neither fromShanShiPin nor isFromeVod)
 * that have at least one component; otherwise nothing is inflated.
 */
fun ImageTextDetailFragment2.addComponent() {
    // 增加相关内容模块
    if (!fromShanShiPin && !isFromeVod) {
        val components = mArticleItemReciver.components
        if (components != null && components.size > 0) {
            // showSwitch is copied onto the article before it is handed to the component builder.
            article.showSwitch = mShowSwitch
            // The stub must be inflated before relateLayout can be found, and a ViewStub can only
            // be inflated once, so this function is meant to run once per view.
            mRootView.findViewById<ViewStub>(R.id.vsRelate).inflate()
            NewsDetailComponentUtils.addComponentList(
                mRootView.findViewById<ViewGroup>(R.id.relateLayout),
                mArticleItemReciver.components,
                article,
                activity,
                childFragmentManager,
                1,
                this
            )
        }
    }
}

/**
 * 赠币
 */
fun ImageTextDetailFragment2.initReward() {
    // The reward section exists only for articles whose payType is exactly "2"; for any other
    // value the stub stays uninflated and the reward fields are never assigned.
    if ("2" == article.payType) {
        // 若为文章内容为2类型则显示赠币
        mRootView.findViewById<ViewStub>(R.id.vsReward)
            .inflate()
        rewardView = mRootView.findViewById(R.id.giveMoney)
        giveMoneyPeople = mRootView.findViewById(R.id.giveMoneyPeople)
        tvRewardTitle = mRootView.findViewById(R.id.giveMoneyTitle)
        tvRewardTitle.includeFontPadding = false
        // Taps on the reward view go to the fragment's own click handler.
        rewardView.setOnClickListener(this)
        givenMoneyPeopleListAdapter = GivenMoneyPeopleListAdapter(activity!!)
        giveMoneyPeople.setLayoutManager(
            ViewUtils.generateRecyclerGridLayoutManager(
                activity,
                true,
                5
            )
        )
        giveMoneyPeople.setAdapter(givenMoneyPeopleListAdapter)
        // Loads the current list of givers as soon as the section is built.
        refreshGivenMoneyHead()
    }
}

/**
 * 刷新赠币数据
 */
fun ImageTextDetailFragment2.refreshGivenMoneyHead() {
    // Fetches givers for the article's cps_id, converts the response with the fastJson transform
    // into GivenMoneyResult and applies RxUtils' scheduler transform. Both callbacks check
    // isDetached, isDispose and isRemoving so a late response does not touch views of a fragment
    // that is gone.
    DataInvokeUtil.getZiMeiTiApi()
        .getGivenMoneyPeople(0, article.cps_id)
        .compose(TransUtils.fastJSonTransform(GivenMoneyResult::class.java))
        .compose(RxUtils.schedulersTransformer<GivenMoneyResult>())
        .subscribe({ result: GivenMoneyResult ->
            if (!isDetached && !isDispose && !isRemoving) {
                Log.w("111", "" + result)
                // When state is false or meta is null or empty, the list and title are left as
                // they were.
                if (result.state) {
                    result.data?.meta?.let {
                        if (it.isNotEmpty()) {
                            giveMoneyPeople.visibility = View.VISIBLE
                            tvRewardTitle.visibility = View.VISIBLE
                            // The count is the number of entries in meta; with 3 entries the title
                            // reads "当前已有 3 人打赏文章", the number in red between grey dashes.
                            val titleHtml = String.format(
                                "<font color=\"#999999\">-</font> 当前已有 <font color=\"#FF0000\">%s</font> 人打赏文章<font color=\"#999999\"> -</font>",
                                it.size
                            )
                            tvRewardTitle.text = Html.fromHtml(titleHtml)
                            // The adapter's data is replaced wholesale rather than merged, so
                            // calling this again after a new reward shows the fresh list without
                            // duplicates.
                            givenMoneyPeopleListAdapter.data.clear()
                            givenMoneyPeopleListAdapter.data.addAll(it)
                            givenMoneyPeopleListAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }) { throwable: Throwable ->
            if (!isDetached && !isDispose && !isRemoving) {
                Log.w("111", "" + throwable.message)
            }
        }
}

/**
 * 关键词数据
 */
fun ImageTextDetailFragment2.setKeyWord() {
    // Keywords are shown only when the server enables them and the article has a non-empty keyword
    // list.
    if (serverInfo.content_show_keyword == 1) {
        if (article.keyword != null && article.keyword.size > 0) {
            val vsKeyword = mRootView.findViewById<ViewStub>(R.id.vsKeyWord)
            vsKeyword.inflate()
            val keywordContainer: WrapLinearLayout = mRootView.findViewById(R.id.keyContainer)
            for (keyword in article.keyword) {
                // Blank keywords are skipped, so a list of only blank strings leaves the container
                // with no children.
                if (!TextUtils.isEmpty(keyword)) {
                    // Inflating with a null parent means layout params declared on the item's root
                    // are not applied.
                    val itemView = LayoutInflater.from(activity)
                        .inflate(R.layout.keyword_item, null)
                    val keywordView: TextView = itemView.findViewById(R.id.ktv)
                    keywordView.text = keyword
                    keywordContainer.addView(keywordView)
                }
            }
            // Hides the container when every keyword was blank, so an empty bordered row does not
            // appear.
            if (keywordContainer.childCount > 0) {
                keywordContainer.visibility = View.VISIBLE
            } else {
                keywordContainer.visibility = View.GONE
            }
        }
    }
}

/**
 * 标题，来源，作者，时间等部分数据
 */
fun ImageTextDetailFragment2.setNewsTitle() {
    // Only the value "2" centres the title; any other or missing value aligns it to the start.
    val titleAlign = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.title_align == "2"
    tvNewsTitle.setText(article.title)
    if (titleAlign)
        tvNewsTitle.gravity = Gravity.CENTER
    else
        tvNewsTitle.gravity = Gravity.START
    val bSourceTimeAlign =
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.source_time_align == "2"
    // With source_time_align "2" the info row is centred; the cast assumes normalInfoLayout sits
    // in a LinearLayout.
    if (bSourceTimeAlign) {
        with(mRootView.findViewById(R.id.normalInfoLayout) as View) {
            val normalInfoParam = this.layoutParams as (LinearLayout.LayoutParams)
            normalInfoParam.gravity = Gravity.CENTER_HORIZONTAL
            this.requestLayout()
        }
    }
    // 浏览量
    initNormalReadView()
    // The article's hitCount is shown only if no read-count response has arrived yet, so a value
    // set from that response is not overwritten.
    if (!readResponsed) {
        setNormalReadNumber(article.hitCount)
    }
    // Crawled (spider) articles use the spider view, hide source and author, and show the date in
    // grey and not bold regardless of server styling.
    if (article.spider != null) {
        // 爬虫
        mRootView.findViewById<ViewStub>(R.id.vsSpiderView).inflate()
        val spiderView: BaseSpiderView = mRootView.findViewById(R.id.spiderView)
        spiderView.call = this
        spiderView.setDate(article)
        // 以下隐藏
        tvSource.visibility = View.GONE
        tvAuthor.visibility = View.GONE
        showView(
            serverInfo.content_show_publish_date == 1,
            article.publishdate_format, false, "#FF999999", tvPublishDate
        )
    } else {
        val showInfo = serverInfo.content_show_source == 1
        var referName = article.referName
        // An empty referName falls back to the app's name, so a source line is still available
        // when source display is on.
        if (referName.isEmpty()) {
            referName = this.requireContext().resources.getString(R.string.app_name)
        }
        val sourceBold = serverInfo.show_source_bold == 1
        val sourceColor = serverInfo.show_source_color
        //来源
        showView(showInfo, referName, sourceBold, sourceColor, tvSource)

        //作者
        showView(serverInfo.show_author == 1,
            article.author, serverInfo.show_author_bold == 1, serverInfo.show_author_color, tvAuthor)
        //时间
        showView(
            serverInfo.content_show_publish_date == 1,
            article.publishdate_format, serverInfo.show_publish_date_bold == 1,
            serverInfo.show_publish_date_color,
            tvPublishDate
        )
        // When source is hidden but author is shown, the date is constrained below the author so
        // it does not hang under a gone view.
        if (!showInfo && serverInfo.show_author == 1) {
            val rel = tvPublishDate.layoutParams as (ConstraintLayout.LayoutParams)
            rel.topToBottom = R.id.authorName //时间显示在作者下方
            tvPublishDate.requestLayout()
        }
        // With the date hidden, the read count is attached after the author if shown, otherwise
        // after the source; if neither is shown its constraints are left unchanged.
        if (serverInfo.content_show_publish_date != 1) {
            val mReadNumberParam = tvReadNumber.layoutParams as (ConstraintLayout.LayoutParams)
            if (serverInfo.show_author == 1) {
                mReadNumberParam.startToEnd = R.id.authorName
                mReadNumberParam.topToTop = R.id.authorName
            } else if (showInfo) {
                mReadNumberParam.startToEnd = R.id.mNewsSource
                mReadNumberParam.topToTop = R.id.mNewsSource
            }
        }
    }
}

/**
 * Simplified header: start-aligned title, trimmed publish time and a prefixed source, with none of
 * the serverInfo switches.
 */
fun ImageTextDetailFragment2.setNewsTitlev2() {
    Log.e("devtest看看2", article.toString())
    tvNewsTitle.text = article.title
    tvNewsTitle.gravity = Gravity.START
    try {
        // Drops the last three characters, so a time ending "12:30:45" shows as "12:30". A string
        // shorter than three characters, or any other exception, falls back to publishdate_format.
        tvPublishDate2.text = article.publishdate.substring(
            0,
            article.publishdate.length - 3
        )
    } catch (e: Exception) {
        tvPublishDate2.text = article.publishdate_format
        e.printStackTrace()
    }
    var referName = article.referName
    if (TextUtils.isEmpty(referName)) {
        referName = this.resources.getString(R.string.app_name)
    }
    // The source always shows, prefixed with "来源：", using the app name when referName is empty.
    tvSource2.text = "来源：$referName"
}

/**
 * 阅读量
 */
fun ImageTextDetailFragment2.initNormalReadView() {
    // The read count is visible only when both the article flag and the server flag are 1;
    // otherwise it is gone.
    if (article.showreadingcountflag == 1 && serverInfo.content_show_hit_count == 1) {
        tvReadNumber.visibility = View.VISIBLE
        var readNumberBold = serverInfo.show_hit_count_bold == 1
        // Spider articles always use grey, non-bold text regardless of server styling.
        if (article.spider != null) {
            readNumberBold = false
        }
        val readColor = if (article.spider != null) {
            "#FF999999"
        } else {
            serverInfo.show_hit_count_color
        }
        // Shows "0" until setNormalReadNumber supplies the real count.
        tvReadNumber.text = "0"
        if (!TextUtils.isEmpty(readColor)) {
            // An empty colour keeps the layout's colour; a non-empty string that Color.parseColor
            // cannot read throws.
            tvReadNumber.setTextColor(Color.parseColor(readColor))
        }
        if (readNumberBold) {
            tvReadNumber.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    } else {
        tvReadNumber.visibility = View.GONE
    }
}

/**
 * Spider articles read "浏览量 120" with the label first; others read "120浏览".
 */
fun ImageTextDetailFragment2.setNormalReadNumber(readNumber: Long) {
    val sNumber = if (article.spider != null) {
        "浏览量 " + readNumber
    } else {
        readNumber.toString() + "浏览"
    }
    tvReadNumber.text = sNumber
}

fun ImageTextDetailFragment2.setDisclaimer() {
    // The disclaimer needs the server flag, a non-null disclaimer and an article not opened from
    // micro live; an empty value also keeps it hidden.
    if (serverInfo.content_show_disclaimer == 1 && article.disclaimer != null && !fromMicroLive) {
        val disclaimerName = article.disclaimer.name
        val disclaimerValue = article.disclaimer.value
        if (!TextUtils.isEmpty(disclaimerValue)) {
            var disclaimer = disclaimerName
            if (TextUtils.isEmpty(disclaimerName)) {
                disclaimer = getString(R.string.disclaimer)
            }
            val disclaimerText = SpannableStringBuilder("$disclaimer:$disclaimerValue")
            // Only the label is bold: for a label "Notice" characters 0 to 5 are styled, and the
            // colon and value stay plain.
            disclaimerText.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                disclaimer.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val mDisclaimer: TextView = mRootView.findViewById(R.id.mDisclaimer)
            mDisclaimer.visibility = View.VISIBLE
            mDisclaimer.text = disclaimerText
        }
    }
}

fun ImageTextDetailFragment2.zerenbianji() {
    // When the flag is false the text is still built, and showView then hides the view.
    val showFlag = (serverInfo.content_show_responsible_editor == 1
            && !fromMicroLive
            && !TextUtils.isEmpty(article.zerenbianji))
    val responsibleEditor = getString(R.string.dutyEdit) + article.zerenbianji
    val responsibleEditorBold = serverInfo.show_responsible_editor_bold == 1
    showView(
        showFlag,
        responsibleEditor,
        responsibleEditorBold,
        serverInfo.show_responsible_editor_color,
        mRootView.findViewById<TextView>(R.id.mDuty)
    )
}

/**
 * The weather view is created only when show_weather is 1, and the WeatherSetter is created once
 * and kept in the fragment field.
 */
fun ImageTextDetailFragment2.initWeatherView() {
    if (serverInfo.show_weather == 1) {
        mRootView.findViewById<ViewStub>(R.id.vsWeatherView).inflate()
        if (weatherSetter == null) {
            val weatherView: View = mRootView.findViewById(R.id.weatherView)
            weatherSetter = WeatherSetter(weatherView)
        }
    }
}

/**
 * Shared display rule: the view is gone when show is false or text is empty. An empty colour keeps
 * the current colour, and bold is only ever switched on, never reset to normal.
 */
private fun showView(
    show: Boolean,
    text: String,
    bold: Boolean,
    color: String,
    textView: TextView
) {
    if (show && !TextUtils.isEmpty(text)) {
        textView.visibility = View.VISIBLE
        textView.text = text
        if (!TextUtils.isEmpty(color)) {
            textView.setTextColor(Color.parseColor(color))
        }
        if (bold) {
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    } else {
        textView.visibility = View.GONE
    }
}

/**
 * Inflates the pay stub, binds its four views and builds a NormalPayUtil. The Others callbacks
 * tell it which views to show before purchase and where to print prices, and the listener receives
 * unlocked content.
 */
fun ImageTextDetailActivity2.initPayView()/*收费文章查看更多数据*/ {
    findViewById<ViewStub>(R.id.vsPayView).inflate()
    tvPayTips = findViewById(R.id.tv_pay_tips)
    paySeeMoreLayout = findViewById(R.id.pay_see_more_layout)
    playHowMuch = findViewById(R.id.pay_how_much)
    tvVipPayHowMuch = findViewById(R.id.tv_vip_pay_how_much)
    normalPayUtil = NormalPayUtil(
        this, catalogItem,
        object : NormalPayUtil.Others() {
            override fun operation(): String {
                return this@initPayView.getString(R.string.pay_buy_article)
            }

            // Only the "see more" layout is returned as the pay view, so that is the single view
            // the pay helper manages before purchase.
            override fun payView(): List<View> {
                val tv = ArrayList<View>()
                tv.add(this@initPayView.paySeeMoreLayout)
                return tv
            }

            // Returning null means there are no extra views to reveal after payment.
            override fun paidView(): List<View>? {
                return null
            }

            override fun openView(): TextView {
                // Members get the VIP price view and others the regular price view; the choice is
                // made each time the method is called.
                return if (this@initPayView.isMember()) this@initPayView.tvVipPayHowMuch else this@initPayView.playHowMuch
            }

            override fun getVipPayView(): TextView {
                return this@initPayView.tvVipPayHowMuch
            }
        }, object : PaidContentListener() {
            // Purchase state is updated before the paid HTML is rendered, so the fragment already
            // knows the content is bought when it displays it.
            override fun onPaidContent(metas: PaidMetas) {
                this@initPayView.imageTextDetailFragment.updateBuyContent(metas)
                this@initPayView.imageTextDetailFragment.showHTMLData(metas.content)
            }
        },
        false,
        this
    )
}

/**
 * requireActivity throws if the fragment is detached; otherwise the host is returned only when it
 * is an ImageTextDetailActivity2, and null for any other host.
 */
fun ImageTextDetailFragment2.detailActivity(): ImageTextDetailActivity2? {
    val activity: Activity = requireActivity()
    return if (activity is ImageTextDetailActivity2) {
        activity
    } else null
}

/**
 * Same rewrite as ImageTextDetailFragment2.parseHtml with these differences: no logging, webImages
 * is not cleared, only the direct parent is checked for <a>, onload has no getAppvideoLoc, the
 * insert handler is called without a null check, and the result goes to showHeBeiContentOnMain.
 */
fun HeBeiMicroImageTextDetailFragment.parseHtml(html: String): Job {
    return CoroutineScope(Dispatchers.Default).launch {
        ImageTextDetailFragment.iframe_vote_releationship.clear()
        val document = Jsoup.parse(html)
        val headerTag = document.getElementsByTag("head")
        if (headerTag != null && headerTag.size > 0) {
            headerTag[0].append("\n<script src=\"file:///android_asset/web/webnews.txt\"/>")
            headerTag[0].append("\n<script src=\"file:///android_asset/web/webiframe.txt\"/>")
        }
        val imgTag = document.getElementsByTag("img")
        // Because webImages is not cleared here, indices continue from its current size; if it
        // already holds 3 items, the first image here gets android_imgindex 3.
        for (index in 0 until imgTag.size) {
            val imgElement = imgTag[index]
            val imgUrl = imgElement.attr("src")
            if (imgTag.isEmpty()) {
                break
            }
            // As in the other variant, a "tag=1" image stops indexing for itself and every later
            // image.
            if (imgUrl.contains("tag=1")) {
                break
            }
            val isATag =
                (imgElement.parentNode() as Element).tagName() == "a"
            val jsImage = JSImgItem()
            jsImage.info = this@parseHtml.article.getTitle()
            jsImage.src = imgUrl
            jsImage.hasATag = isATag
            imgElement.attr("android_imgindex", webImages.size.toString())
            webImages.add(jsImage)
            imgElement.attr("onclick", "webImgClick(this);")
            imgElement.attr("onload", "resizeNativeControl(this)")
            imgElement.attr("onerror", "resizeNativeControl(this)")
        }
        val videoTag = document.getElementsByTag("video")
        if (videoTag != null && videoTag.size > 0) {
            videoTag.remove()
        }
        val audioTag = document.getElementsByTag("audio")
        if (audioTag != null && audioTag.size > 0) {
            audioTag.remove()
        }
        // The handler receives the document after native video and audio tags have been removed.
        webViewInsertHandle.parseHTMLVideoNode(document)
        webViewInsertHandle.parseHTMLAudioNode(document)
        val iframeTag = document.getElementsByTag("iframe")
        var refreDomain: String? = null
        for (iframe in iframeTag) {
            if (iframe.hasAttr("morefun") && iframe.hasAttr("src")) {
                iframe.attr("scrolling", "no")
                iframe.attr("frameborder", "no")
                iframe.attr("border", "0")
                iframe.attr("onload", "resizeNativeControl(this)")
                iframe.attr("onresize", "resizeNativeControl(this)")
                val iframeUrl = iframe.attr("src")
                val idValue = iframe.attr("id")
                if (URLUtil.isNetworkUrl(iframeUrl)) {
                    val uri = WebViewUtils.getUrlParms(iframeUrl)
                    if (uri.containsKey("act_id") && !TextUtils.isEmpty(
                            uri["act_id"]
                        )
                    ) {
                        val actId = uri["act_id"]
                        // Writes to the same static map as the other fragment, cleared at the
                        // start of this parse.
                        ImageTextDetailFragment.iframe_vote_releationship[actId] = idValue
                    }
                }
                iframe.attr("src", iframeUrl)
            }
        }
        val scriptElements = document.getElementsByTag("script")
        if (scriptElements != null && scriptElements.size > 0 && !TextUtils.isEmpty(refreDomain)) {
            val script = "document.domain = '$refreDomain';\r\n"
            scriptElements[0].append(script)
        }
        var show = document.toString()
        if ("1" == resources.getString(R.string.use_custom_font)) {
            val fontFileId = Utility.getResId(activity, "font", "raw")
            if (fontFileId > 0) {
                try {
                    // 拷贝字体文件到本地
                    val fontPath = FileUtil.CACHE + requireContext().packageManager.getPackageInfo(
                        requireContext().packageName,
                        0
                    ).versionName + "font.ttf"
                    // The copy happens once per app version, because the file name includes
                    // versionName.
                    if (!FileUtil.isFileEnable(fontPath)) {
                        AssetsManager.copyRawFile2SDCard(
                            activity,
                            fontFileId,
                            fontPath
                        )
                    }
                    show = show.replace(
                        Regex("APPFACTORY_CLIENT_LOCAL_FONT_SRC"),
                        "file://$fontPath"
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Renders through the HeBei-specific entry point on the main thread.
        withContext(Dispatchers.Main) {
            showHeBeiContentOnMain(show)
        }


    }
}
