package com.fenralia.app.newsmodule.fragment.ugc.mod

import android.os.Parcel
import android.os.Parcelable
import com.orient.tea.barragephoto.model.DataSource

/** A CMS catalog, here a hot topic of the short videos: its id and name. */
class CmsCatalog() : Parcelable, DataSource {
    var id: String? = null
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
    }

    /** All topics float in the barrage with the same layout. */
    override fun getType(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CmsCatalog> {
        override fun createFromParcel(parcel: Parcel) = CmsCatalog(parcel)

        override fun newArray(size: Int): Array<CmsCatalog?> = arrayOfNulls(size)
    }
}
