/*
 * Works like PhotoSelectKit, but as a class: the dialog is built once in init and exposed as
 * bottomSheetDialog for the caller to show. The gallery allows multiple selection, limited by max
 * and preselected with selected. Both are read only when the gallery opens, so they can be set at
 * any point after construction and before the user taps the photo option. The camera option uses
 * request code 123023. The gallery result uses 1 for images and 0 for any other type.
 */
package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.useCamera
import com.fenralia.app.view.GlideEngine

/**
 * type and showCamera are plain constructor parameters, not properties: only the listeners created
 * in init keep them.
 */
class PhotoSelectKit2(val context: Context, type: Int, showCamera: Boolean = true) {
    val bottomSheetDialog: BottomSheetDialog =
        BottomSheetDialog(context, R.style.MBottomSheetDialog)
    /**
     * Upper limit on the number of items that can be selected in the gallery. It defaults to 9 and
     * is read when openPhoto runs.
     */
    var max: Int = 9
    /**
     * Passed to the gallery as its preselected items, so an earlier choice can be shown again.
     */
    var selected: List<LocalMedia>? = null

    init {
        val view = View.inflate(this.context, R.layout.jscn_avatar_dialog_bottomsheet, null)
        bottomSheetDialog.setContentView(view)
        //设置一个dialogBehavior 监听向某个方向的拖动，在某个方向隐藏
        val mDialogBehavior = BottomSheetBehavior.from(view.parent as View)
        mDialogBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss()
                    // Resets the sheet to collapsed after a swipe-down hide, so showing the dialog
                    // again doesn't start from the hidden state.
                    mDialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        view.findViewById<View>(R.id.camera).setOnClickListener {
            // The cast to FragmentActivity fails for any other context. useCamera below is passed
            // the context cast to Activity.
            PermissionUtil.invokeCameraPermission(this.context as FragmentActivity, object : IPermissionsAgree {
                override fun onAgree() {
                    bottomSheetDialog.dismiss()
                    useCamera(this@PhotoSelectKit2.context as Activity, 123023, true)
                }

                // Refusing permission does nothing and leaves the sheet open. This applies to the
                // storage handler below as well.
                override fun onRefuse() {
                }

                override fun hasPermissions() {
                    bottomSheetDialog.dismiss()
                    useCamera(this@PhotoSelectKit2.context as Activity, 123023, true)
                }
            })
        }

        view.findViewById<View>(R.id.photo).setOnClickListener {
            PermissionUtil.invokeStoragePermission(this.context as FragmentActivity, object : IPermissionsAgree {
                override fun onAgree() {
                    bottomSheetDialog.dismiss()
                    openPhoto(this@PhotoSelectKit2.context, type, showCamera)
                }

                override fun onRefuse() {
                }

                override fun hasPermissions() {
                    bottomSheetDialog.dismiss()
                    openPhoto(this@PhotoSelectKit2.context, type, showCamera)
                }
            })
        }

    }

    /**
     * The request code depends on type. For example, PictureMimeType.ofImage() gives 1, and
     * ofVideo() or ofAll() gives 0, so the caller can tell image results from other results in
     * onActivityResult.
     */
    private fun openPhoto(context: Context, type: Int, showCamera: Boolean = true) {
        PictureSelector.create(context as Activity)
            .openGallery(type) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())
            .imageSpanCount(3)
            .enableCrop(false) // 是否裁剪 true or false
            .cropCompressQuality(70)
            .compress(true) // 是否压缩 true or false
            .maxSelectNum(max)
            .selectionData(selected)
            .minimumCompressSize(800) // 小于800kb的图片不压缩
            .isGif(false) // 是否显示gif图片
            .previewImage(false) // 是否可预览图片 true or false
            .isCamera(showCamera) // 是否显示拍照按钮 true or false
            .selectionMode(PictureConfig.MULTIPLE)
            .forResult(if (type == PictureMimeType.ofImage()) 1 else 0)


    }
}
