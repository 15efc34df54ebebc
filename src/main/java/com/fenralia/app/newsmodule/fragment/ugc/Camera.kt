package com.fenralia.app.newsmodule.fragment.ugc

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast

/** Opens the device's camera for a photo (image true) or a video; its result comes back under requestCode. */
fun useCamera(activity: Activity, requestCode: Int, image: Boolean) {
    val intent = Intent(if (image) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE)
    // Without this check, startActivityForResult throws ActivityNotFoundException when no app can
    // take the photo or video.
    if (intent.resolveActivity(activity.packageManager) == null) {
        Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show()
        return
    }
    activity.startActivityForResult(intent, requestCode)
}
