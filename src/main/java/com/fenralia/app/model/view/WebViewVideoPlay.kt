package com.fenralia.app.model.view

/** Posted on LiveEventBus "WebViewVideoPlay" when a web page starts a native video. */
class WebViewVideoPlay(var videoPlayer: Any? = null)
