package com.fenralia.app.interactsdk.ui.iview;

import com.fenralia.app.interactsdk.model.AmbushDetail;

/** A screen that can show interaction data. */
public interface InteractDataIView {
    void showInteractData(AmbushDetail detail);
}
