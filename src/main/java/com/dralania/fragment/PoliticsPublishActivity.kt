/*
 * Collects an appeal from the form and posts it. submit first sends a signed-out user to login. It
 * then checks category, title and content in that order and toasts the first one missing; the area
 * may be empty. The submit button stays disabled while the post runs and is re-enabled on any
 * answer. An answer with state true closes the screen; otherwise the server's message, or 提交失败, is
 * shown.
 */
package com.dralania.fragment

import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The form to file an appeal: category, title, content and area, sent with the user's phone. */
class PoliticsPublishActivity : BaseBackActivity() {
    private var request: Disposable? = null

    override fun getLayoutResID(): Int = R.layout.activity_politics_publish

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我要问政"
        findViewById<TextView>(R.id.submitView).setOnClickListener { submit() }
    }

    /**
     * Maps the checked radio button to a category name; with nothing checked the id is -1, which
     * gives null, and submit refuses that.
     */
    private fun category(): String? = when (findViewById<RadioGroup>(R.id.categoryGroup).checkedRadioButtonId) {
        R.id.category1 -> "求助工单"
        R.id.category2 -> "意见建议工单"
        R.id.category3 -> "投诉工单"
        R.id.category4 -> "咨询工单"
        R.id.category5 -> "举报工单"
        else -> null
    }

    private fun submit() {
        if (!UserInfo.isLogin(this)) {
            LoginUtils.invokeLogin(this)
            return
        }
        val category = category()
        val title = findViewById<EditText>(R.id.titleEdit).text.toString().trim()
        val content = findViewById<EditText>(R.id.contentEdit).text.toString().trim()
        val area = findViewById<EditText>(R.id.areaEdit).text.toString().trim()
        // Only the first problem is reported, so a form with no category and no title toasts just
        // 请选择类别.
        val problem = when {
            category == null -> "请选择类别"
            title.isEmpty() -> "请填写标题"
            content.isEmpty() -> "请填写内容"
            else -> null
        }
        if (problem != null) {
            Toast.makeText(this, problem, Toast.LENGTH_SHORT).show()
            return
        }
        hideKeyBroad()
        val submitView = findViewById<TextView>(R.id.submitView)
        // Disabled until an answer arrives, so repeated taps cannot send the same appeal again
        // while request is pending.
        submitView.isEnabled = false
        // The phone comes from the stored user, not from the form; category is known to be
        // non-null here.
        val body = hashMapOf<String, Any?>(
            "Telephone" to UserInfo.getUserInfo(this).mobile,
            "Title" to title,
            "Content" to content,
            "BusinessClassify" to category,
            "QuestionArea" to area
        )
        request = DataInvokeUtil.ziMeiTiApi.polityPublish(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isFinish) return@subscribe
                // Re-enabled on a refusal too, so the appeal can be edited and sent again.
                submitView.isEnabled = true
                if (json.optBoolean("state")) {
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this, json.optString("message", "提交失败"), Toast.LENGTH_SHORT).show()
                }
            }, {
                if (isFinish) return@subscribe
                submitView.isEnabled = true
                Toast.makeText(this, "网络不给力，请重试", Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDestroy() {
        // Drops an answer still pending when the screen closes.
        request?.dispose()
        super.onDestroy()
    }
}
