package com.fenralia.app.newsmodule.model

/** One numbered image of an article body (its index is the image's android_imgindex). */
class JSImgItem {
    var info: String? = null
    var src: String? = null
    var hasATag: Boolean = false
}
