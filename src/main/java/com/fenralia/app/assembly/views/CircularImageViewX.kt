package com.fenralia.app.assembly.views

import android.content.Context
import android.util.AttributeSet
import de.hdodenhof.circleimageview.CircleImageView

/** A round image (avatars). */
class CircularImageViewX @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CircleImageView(context, attrs)
