/*
 * Glide target that loads the toolbar image at its original size and stores the result on the
 * activity as toolbarDrawale, when the activity reference is set.
 */
package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BroadcastDetailActivityToolbarDrawableTarget(var activity: BroadcastDetailActivity?): SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (activity!=null) {
            activity?.toolbarDrawale = resource
        }
    }

    /**
     * If loading fails, the activity gets the default image-load drawable from
     * AppFactoryGlobalConfig instead.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        activity?.toolbarDrawale = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
    }
}
