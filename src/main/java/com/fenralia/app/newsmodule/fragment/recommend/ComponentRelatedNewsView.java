/*
 * Shows the same related-articles data as the recommend view, but renders into a LinearLayout: it
 * asks the adapter for each row view and appends it, so every row is inflated at once and none are
 * recycled. Each row gets a click listener that forwards its index to onItemClick, which reads the
 * article back from the adapter and opens it through NewsItemClickUtils. Style and display
 * switches come from a shared CMSFieldStyle and the server app config read in the constructor.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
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

public class ComponentRelatedNewsView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener {
    /**
     * Rows are appended here; onDataSuccess does not remove earlier children, so a second
     * successful load adds rows after the existing ones.
     */
    private LinearLayout container;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    private CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();
    private AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    public ComponentRelatedNewsView(Context context) {
        super(context);
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.component_related_recommendation_new;
    }
    
    @Override
    public void initOtherViews() {
        // Uses the inherited separator field directly, without a lookup.
        qingdao_separate.setVisibility(View.GONE);
        container = Utility.findViewById(mRootView, R.id.container);
        TextView tv = Utility.findViewById(mRootView, R.id.jinghuaTitle);
        if(tv != null) {
            tv.setIncludeFontPadding(false);
            tv.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onDataSuccess(ArticleListData data) {
        List<ArticleItem> list = data.articleList;
        if (list == null || list.size() == 0) {
            return;
        }

        mRootView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        CatalogItem catalogItem = new CatalogItem();

        // The adapter is given the list before the loop sets the style and switches, but each item
        // is changed before its getView call, so every row is rendered with them.
        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), catalogItem);
        articlesAdapter.isEssenceList = true;
        articlesAdapter.isNewsDetailRecommend = true;
        articlesAdapter.isRecommendList = true;
        articlesAdapter.setListContentData(list);

        for (int i = 0; i < list.size(); i++) {
            ArticleItem item = list.get(i);
            item.setCmsCustomStyle(cmsFieldStyle);

            item.showSwitch = new ShowSwitch();
            item.showSwitch.allowShowHitCount = serverAppConfigInfo.getShow_hit_count() == 1;
            item.showSwitch.allowShowInteractionCount = serverAppConfigInfo.getShow_interaction_count() == 1;
            item.showSwitch.allowShowPublishDate = serverAppConfigInfo.getShow_publish_date() == 1;
            item.showSwitch.allowShowSource = serverAppConfigInfo.getShow_source() == 1;
            item.showSwitch.allowShowComment = serverAppConfigInfo.is_comment == 1;

            // Null convertView and parent give a freshly built view for each row.
            View itemview = articlesAdapter.getView(i, null, null);
            // A copy of the index, because the lambda cannot capture the changing loop variable.
            int finalI = i;
            itemview.setOnClickListener(v -> {
                // The parent and id are placeholders; onItemClick reads only the view and
                // position.
                ComponentRelatedNewsView.this.onItemClick(null, itemview, finalI, 0);
            });
            container.addView(itemview);
        }
    }

    /**
     * Failures are ignored.
     */
    @Override
    public void onDataFault(Object msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The position is the row's index in the container, which matches the adapter index.
        ArticleItem article = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle( getContext(), article.getType(), article, articlesAdapter.catalogItem);
        NBSActionInstrumentation.onItemClickExit();
    }
}
