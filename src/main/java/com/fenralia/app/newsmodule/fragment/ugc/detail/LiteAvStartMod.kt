/*
 * Holds the start state passed to the detail screen as a Parcelable: the article list, the
 * starting position, paging values, a video limit, an optional navigate id and an optional
 * catalog. The fields are written and read in the same fixed order, and that order must not change
 * on either side.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.os.Parcel
import android.os.Parcelable

import com.fenralia.app.model.news.ArticleItem

class LiteAvStartMod(
    val items: ArrayList<ArticleItem>,
    val position: Int,
    val pageIndex: Int,
    val pageSize: Int,
    val limitVideoCount: Int,
    val navigateId: String?,
    val catalog: CatalogMod?
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. The list is asserted non-null,
     * since writeTypedList was given a non-null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ArticleItem.CREATOR)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(
            CatalogMod::class.java.classLoader
        )
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
        parcel.writeInt(position)
        parcel.writeInt(pageIndex)
        parcel.writeInt(pageSize)
        parcel.writeInt(limitVideoCount)
        parcel.writeString(navigateId)
        // A null catalog is written as a null marker, and readParcelable then returns null.
        parcel.writeParcelable(catalog, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiteAvStartMod> {
        override fun createFromParcel(parcel: Parcel): LiteAvStartMod {
            return LiteAvStartMod(parcel)
        }

        override fun newArray(size: Int): Array<LiteAvStartMod?> {
            return arrayOfNulls(size)
        }
    }

}
