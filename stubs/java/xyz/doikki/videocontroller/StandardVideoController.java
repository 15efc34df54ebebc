// Stand-in for DKPlayer's UI module (xyz.doikki.android.dkplayer:dkplayer-ui, not served in a matching
// version): the standard controller, which only hands the play state to its components here.
package xyz.doikki.videocontroller;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class StandardVideoController extends BaseVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }
}
