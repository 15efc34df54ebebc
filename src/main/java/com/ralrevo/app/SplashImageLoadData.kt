/*
 * Carries the splash content from SplashActivity to SplashFragment as a Parcelable. The parcel
 * constructor reads the four fields in the same order writeToParcel writes them: type, url,
 * audioUrl, jumpUrl. Changing one order without the other would shift the values between fields.
 */
package com.ralrevo.app

import android.os.Parcel
import android.os.Parcelable

/** What the splash screen shows: type 1 an image, type 2 an image with looping audio and a jump URL. */
class SplashImageLoadData() : Parcelable {
    var type: Int = 0
    var url: String? = null
    var audioUrl: String? = null
    var jumpUrl: String? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        url = parcel.readString()
        audioUrl = parcel.readString()
        jumpUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(url)
        parcel.writeString(audioUrl)
        parcel.writeString(jumpUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * CREATOR lets Android rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SplashImageLoadData> {
        override fun createFromParcel(parcel: Parcel) = SplashImageLoadData(parcel)
        override fun newArray(size: Int): Array<SplashImageLoadData?> = arrayOfNulls(size)
    }
}
