/*
 * Lets the player report each video's real size to an IVideoSizeChange listener: create wraps the
 * listener in a factory, and every render view made by it forwards the sizes it is given.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory

/** Render views that tell [IVideoSizeChange] the size of each video they show. */
class TikTokRenderViewFactory private constructor(private val sizeChange: IVideoSizeChange) : RenderViewFactory() {

    override fun createRenderView(context: Context): IRenderView = object : IRenderView {
        override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
            // Sizes of zero or less are dropped, so the listener only sees two positive sides,
            // such as 720 by 1280.
            if (videoWidth > 0 && videoHeight > 0) {
                sizeChange.onVideoSize(videoWidth, videoHeight)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(sizeChange: IVideoSizeChange): RenderViewFactory = TikTokRenderViewFactory(sizeChange)
    }
}
