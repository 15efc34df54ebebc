package com.fenralia.app.assembly.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide

/** A toast in the middle of the screen. */
fun toastCenter(context: Context, msg: String?) {
    val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
    // Centred instead of the toast's default bottom position.
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/** Shows the view as a toast in the middle of the screen. */
fun toastCenter(context: Context, view: android.view.View) {
    val toast = Toast(context)
    // A custom view needs the Toast constructor, because makeText builds its own text view.
    toast.view = view
    toast.duration = Toast.LENGTH_SHORT
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * Renamed for Java, where this would otherwise clash with toastCenter(Context, String) above.
 */
@JvmName("toastCenterOn")
fun Context.toastCenter(msg: String?) = toastCenter(this, msg)

fun Context.toast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/** Loads the URL into the image, showing the placeholder meanwhile and on failure. */
fun ImageView.load(url: String?, placeholder: Drawable) {
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}

/** A toast in the middle of the screen (the form taking the context as argument). */
fun toastCenterV2(context: Context, msg: String?) = toastCenter(context, msg)
/** Loads the URL into the image with the app's default picture meanwhile and on failure. */
fun load(iv: ImageView, url: String?) = iv.load(url)
