/*
 * Shows a full-screen popup that downloads an update APK and hands it to the system installer.
 * After the popup is shown, startDownLoad runs the download: progress goes into the views found in
 * setView, success launches an install intent, and the popup is dismissed on both success and
 * failure.
 */
package com.fenralia.app.assembly.service

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.R
import java.io.File

class DownApkPopWind(context: Context) : QuickPopWindow(context) {
    var bar: ProgressBar? = null
    var progressTx: TextView? = null
    var totalTx: TextView? = null
    var http: HttpUtils = HttpUtils()


    override fun onResLayout(): Int {
        return R.layout.apk_update_layout
    }

    override fun setView() {
        // The empty listener makes the full-screen root consume taps, so taps on the overlay are
        // absorbed by it while downloading.
        mRootView.setOnClickListener {}
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setOutsideTouchable(false)
        setFocusable(false)
        setTouchable(true)
        bar = findViewById<ProgressBar>(R.id.progress)
        progressTx = findViewById(R.id.progressTx)
        totalTx = findViewById(R.id.totalTx)
    }

    fun startDownLoad(url: String) {
        // Any earlier update.apk at this fixed path is deleted first, so the download writes a
        // fresh file instead of reusing a leftover one.
        val sdPath = FileUtil.FILEAPK + "/update.apk"
        val file = File(sdPath)
        if (file.exists()) {
            file.delete()
        }
        http.download(url, sdPath, true, false, object : RequestCallBack<File?>() {
            override fun onSuccess(responseInfo: ResponseInfo<File?>) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // From Android 7.0 a plain file path URI cannot be shared with another app, so the
                // read grant lets the installer open the URI from getFileUrlSafety.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                intent.setDataAndType(
                    Utility.getFileUrlSafety(context, sdPath),
                    "application/vnd.android.package-archive"
                )
                context.startActivity(intent)
                // The popup closes only after the installer activity has been started.
                dismiss()
            }

            override fun onFailure(error: HttpException, msg: String?) {
                if (msg != null) Log.e("onFailure:", msg)
                dismiss()
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onLoading(total: Long, current: Long, isUploading: Boolean) {
                totalTx?.text = "100%"
                // Percent of bytes received, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25,
                // shown as "25%" and set as the bar progress.
                val i = (current * 1.0f / (total * 1.0f) * 100.0f).toInt()
                progressTx?.text = "$i%"
                bar?.progress = i
            }
        })
    }

    override fun shadowAlpha(): Float {
        return 0.6f
    }

}
