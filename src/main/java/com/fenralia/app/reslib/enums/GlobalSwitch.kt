package com.fenralia.app.reslib.enums

/** The app-wide display switches of list meta lines, as the server's configuration sets them. */
object GlobalSwitch {
    /**
     * Read on every access, so a config set later takes effect at once.
     */
    private val config get() = AppFactoryGlobalConfig.getAppServerConfigInfo(null)

    /**
     * Only exactly 1 shows the item; 0 or any other value hides it.
     */
    @JvmStatic
    val allowShowHitCount: Boolean get() = config.show_hit_count == 1

    @JvmStatic
    val allowShowInteractionCount: Boolean get() = config.show_interaction_count == 1

    @JvmStatic
    val allowShowPublishDate: Boolean get() = config.show_publish_date == 1

    @JvmStatic
    val allowShowSource: Boolean get() = config.show_source == 1

    @JvmStatic
    val allowShowComment: Boolean get() = config.is_comment == 1
}
