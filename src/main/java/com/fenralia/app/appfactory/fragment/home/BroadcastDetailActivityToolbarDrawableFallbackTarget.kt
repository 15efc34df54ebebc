/*
 * Glide target that loads the toolbar image at its original size and hands the drawable to the
 * activity as toolbarDrawale, when the activity reference is set.
 */
package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BroadcastDetailActivityToolbarDrawableFallbackTarget(var activity: BroadcastDetailActivity?): SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL){
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (activity!=null) {
            activity?.toolbarDrawale = resource
        }
    }

    /**
     * A failed load puts the app's default image-load drawable on the activity in place of the
     * requested image.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        activity?.toolbarDrawale = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
    }
}
