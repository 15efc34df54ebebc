package com.gardavia

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A host's post to the image-text live (extras "CATALOG_ID", "ARTICLE_ID"). */
class MicroLivePublishImgTextActivity : AppCompatActivity() {
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.micro_live_publish)
        val aid = intent.getStringExtra("ARTICLE_ID") ?: ""
        findViewById<TextView>(R.id.publish_send).setOnClickListener {
            val content = findViewById<EditText>(R.id.publish_content).text.toString().trim()
            if (content.isEmpty()) return@setOnClickListener
            request = liveApi.publishPost(aid, UserInfo.getUserInfo(this).userid, content, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    Toast.makeText(this, json.optString("message", "发布成功"), Toast.LENGTH_SHORT).show()
                    if (json.optBoolean("state")) finish()
                }, { Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show() })
        }
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
