/*
 * Builds a bottom sheet with cancel, camera and photo options and returns it without showing it,
 * so the caller calls show(). The camera option asks for camera permission and then opens the
 * camera with request code 123023. The photo option asks for storage permission and then opens a
 * PictureSelector gallery for one item, with request code 1. Both handlers cast the context to
 * FragmentActivity, so a context of any other kind fails when an option is tapped.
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
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.useCamera
import com.fenralia.app.view.GlideEngine

object PhotoSelectKit {

    /**
     * type is passed straight to openGallery as the media kind, and showCamera controls whether
     * the gallery shows its own camera tile.
     */
    fun optBottomSheet(context: Context, type:Int,showCamera:Boolean=true): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(context, R.style.MBottomSheetDialog)
        val view = View.inflate(context, R.layout.jscn_avatar_dialog_bottomsheet, null)
        bottomSheetDialog.setContentView(view)
        //设置一个dialogBehavior 监听向某个方向的拖动，在某个方向隐藏
        val mDialogBehavior = BottomSheetBehavior.from(view.parent as View)
        mDialogBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, state: Int) {
                // After a swipe-down hide, the sheet is dismissed and reset to collapsed, so it
                // isn't left hidden when the dialog is shown again.
                if(state == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetDialog.dismiss()
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        //设置取消按钮
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        view.findViewById<View>(R.id.camera).setOnClickListener {
            PermissionUtil.invokeCameraPermission(context as FragmentActivity, object : IPermissionsAgree {
                // onAgree and hasPermissions do the same thing: dismiss, then open the camera.
                // onRefuse does nothing, so the sheet stays open.
                override fun onAgree() {

                    bottomSheetDialog.dismiss()
                    useCamera(context,123023,true)
                }

                override fun onRefuse() {
                }

                override fun hasPermissions() {
                    bottomSheetDialog.dismiss()
                    useCamera(context,123023,true)
                }
            })
        }

        view.findViewById<View>(R.id.photo).setOnClickListener {
            PermissionUtil.invokeStoragePermission(context as FragmentActivity, object : IPermissionsAgree {
                // As with the camera, both success callbacks dismiss the sheet before the gallery
                // opens. A refusal leaves the sheet showing.
                override fun onAgree() {
                    bottomSheetDialog.dismiss()
                    openPhoto(context, type,showCamera)
                }

                override fun onRefuse() {

                }

                override fun hasPermissions() {
                    bottomSheetDialog.dismiss()
                    openPhoto(context, type,showCamera)
                }
            })
        }
        return bottomSheetDialog
    }


    /**
     * Allows a single selection with compression and no crop. The result comes back to the
     * activity's onActivityResult with request code 1, so context must be an Activity.
     */
    private fun openPhoto(context: Context, type: Int,showCamera:Boolean=true) {
        PictureSelector.create(context as Activity)
            .openGallery(type) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())
            .imageSpanCount(3)
            .enableCrop(false) // 是否裁剪 true or false
            .cropCompressQuality(70)
            .compress(true) // 是否压缩 true or false
            .minimumCompressSize(800) // 小于800kb的图片不压缩
            .isGif(false) // 是否显示gif图片
            .previewImage(false) // 是否可预览图片 true or false
            .isCamera(showCamera) // 是否显示拍照按钮 true or false
            .selectionMode(PictureConfig.SINGLE)
            .forResult(1)


    }

}
