package com.dralania.model

import com.alibaba.fastjson.JSON
import org.json.JSONObject

/** An appeal (问政工单) as the backend lists it. */
class KXTData {
    var title: String? = null
    var addTime: String? = null
    var questionArea: String? = null
    /** Its handling state: 新事务, 处理中, 暂存, 逾期, 重办, 待接收, 退回, 分转岗退回, 待审核, 已归档, 待回访, 已回访. */
    var stateName: String? = null
    /** Its category: 求助工单, 意见建议工单, 投诉工单, 咨询工单, 举报工单. */
    var businessClassify: String? = null

    companion object {
        /** The appeals of a list answer {state, data: [appeal]}; a refused answer throws with its message. */
        @JvmStatic
        fun parseList(json: JSONObject): List<KXTData> {
            val array = json.optJSONArray("data")
            // A false state and a missing data array both throw, so subscribers get them in their
            // error path.
            if (!json.optBoolean("state") || array == null) throw IllegalStateException(json.optString("message"))
            // An empty array gives an empty list.
            return JSON.parseArray(array.toString(), KXTData::class.java)
        }
    }
}
