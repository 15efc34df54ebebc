package com.fenralia.app.appfactory.view.aligningrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The radio page's station carousel (a RecyclerView; the page snaps its items to the middle). */
class AligningRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
