package com.fenralia.app.assembly.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * WRITE_EXTERNAL_STORAGE is a runtime permission. This only checks whether it is granted; it never
 * asks for it.
 */
object PermissionKit {
    /** Whether the app may write to the device's storage, where it saves downloads. */
    fun hasExternalStoragePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
