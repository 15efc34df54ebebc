/*
 * getBuilder starts a Builder with its first piece. Each append saves where the new piece begins
 * in start, and each setter then spans from start to the current end, so several setters after one
 * append all cover that piece.
 */
package com.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/** Builds styled text a piece at a time: each setter styles the piece appended last. */
object TextUtils {
    fun getBuilder(context: Context, text: CharSequence): Builder = Builder().append(text)

    class Builder {
        private val text = SpannableStringBuilder()
        private var start = 0

        fun append(piece: CharSequence): Builder {
            start = text.length
            text.append(piece)
            return this
        }

        fun setForegroundColor(color: Int): Builder = span(ForegroundColorSpan(color))

        fun setClickSpan(span: ClickableSpan): Builder = span(span)

        private fun span(what: Any): Builder {
            // EXCLUSIVE_EXCLUSIVE keeps later text out of the span: after "a" and then "bc", a
            // colour set now covers only 1..3.
            text.setSpan(what, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        fun create(): SpannableStringBuilder = text
    }
}
