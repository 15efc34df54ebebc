// Stand-in for Anko (org.jetbrains.anko, retired and not served): the two view properties the app uses.
package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView

/** The image resource of the view (set only). */
var ImageView.imageResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setImageResource(value)

/** The text colour of the view (set only). */
var TextView.textColor: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setTextColor(value)
