/*
 * Keeps one OkHttp WebSocket to a live's socket address and turns each text frame into a typed
 * message. A frame's time goes to updateTime, and its type picks a class from TYPES. Gson turns
 * the frame's data object into that class before onSocketMessage gets it along with the type.
 * linkSocket closes any earlier socket first, and callbacks from a socket that is no longer
 * current are ignored. buildLinkSocket derives the address from the API base URL.
 */
package com.gardavia.socket

import android.content.Context
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.gardavia.bean.Answer
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.PageList
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import java.net.URI

/**
 * The live's socket: messages {"type": n, "time": server seconds, "data": {...}} become the socket
 * message classes and go to the listener with their type.
 */
class LiveWSS {
    interface OnSocketMessageListener {
        fun onSocketMessage(any: Any?, type: Int)

        /** The server's time in seconds. */
        fun updateTime(timeStamp: String)
    }

    private var listener: OnSocketMessageListener? = null
    private var socket: WebSocket? = null
    private val gson = Gson()

    fun setMessageListener(listener: OnSocketMessageListener) {
        this.listener = listener
    }

    fun linkSocket(path: String) {
        disLinkSocket()
        socket = client.newWebSocket(Request.Builder().url(path).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // Frames from a replaced or closed socket can still arrive, and comparing with the
                // current socket drops them. Listener calls run on OkHttp's reader thread, not the
                // main thread.
                if (webSocket != socket) return
                val json = JSONObject(text)
                val time = json.optString("time")
                // The time string is passed on unparsed, and only when the frame has one.
                if (time.isNotEmpty()) listener?.updateTime(time)
                val type = json.optInt("type")
                // A type that is unknown or missing (optInt gives 0) is dropped without telling
                // the listener.
                val kind = TYPES[type] ?: return
                // A frame without a data object parses "{}", so the listener gets an instance with
                // default field values instead of null.
                val data = gson.fromJson(json.optJSONObject("data")?.toString() ?: "{}", kind)
                listener?.onSocketMessage(data, type)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // Only the current socket is cleared, so isLinked becomes false after a failure;
                // nothing here reconnects.
                if (webSocket == socket) socket = null
            }
        })
    }

    fun disLinkSocket() {
        // 1000 is the WebSocket normal-closure code. Clearing the field afterwards makes later
        // frames from this socket fail the check in onMessage.
        socket?.close(1000, null)
        socket = null
    }

    /** Whether the socket is open. */
    fun isLinked(): Boolean = socket != null

    companion object {
        private val client = OkHttpClient()
        private val TYPES = mapOf(
            1 to MSG_CommentFlag::class.java, 2 to MSG_BulletScreenFlag::class.java, 3 to MSG_UserInfo::class.java,
            4 to MSG_RedPackage::class.java, 5 to MSG_Comment::class.java, 6 to PageList::class.java,
            7 to HeBeiLiveDetail::class.java, 8 to Answer::class.java
        )

        /** The socket address of a live for the signed-in user (or a guest): the port after the server's. */
        @JvmStatic
        fun buildLinkSocket(context: Context, articleId: String): String {
            val uid = if (UserInfo.isLogin(context)) UserInfo.getUserInfo(context).userid else ""
            val server = URI.create(DataInvokeUtil.BASE_URL)
            return "ws://" + server.host + ":" + (server.port + 1) + "/live/socket?aid=" + articleId + "&uid=" + uid
        }
    }
}
