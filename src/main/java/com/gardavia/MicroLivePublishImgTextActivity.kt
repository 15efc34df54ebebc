/*
 * Lets a user write a post for an image-text live, optionally with one picture, and sends it.
 * Tapping the image opens the PhotoSelectKit sheet, and the picked picture comes back through
 * onActivityResult into picture. On send, the picture is uploaded on an io thread, and its
 * returned address (or an empty string) goes to publishPost with the ARTICLE_ID extra. The screen
 * closes when the server answers with state true.
 */
package com.gardavia

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.PhotoSelectKit
import com.fenralia.app.quanzi.FaBuDongTaiActivity
import com.fenralia.app.user.model.UserInfo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A host's post to the image-text live (extras "CATALOG_ID", "ARTICLE_ID"): its text and one picture picked with PhotoSelectKit. */
class MicroLivePublishImgTextActivity : AppCompatActivity() {
    private var request: Disposable? = null
    /**
     * Only the first picked item is kept, and a later pick replaces it.
     */
    private var picture: LocalMedia? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.micro_live_publish)
        // A missing extra becomes an empty aid, which is still sent to the server.
        val aid = intent.getStringExtra("ARTICLE_ID") ?: ""
        findViewById<ImageView>(R.id.publish_image).setOnClickListener {
            PhotoSelectKit.optBottomSheet(this, PictureMimeType.ofImage()).show()
        }
        findViewById<TextView>(R.id.publish_send).setOnClickListener {
            val content = findViewById<EditText>(R.id.publish_content).text.toString().trim()
            // Text that is empty after trimming is dropped without a request or a toast.
            if (content.isEmpty()) return@setOnClickListener
            val media = picture
            // The picture is stored on the server first; the post carries its address.
            val image = if (media == null) Observable.just("") else Observable.fromCallable { FaBuDongTaiActivity.upload(this, media) }
            // flatMap makes the post wait for the upload's address, and an exception thrown by the
            // upload reaches the error callback, which shows the failure toast.
            request = image.flatMap { liveApi.publishPost(aid, UserInfo.getUserInfo(this).userid, content, it) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    Toast.makeText(this, json.optString("message", "发布成功"), Toast.LENGTH_SHORT).show()
                    // The message toast shows either way, but only state true closes the screen,
                    // so a rejected post keeps its text for another try.
                    if (json.optBoolean("state")) finish()
                }, { Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show() })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK and data is taken; anything else, including a cancel,
        // leaves picture unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // An empty result list returns before the assignment, so the previous picture and its
            // preview stay.
            picture = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
            // The preview uses realPath and falls back to path when realPath is null.
            load(findViewById(R.id.publish_image), picture!!.realPath ?: picture!!.path)
        }
    }

    override fun onDestroy() {
        // Disposing stops an upload or post that is still running, so its callbacks never touch
        // this finished screen.
        request?.dispose()
        super.onDestroy()
    }
}
