package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.os.Parcel
import android.os.Parcelable

/**
 * Which videos the short-video player pages through: those of a catalog, of a user, in a state
 * ("2": published, which also shows the share, comment and like controls).
 */
class CatalogMod(
    val catalog_id: String?,
    val user_id: String?,
    val status: String?
) : Parcelable {
    /**
     * The fields are read in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(catalog_id)
        parcel.writeString(user_id)
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CatalogMod> {
        override fun createFromParcel(parcel: Parcel): CatalogMod = CatalogMod(parcel)

        override fun newArray(size: Int): Array<CatalogMod?> = arrayOfNulls(size)
    }
}
