package com.fenralia.app.newsmodule.utils

import android.os.Parcel
import android.os.Parcelable

object Parcelables {
    /** The object written (Parcelable.writeToParcel) into these bytes, or null for none. */
    @JvmStatic
    fun <T> toParcelable(bytes: ByteArray?, creator: Parcelable.Creator<T>): T? {
        if (bytes == null) return null
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // Rewinds to the start, or the creator would read from the end of the data.
            parcel.setDataPosition(0)
            creator.createFromParcel(parcel)
        } finally {
            // The parcel goes back to the pool even when the creator throws.
            parcel.recycle()
        }
    }
}
