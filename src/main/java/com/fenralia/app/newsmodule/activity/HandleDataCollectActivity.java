package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.datacollect.collect.DataCollectManager;

import java.util.HashMap;

/**
 * A detail screen that reports to the analytics collection when its page starts. It holds the
 * article shown ({@link #articleItem}) and the comment input ({@link #commentDialogFram}).
 */
public abstract class HandleDataCollectActivity extends BaseBackActivity {
    public final String TAG = getClass().getSimpleName();
    public ArticleItem articleItem;
    public CommentInputDialog commentDialogFram;
    private boolean pageStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each screen instance gets its own input, made on every create.
        commentDialogFram = new CommentInputDialog(this);
    }

    /** Detail screens draw their own top bar. */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    /** The title bar's "more" (share) was tapped. */
    public void moreClicked() {
    }

    /** Shows the page coming in. */
    public void showPageTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Reports to the analytics collection that the page of the current article started; it closes with the screen. */
    public void onPageStart() {
        // The flag lets onDestroy send a close event only for a page that reported its start, so
        // every close pairs with a start.
        pageStarted = true;
        DataCollectManager.getDataCollectManager().onPageStartEvent(TAG, pageData(articleItem));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close event reads articleItem as it is at destroy time, which may differ from the
        // article reported at the start.
        if (pageStarted) DataCollectManager.getDataCollectManager().onPageCloseEvent(TAG, pageData(articleItem));
    }

    /** A page's fields for the analytics collection: the article it shows. */
    public static HashMap<String, String> pageData(ArticleItem item) {
        HashMap<String, String> data = new HashMap<>();
        // With no article the map is empty; it is never null.
        if (item != null) {
            data.put("articleId", String.valueOf(item.getId()));
            data.put("articleType", String.valueOf(item.getType()));
        }
        return data;
    }
}
