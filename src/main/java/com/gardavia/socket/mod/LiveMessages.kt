package com.gardavia.socket.mod

/** Socket type 1: comments of the live are closed for everyone (1) or open. */
class MSG_CommentFlag(var commentFlag: Int = 0)

/** Socket type 2: danmaku on (1) or off. */
class MSG_BulletScreenFlag(var bulletscreenFlag: Int = 0)

/** Socket type 3: whether this user is muted (1). */
class MSG_UserInfo(var forbidden: Int = 0)

/** Socket type 5 and the comment list: a comment, or a tip row (isTip). prop2 "Y" marks a manager. */
class MSG_Comment(
    val content: String = "",
    val isTip: Boolean = false,
    val nickName: String? = null,
    val avatar: String? = null,
    val prop2: String? = null
) {
    /**
     * A null nickname prints as the text "null" here, followed by a full-width colon and the
     * content.
     */
    override fun toString(): String = "$nickName：$content"
}

/**
 * Socket type 4: a red packet. Times in seconds; status 2 running, 3 drawn; redpack_type 1 (after
 * rule.condition seconds of watching), 2 (at once), 3 (at start_time, shown advance_time before).
 */
class MSG_RedPackage(
    var id: String? = null,
    var end_time: Long = 0,
    var start_time: Long = 0,
    var advance_time: Long = 0,
    var status: Int = 0,
    var isRob: Int = 0,
    var redpack_type: Int = 0,
    var scene_code: String? = null,
    var moneyInfo: MoneyInfo? = null,
    var rule: Rule? = null
) {
    class MoneyInfo(var receive_money: Double? = null)
    /**
     * Seconds of watching before a type-1 packet can be grabbed.
     */
    class Rule(var condition: Long = 0)
}
