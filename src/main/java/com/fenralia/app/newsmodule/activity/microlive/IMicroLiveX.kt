package com.fenralia.app.newsmodule.activity.microlive

/** A page of a micro-live's tabs. */
interface IMicroLiveX
