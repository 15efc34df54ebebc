package com.fenralia.app.reslib.config

/** Which buttons a detail screen shows ("good_button", "comment_button", ...). */
class NewsDetailStyleConfig(var linkedHashSet: Set<String>? = null)
