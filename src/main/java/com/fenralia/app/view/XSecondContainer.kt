package com.fenralia.app.view

import android.content.Context
import android.util.AttributeSet
import net.lucode.hackware.magicindicator.MagicIndicator

/** The tab row of a second-level page. */
class XSecondContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MagicIndicator(context, attrs)
