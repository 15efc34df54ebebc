package com.fenralia.app.newsmodule.fragment.ugc.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text shown in [COLLAPSED_LINES] lines until tapped, then in full; a second tap folds it again. */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var expanded = false

    init {
        // This runs before any tap, so the text starts folded.
        fold()
        // Setting a click listener makes the whole text a toggle.
        setOnClickListener {
            expanded = !expanded
            fold()
        }
    }

    private fun fold() {
        // Int.MAX_VALUE lifts the line limit.
        maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        ellipsize = if (expanded) null else TextUtils.TruncateAt.END
    }

    companion object {
        const val COLLAPSED_LINES = 2
    }
}
