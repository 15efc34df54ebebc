/*
 * Lets a logged-in user write and publish a post with an optional topic and up to MAX pictures.
 * onCreate wires a three-column picture grid, opens the photo picker from the add button, and
 * loads recent topics as tappable chips. Pictures arrive in onActivityResult: a picker result
 * replaces the list, and a camera photo is appended. publish validates on the main thread, then on
 * a worker thread uploads each picture through upload, posts the JSON, and returns to the main
 * thread to finish or show an error. The publishing flag stops a second publish while one is
 * running.
 */
package com.fenralia.app.quanzi

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.PhotoSelectKit2
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileInputStream

/** Publishes a post: its text, a topic, and up to 9 pictures picked or taken with PhotoSelectKit2. Needs login. */
class FaBuDongTaiActivity : AppCompatActivity() {
    /**
     * The adapter's data is the only picture list: showCount, the picker's preselection and the
     * upload all read it.
     */
    private val pictures = Adapter()
    private val topics = mutableListOf<HuaTiBean>()
    /**
     * The chosen chip, or null; chips compare it with ==, and HuaTiBean has no equals of its own,
     * so only the same object from topics matches.
     */
    private var topic: HuaTiBean? = null
    /**
     * Set and cleared only on the main thread: before the worker starts, and inside its
     * runOnUiThread block.
     */
    private var publishing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fabu_dongtai)
        findViewById<View>(R.id.backView).setOnClickListener { finish() }
        findViewById<View>(R.id.publishView).setOnClickListener { publish() }
        val grid = findViewById<RecyclerView>(R.id.recyclerView)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = pictures
        findViewById<View>(R.id.addImage).setOnClickListener {
            val kit = PhotoSelectKit2(this, PictureMimeType.ofImage())
            kit.max = MAX
            // Passing the current pictures lets the picker show them as already chosen, since its
            // result replaces the whole list.
            kit.selected = pictures.data.toList()
            kit.bottomSheetDialog.show()
        }
        showCount()
        loadTopics()
    }

    private fun loadTopics() {
        // Asks for the first page of 20 topics, newest addTime first.
        val json = JSONObject().put("orderField", "addTime").put("orderDirection", "desc")
            .put("pageNumber", 1).put("pageSize", 20).put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        SpiderCmsApi.getSpiderCmsApi(this).getHuaTiList(jsonBody(json), getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(call: Call<BaseDataListBean<HuaTiBean>>, response: Response<BaseDataListBean<HuaTiBean>>) {
                    // The answer can arrive after the user has left; the views are then no longer
                    // updated.
                    if (isFinishing) return
                    // A null body, data or page leaves topics as it was; the chips are redrawn
                    // either way.
                    response.body()?.data?.pageRecords?.let { topics.addAll(it) }
                    showTopics()
                }

                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {}
            })
    }

    /** A chip per topic; tapping one chooses it, tapping it again unchooses it. */
    private fun showTopics() {
        val row = findViewById<LinearLayout>(R.id.topicLayout)
        // All chips are rebuilt on each change, so exactly the chosen one is highlighted.
        row.removeAllViews()
        topics.forEach { item ->
            val chip = TextView(this)
            chip.text = "#${item.name}#"
            chip.setPadding(24, 12, 24, 12)
            chip.setTextColor(if (item == topic) Color.WHITE else Color.parseColor("#FF8714"))
            chip.setBackgroundColor(if (item == topic) Color.parseColor("#FF8714") else Color.TRANSPARENT)
            chip.setOnClickListener {
                // Tapping the chosen chip clears the choice; tapping another replaces it.
                topic = if (topic == item) null else item
                showTopics()
            }
            row.addView(chip)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The picker's list replaces the current one, cut to MAX: picking 11 keeps the first
            // 9.
            pictures.setNewData(PictureSelector.obtainMultipleResult(data).take(MAX).toMutableList())
            showCount()
        } else if (requestCode == 123023 && resultCode == RESULT_OK && pictures.data.size < MAX) {
            // The camera, asked for no output file, answers its photo as a small bitmap.
            val photo = data?.extras?.get("data") as? Bitmap ?: return
            // A timestamped name in the cache dir gives each photo its own file.
            val file = File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Only path is set here; the grid and upload fall back to it when realPath is null.
            // The else-if condition only lets this run below MAX pictures.
            pictures.addData(LocalMedia().apply { path = file.path; mimeType = "image/jpeg" })
            showCount()
        }
    }

    private fun showCount() {
        // For example, three pictures read "添加图片 (3/9)".
        findViewById<TextView>(R.id.addImage).text = "添加图片 (${pictures.data.size}/$MAX)"
    }

    private fun publish() {
        if (!UserInfo.isLogin(this)) {
            LoginUtils.invokeLogin(this)
            return
        }
        val content = findViewById<EditText>(R.id.contentEt).text.toString().trim()
        // Text alone or pictures alone is enough; only when both are empty is the post refused.
        if (content.isEmpty() && pictures.data.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
            return
        }
        // Checked after validation, so a refused post never leaves the flag set.
        if (publishing) return
        publishing = true
        val user = UserInfo.getUserInfo(this)
        // Everything the worker needs is read here on the main thread, so it works on a fixed copy
        // of the pictures, topic, user and tenant.
        val files = pictures.data.toList()
        val topic = topic
        val tenant = getString(R.string.tenantid)
        Thread {
            val result = try {
                val api = SpiderCmsApi.getSpiderCmsApi(this)
                val images = JSONArray()
                // Uploads run one after another in grid order, so images holds the server paths in
                // that order; one failed upload aborts the whole post.
                files.forEach { media -> images.put(upload(this, media)) }
                val json = JSONObject().put("userId", user.userid).put("userName", user.nickname)
                    .put("cmsAppId", DataInvokeUtil.Cms_App_Id).put("content", content).put("images", images)
                if (topic != null) json.put("topicId", topic.id)
                // execute blocks this worker thread; an HTTP error gives a null body, which counts
                // as failure below.
                api.publish(jsonBody(json), tenant).execute().body()
            } catch (e: Exception) {
                null
            }
            runOnUiThread {
                publishing = false
                // Only state true counts as published; otherwise the server's message is shown, or
                // "发布失败" when there is none.
                if (result?.isState == true) {
                    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this, result?.message ?: "发布失败", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * JSON body used by both the topic list request and the publish request.
     */
    private fun jsonBody(json: JSONObject) =
        RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString())

    private class Adapter : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_dongtai_image) {
        override fun convert(helper: BaseViewHolder, item: LocalMedia) {
            // Prefers realPath and falls back to path, which is the only field set for camera
            // photos.
            load(helper.getView<ImageView>(R.id.logoIv), item.realPath ?: item.path)
        }
    }

    companion object {
        const val MAX = 9

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FaBuDongTaiActivity::class.java))
        }

        /** Stores a picked picture on the server (off the main thread) and answers its path there. */
        @JvmStatic
        fun upload(context: Context, media: LocalMedia): String {
            // content: URIs are read through the content resolver; any other path is opened as a
            // file.
            val path = media.realPath ?: media.path
            val bytes = (if (path.startsWith("content:")) context.contentResolver.openInputStream(Uri.parse(path))
            else FileInputStream(path))!!.use { it.readBytes() }
            // An unset mime type is sent as image/jpeg.
            val body = RequestBody.create(MediaType.parse(media.mimeType ?: "image/jpeg"), bytes)
            // Blocks until the server answers, so it must run off the main thread; a null body
            // throws, and publish catches that. The file name is the path's last segment.
            return SpiderCmsApi.getSpiderCmsApi(context).upload(File(path).name, body, context.getString(R.string.tenantid))
                .execute().body()!!.data
        }
    }
}
