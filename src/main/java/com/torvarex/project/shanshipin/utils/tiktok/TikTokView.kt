package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The background of a short-video page: holds the page's blurred poster (`iv_bg`). */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
