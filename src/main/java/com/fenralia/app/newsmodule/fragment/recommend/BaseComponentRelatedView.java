package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A block of articles under an article (related / recommended): a title line and the list the
 * subclass builds from the answer. {@link #setData} shows the component's title and loads the
 * articles related to the given article; the block stays hidden until some arrive.
 */
public abstract class BaseComponentRelatedView extends LinearLayout {
    protected View mRootView;
    protected View mTitleView;
    protected View mTopDownViewLine;
    protected View qingdao_separate;
    private Disposable request;

    public BaseComponentRelatedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout is inflated without attaching and then added, which gives it this
        // LinearLayout's layout params.
        mRootView = LayoutInflater.from(context).inflate(setLayoutRes(), this, false);
        addView(mRootView);
        mTitleView = mRootView.findViewById(R.id.jinghuaTitle);
        mTopDownViewLine = mRootView.findViewById(R.id.topDownViewLine);
        qingdao_separate = mRootView.findViewById(R.id.qingdao_separate);
        // Nothing here makes the block visible; onDataSuccess() has to.
        setVisibility(GONE);
        // This runs inside the constructor, before the subclass's field initializers. A field
        // given an initializer would overwrite what initOtherViews() set.
        initOtherViews();
    }

    /** The block's layout. */
    public abstract int setLayoutRes();

    /** Looks up the subclass's views in {@link #mRootView}. */
    public abstract void initOtherViews();

    public abstract void onDataSuccess(ArticleListData data);

    public abstract void onDataFault(Object error);

    /** Shows the component's title and loads the articles related to the article. */
    public void setData(ComponentItem componentItem, String articleId) {
        if (componentItem != null) {
            setTitleStyles(componentItem);
            setMoreStyle(componentItem);
        }
        // This stops an earlier article's answer from arriving after a later setData().
        if (request != null) {
            request.dispose();
        }
        // The JSON is parsed on the io scheduler, and both callbacks run on the main thread.
        request = DataInvokeUtil.ziMeiTiApi.getRelatedList(articleId)
                .subscribeOn(Schedulers.io())
                .map(json -> {
                    ArticleListData data = new ArticleListData();
                    data.readFromJson(json);
                    return data;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    request = null;
                    onDataSuccess(data);
                }, error -> {
                    request = null;
                    onDataFault(error);
                });
    }

    /** The title line: the component's title (or name). */
    public void setTitleStyles(ComponentItem componentItem) {
        if (mTitleView instanceof TextView) {
            String title = componentItem.getTitle();
            // An empty title falls back to the component's name.
            if (TextUtils.isEmpty(title)) {
                title = componentItem.name;
            }
            ((TextView) mTitleView).setText(title);
        }
    }

    /** A hook for the "more" entry; the block itself has none. */
    public void setMoreStyle(ComponentItem componentItem) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // A block that is detached and attached again doesn't reload until setData() is called
        // again.
        if (request != null) {
            request.dispose();
            request = null;
        }
        super.onDetachedFromWindow();
    }
}
