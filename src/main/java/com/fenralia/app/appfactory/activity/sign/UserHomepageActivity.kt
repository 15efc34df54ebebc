package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.user.model.UserInfo

/** The user's home page: the header image ("title_image_url"), the user's avatar and name. */
class UserHomepageActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.activity_user_homepage

    override fun onCreate(savedInstanceState: Bundle?) {
        title = "个人主页"
        super.onCreate(savedInstanceState)
        val user = UserInfo.getUserInfo(this)
        findViewById<ImageView>(R.id.homepage_header).load(intent.getStringExtra("title_image_url"))
        findViewById<ImageView>(R.id.homepage_avatar).load(user.avatar)
        findViewById<TextView>(R.id.homepage_name).text = user.nickname
    }
}
