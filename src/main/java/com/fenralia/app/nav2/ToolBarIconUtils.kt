package com.fenralia.app.nav2

import com.fenralia.app.user.model.UserInfo

// The navigation's toolbar user icon. This app's home has a tab bar and no toolbar, so there is no
// icon for these to change.

/** The toolbar icons show this signed-in user. */
fun refreshLoginUI(userInfo: UserInfo) {
}

/** The toolbar icons show the logged-out state. */
fun noLoginUI() {
}
