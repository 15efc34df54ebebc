package com.fenralia.app.model.interfaces

/** Hears how a permission request ends: granted now, refused, or held already. */
interface IPermissionsAgree {
    fun onAgree()
    fun onRefuse()
    /**
     * Called instead of onAgree when everything was already granted, before any prompt.
     */
    fun hasPermissions()
}
