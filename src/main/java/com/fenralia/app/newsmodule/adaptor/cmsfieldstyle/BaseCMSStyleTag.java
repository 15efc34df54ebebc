package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/**
 * A row style inside a news row: its root view and the title with its state label (直播中 etc.)
 * and play mark. The views are looked up once, on the first {@link #inflate()}.
 */
public class BaseCMSStyleTag {
    public View view;
    public TextView newsTitle;
    public View stateLayout;
    public View readPlayView;
    public TextView stateText;
    private boolean bound;

    public BaseCMSStyleTag(View view) {
        this.view = view;
    }

    /** Looks the views up (once) and shows the style. */
    public void inflate() {
        // bound makes the lookup run only once. Calling getView directly looks the views up again.
        if (!bound) {
            bound = true;
            getView();
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Looks up the views of the style; subclasses add their own. */
    public void getView() {
        newsTitle = view.findViewById(R.id.newsTitle);
        stateLayout = view.findViewById(R.id.stateLayout);
        readPlayView = view.findViewById(R.id.readPlayView);
        stateText = view.findViewById(R.id.stateText);
    }

    public void hide() {
        // GONE, not INVISIBLE, so a hidden style takes no space in the row.
        view.setVisibility(View.GONE);
    }
}
