package com.gardavia.bean

/** The Q&A of a live (socket type 8): its page, whether it shows (status 1) and its icon. */
class Answer(var page_url: String? = null, var status: Int = 0, var socket_show_icon: String? = null)

/** A changed live detail (socket type 7). */
class HeBeiLiveDetail(var data: ListData? = null)

/** A changed page of the image-text live (socket type 6): the live's posts count now. */
class PageList(var aid: Long = 0, var total: Int = 0)
