/*
 * Shows a list of recommended articles inside a BaseComponentRelatedView by overriding its hooks:
 * it supplies the layout, hides the separator and bolds the heading, and restyles the title. On
 * data success it stamps every article with one shared style and with display switches read from
 * the server app config, then binds the list to a ListView through a NewsListItemStyleAdaptor. A
 * tap looks the article up in that adapter and opens it through NewsItemClickUtils, between
 * instrumentation enter and exit calls. The adapter exists only after a successful, non-empty
 * load.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 精华推荐
 */
public class ComponentRecommendNewsView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener {

    /**
     * May still be null after initOtherViews if the layout lacks the id, so onDataSuccess looks it
     * up again.
     */
    private ListView articleListView = null;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    /**
     * A single default-constructed style object shared by every article this view styles.
     */
    private CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();
    /**
     * Read once in the constructor, and dereferenced in onDataSuccess without a null check.
     */
    private AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    public ComponentRecommendNewsView(Context context) {
        super(context);
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.component_related_recommendation;
    }
    
    @Override
    public void initOtherViews() {
        articleListView = Utility.findViewById(mRootView, R.id.articleListView);
        // The result is used without a null check, so the layout must contain this id.
        mRootView.findViewById(R.id.qingdao_separate).setVisibility(View.GONE);
        TextView tv = Utility.findViewById(mRootView, R.id.jinghuaTitle);
        if(tv != null) {
            tv.setIncludeFontPadding(false);
            // Bolds the heading by setting fake-bold on its paint rather than by changing its
            // typeface.
            tv.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void setMoreStyle(ComponentItem componentItem) {
        super.setMoreStyle(componentItem);
    }

    @Override
    public void setTitleStyles(ComponentItem componentItem) {
        super.setTitleStyles(componentItem);
        // A text_align of 2 hides the title; any other value keeps the base styling.
        if (componentItem.getText_align() == 2){
            mTitleView.setVisibility(GONE);
        }
        // The divider line is hidden whatever the item says.
        mTopDownViewLine.setVisibility(View.GONE);
    }

    @Override
    public void onDataSuccess(ArticleListData data) {
        List<ArticleItem> list = data.articleList;
        // A null or empty list returns before any visibility change or adapter creation.
        if (list == null || list.size() == 0) {
            return;
        }
        for (ArticleItem articleItem : list) {
            articleItem.setCmsCustomStyle(cmsFieldStyle);
            articleItem.showSwitch = new ShowSwitch();
            // Each switch is true only when its config value is exactly 1; for example, 0 or 2
            // hides the hit count.
            articleItem.showSwitch.allowShowHitCount = serverAppConfigInfo.getShow_hit_count() == 1;
            articleItem.showSwitch.allowShowInteractionCount = serverAppConfigInfo.getShow_interaction_count() == 1;
            articleItem.showSwitch.allowShowPublishDate = serverAppConfigInfo.getShow_publish_date() == 1;
            articleItem.showSwitch.allowShowSource = serverAppConfigInfo.getShow_source() == 1;
            articleItem.showSwitch.allowShowComment = serverAppConfigInfo.is_comment == 1;
        }
        // Both the inflated root and this view itself are made visible.
        mRootView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // An empty catalog item is given to the adapter and later passed on by onItemClick.
        CatalogItem catalogItem = new CatalogItem();

        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), catalogItem);
        // These three flags are set before the data is handed to the adapter.
        articlesAdapter.isEssenceList = true;
        articlesAdapter.isNewsDetailRecommend = true;
        articlesAdapter.isRecommendList = true;
        articlesAdapter.setListContentData(list);

        if (articleListView == null) {
            articleListView = Utility.findViewById(mRootView, R.id.articleListView);
        }
        // A null divider removes the separators between rows.
        articleListView.setDivider(null);
        articleListView.setAdapter(articlesAdapter);
        articlesAdapter.notifyDataSetChanged();
        articleListView.setOnItemClickListener(this);
    }

    /**
     * Failures are ignored and visibility stays as it was.
     */
    @Override
    public void onDataFault(Object msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The position is used directly as the adapter index, because this ListView has no header
        // views added here.
        ArticleItem article = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle( getContext(), article.getType(), article, articlesAdapter.catalogItem);
        NBSActionInstrumentation.onItemClickExit();
    }
}
