package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver

/** Fetches the playback address of a live replay for [callBack] (the radio detail's older path). */
class LiveMediaPlayBackInvoker(private val callBack: DataInvokeCallBack<BaseMessageReciver>)
