package com.fenralia.app.view

import android.view.View

/** Tells a scrolling parent that this view takes horizontal drags itself. */
class CanScrollEvent(val view: View)
