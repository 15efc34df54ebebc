package com.fenralia.app.model.interfaces

import com.baidu.location.BDLocation

/** Hears the device's location, or that none could be had. */
interface ILocation {
    /**
     * Only called with a location that has a district.
     */
    fun onLocation(location: BDLocation)
    fun onFail()
}
