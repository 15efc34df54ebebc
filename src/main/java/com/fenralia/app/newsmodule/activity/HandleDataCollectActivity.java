package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;

/**
 * A detail screen that reports to the analytics collection when its page starts. It holds the
 * article shown ({@link #articleItem}) and the comment input ({@link #commentDialogFram}).
 */
public abstract class HandleDataCollectActivity extends BaseBackActivity {
    public final String TAG = getClass().getSimpleName();
    public ArticleItem articleItem;
    public CommentInputDialog commentDialogFram;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /** Reports that the page of the current article started. */
    public void onPageStart() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", "page_start");
        body.put("page", TAG);
        if (articleItem != null) {
            body.put("article_id", String.valueOf(articleItem.getId()));
            body.put("article_type", articleItem.getType());
        }
        DataInvokeUtil.ziMeiTiApi.beacon(body)
                .subscribeOn(Schedulers.io())
                .subscribe(answer -> {
                }, error -> {
                });
    }
}
