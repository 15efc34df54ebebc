package com.fenralia.app.appfactory.fragment.home

/** A short message to the user from the radio screens. */
object ASToast {
    @JvmStatic
    fun showToast(message: String) {
        AudioLiveManager.showToast(message)
    }
}
