/*
 * Shows the invite QR image and link passed in the intent, under share_title or 我的邀请码, and shares
 * the link as plain text through the system chooser.
 */
package com.fenralia.app.appfactory.activity.invite

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.activity.BaseBackActivity

/** The invite code: its QR image and link ("share_qrcode", "share_url", "share_title"), and sharing the link. */
class InviteActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.activity_invite

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("share_title") ?: "我的邀请码"
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("share_url")
        findViewById<ImageView>(R.id.invite_qrcode).load(intent.getStringExtra("share_qrcode"))
        findViewById<TextView>(R.id.invite_url).text = url
        findViewById<TextView>(R.id.invite_share).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title.toString()).putExtra(Intent.EXTRA_TEXT, url)
            startActivity(Intent.createChooser(send, "分享"))
        }
    }
}
