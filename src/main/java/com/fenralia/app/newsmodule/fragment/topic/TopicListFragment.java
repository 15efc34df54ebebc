/*
 * Runs a topic news list on top of the banner news-list fragment. It picks a topic adapter or a
 * big-image adapter by catalog style, turns the banner off for any positive style, and installs
 * its own load callback. On page 1 the callback caches the raw response, refreshes the float
 * button, components and banner, and clears the list before appending. Later pages only append.
 * Each article whose type is not 100861 is retyped to 8, both on load and on click.
 */
package com.fenralia.app.newsmodule.fragment.topic;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONObject;

public class TopicListFragment extends NewsListWidthBannerFragment {
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void beforeUserCache() {
        super.beforeUserCache();
        // Catalog style 51 swaps in the big-image adapter; the adapter is set on the list before
        // the cache is used.
        adaptor = new TopicNewsListItemStyleAdaptor(getActivity(), catalogItem);
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem,this);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner() {
        // A null catalog counts as style 0, which keeps the base banner.
        int catalogStyle =  catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (catalogStyle > 0) {
            // Any positive style, such as 51, turns the banner off.
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Header rows come before the adapter rows; a tap on a header gives a negative index and
        // returns early, still making the paired exit call.
        position -= mCatalogContentItemListView.getHeaderViewsCount();
        if (position < 0) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        ArticleItem art = adaptor.getItem(position);
        // The parent id is cleared before the article is opened.
        art.setParentId(null);
        // Repeats the load-time retyping, so the click handler receives type 8 unless the type is
        // 100861.
        if(art.getType()!=100861){
            art.setType(8);
        }
        NewsItemClickUtils.OpenItemNewsHandle( getActivity(), art.getType(), art,catalogItem);
        NBSActionInstrumentation.onItemClickExit();
    }
    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        // Returns the inner callback class below; it is non-static, so it reads and writes this
        // fragment's state.
        return TopicListInvokeCallBack.class;
    }

    public class TopicListInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData data) {
            Log.w("APPTAG","success topiclist");
            // With no adapter, the response is dropped.
            if (adaptor == null) {
                return;
            }
            if (pageNum == 1){
                // Only the first page is cached, keyed by catalogID and stored as the original
                // JSON's string form.
                CacheDataKt.saveData(TopicListFragment.this,catalogID,data.orginData+"");
            }
            isLoading = false;
            //保存或清理接口返回的浮动按钮信息
            JSONObject responseJson = data.orginData.optJSONObject("data");
            if (pageNum == 1){
                // The float button is shown or hidden only on page 1; later pages leave it as it
                // is.
                if (FloatButtonGroup.haveFloatField(responseJson)){
                    initFloatWin(responseJson);
                }else {
                    hideFloatWin();
                }
            }
            for (ArticleItem articleItem:data.articleList) {
                if(articleItem.getType()!=100861){
                    articleItem.setType(8);
                }
            }
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                // The component-31 header is added only when the banner is on.
                if (needAddComponent31(data.componentItems) && haveBanner) {
                    addComponent31Header(data);
                }
                bufferComponentContainer.setData(data.componentItems, catalogItem);
                if (haveBanner && !needRemoveSelfBanner(data.componentItems)) {
                    bannerData.clear();
                    // Takes up to maxBannerSize articles off the front of the list; for example, 8
                    // articles with a maximum of 5 give 5 banner items and 3 list rows, so none
                    // appear twice.
                    int size = data.articleList.size() >= maxBannerSize ? maxBannerSize : data.articleList.size();
                    for (int i = 0; i < size; i++) {
                        bannerData.add(data.articleList.remove(0));
                    }
                    attached = true;
                    refreshBanner();
                } else {
                    if (banner != null) {
                        // A zero height collapses the banner instead of removing it.
                        banner.getLayoutParams().height = 0;
                        banner.requestLayout();
                    }
                }
                // A refresh replaces the list contents rather than appending to old pages.
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
            }

            if (data.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();//加载完毕
            }

            // On the first load the adapter keeps a reference to articleList itself; after that,
            // pages are appended.
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(data.articleList);
            } else {
                adaptor.getListContentData().addAll(data.articleList);
            }
            adaptor.notifyDataSetChanged();
            // The empty state shows only when the banner, the list and the components are all
            // empty.
            if (bannerData.size() == 0 && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && data.componentItems.size() == 0) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }
            if (cacheRefresh) {
                cacheRefresh = false;
                // After a load that followed cached data, autoRefresh is called once with 400; the
                // flag is cleared first so this happens a single time.
                mXSmartRefreshLayout.autoRefresh(400);
            }
        }
    }
}
