package com.fenralia.app.newsmodule.fragment.newslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A catalog's article list (argument "catalog", a CatalogItem) with a banner of its first
 * articles and the page's components above it. Pages of {@link #PAGE_SIZE} come from the content
 * list; pull down reloads page 1, the list's end loads the next. Page 1 is kept in the cache and
 * shown at the next start before the live answer. The subclass picks the row adaptor in
 * {@link #beforeUserCache()} and handles each answer in its {@link BaseDataInvokeCallBack}.
 */
public abstract class NewsListWidthBannerFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Each request asks for this many articles, so page 3 holds the 41st to the 60th.
     */
    public static final int PAGE_SIZE = 20;
    /** The widget code of the carousel component that stands in for the list's own banner. */
    public static final int WIDGET_COMPONENT31 = 999931;

    protected CatalogItem catalogItem;
    protected String catalogID;
    protected BaseNewsListStyleItemAdaptor adaptor;
    protected ListView mCatalogContentItemListView;
    protected SmartRefreshLayout mXSmartRefreshLayout;
    protected BufferComponentContainer bufferComponentContainer;
    /**
     * This is read once, by addBanner() during initView(), so it must be set before the view is
     * created. Changing it later adds or removes nothing.
     */
    protected boolean haveBanner = true;
    /** The page of the answer being handled. */
    protected int pageNum = 1;
    /**
     * This is set when a request starts. fault() clears it; on success, clearing it is left to the
     * subclass's handler.
     */
    protected boolean isLoading;
    protected List<ArticleItem> bannerData = new ArrayList<>();
    protected int maxBannerSize = 5;
    /** The banner holds articles. */
    protected boolean attached;
    protected View banner;
    /** The list shows the cache; one live refresh is still due. */
    protected boolean cacheRefresh;

    private ViewPager bannerPager;
    private TextView bannerTitle;
    private FloatButtonGroup floatButtonGroup;
    private TextView stateView;
    private BaseDataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack;
    private Disposable request;

    /** The class of the subclass's answer handler (an inner class of the subclass). */
    protected abstract Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list_banner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument becomes an empty CatalogItem, so later code never has to null-check
        // catalogItem.
        catalogItem = getArguments() != null ? getArguments().getParcelable("catalog") : null;
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        catalogID = catalogItem.getCatid();
        // The handler has to exist before useCache(), which may deliver the cached page at once.
        dataInvokeCallBack = createDataInvokeCallBack();
        // The headers are added before the subclass sets its adaptor in beforeUserCache(). On
        // older platform releases, ListView rejects headers added after setAdapter.
        initView();
        beforeUserCache();
        // This comes last because it needs both the adaptor and the handler.
        useCache();
    }

    /** Finds the views and adds the banner and the component header to the list. */
    public void initView() {
        View root = getView();
        mCatalogContentItemListView = root.findViewById(R.id.catalogContentItemListView);
        mXSmartRefreshLayout = root.findViewById(R.id.mXSmartRefreshLayout);
        floatButtonGroup = root.findViewById(R.id.floatButtonGroup);
        stateView = root.findViewById(R.id.newsListStateView);
        addBanner();
        bufferComponentContainer = new BufferComponentContainer(requireContext());
        // This is added after the banner, so the banner stays the top header. With false, neither
        // header is a clickable list item.
        mCatalogContentItemListView.addHeaderView(bufferComponentContainer, null, false);
        mCatalogContentItemListView.setOnItemClickListener(this);
        mXSmartRefreshLayout.setEnableLoadMore(true);
        mXSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(1));
        // pageNum is the last page answered, not the last one asked for. A failed load-more
        // therefore asks for the same page again.
        mXSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(pageNum + 1));
    }

    /** Runs before the cache is read: the subclass sets its adaptor on the list here. */
    public void beforeUserCache() {
    }

    /** Shows the cached first page, if any, then refreshes; with no cache it loads page 1. */
    private void useCache() {
        ArticleListData cached = CacheDataKt.readData(this, catalogID, ArticleListData.class);
        // A cached answer with no articles counts as no cache and leads to a live load.
        if (cached != null && cached.articleList.size() > 0) {
            // No request starts on this path; the handler sees this flag and decides on the live
            // refresh.
            cacheRefresh = true;
            // This lets a load-more after the cached page ask for page 2.
            pageNum = 1;
            deliver(cached);
        } else {
            showStateView("loading", false);
            // This fires the refresh listener, which loads page 1.
            mXSmartRefreshLayout.autoRefresh();
        }
    }

    /** Requests a page; its answer goes to the subclass's handler. */
    protected void loadData(final int page) {
        // Only the newest request may answer. For example, a pull-down during a load-more drops
        // the load-more's answer.
        if (request != null) {
            request.dispose();
        }
        isLoading = true;
        request = NewsListDataInvoker.articleList(catalogID, page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The request is cleared before the answer is handled, so onDestroyView()
                    // doesn't dispose a finished request.
                    request = null;
                    // The handlers touch views, so an answer that arrives after the view is gone
                    // is dropped.
                    if (getView() == null) {
                        return;
                    }
                    pageNum = page;
                    deliver(data);
                }, error -> {
                    request = null;
                    if (getView() != null && dataInvokeCallBack != null) {
                        dataInvokeCallBack.fault(error);
                    }
                });
    }

    /**
     * success() gets an ArticleListData whatever T the handler declares. A handler whose T can't
     * hold it fails there with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private void deliver(ArticleListData data) {
        // With no handler class, answers are dropped.
        if (dataInvokeCallBack != null) {
            ((BaseDataInvokeCallBack<ArticleListData>) dataInvokeCallBack).success(data);
        }
    }

    /** Builds the subclass's handler, an inner class whose outer instance is this fragment. */
    private BaseDataInvokeCallBack<? extends BaseMessageReciver> createDataInvokeCallBack() {
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> cls = getDataInvokeCallBackClass();
        if (cls == null) {
            return null;
        }
        try {
            // An inner class's constructor takes its outer instance as a parameter. The
            // one-parameter constructor that accepts this fragment is used, and a handler with
            // other parameters fails below.
            for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isInstance(this)) {
                    // An inner class's constructor may be private.
                    constructor.setAccessible(true);
                    return (BaseDataInvokeCallBack<? extends BaseMessageReciver>) constructor.newInstance(this);
                }
            }
        } catch (Exception e) {
            // A handler that can't be built fails when the view is created, not at the first
            // answer.
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
        throw new IllegalStateException("no constructor for " + cls.getName());
    }

    /** Adds the banner (a pager of the first articles with their titles) at the top of the list. */
    protected void addBanner() {
        if (!haveBanner) {
            return;
        }
        banner = LayoutInflater.from(requireContext()).inflate(R.layout.news_list_banner, mCatalogContentItemListView, false);
        // A list header needs AbsListView.LayoutParams. Height 0 hides the banner until
        // refreshBanner() has articles for it.
        banner.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        bannerPager = banner.findViewById(R.id.bannerPager);
        bannerTitle = banner.findViewById(R.id.bannerTitle);
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A position past the data leaves the title as it was.
                if (position < bannerData.size()) {
                    bannerTitle.setText(bannerData.get(position).getTitle());
                }
            }
        });
        mCatalogContentItemListView.addHeaderView(banner, null, false);
    }

    /** Shows the banner's articles; an empty banner takes no height. */
    protected void refreshBanner() {
        if (banner == null || bannerPager == null) {
            return;
        }
        // An empty banner keeps its header slot but takes no space, so the header count stays the
        // same.
        banner.getLayoutParams().height = bannerData.isEmpty() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        banner.requestLayout();
        // A copy is passed because a PagerAdapter's count must not change under the pager without
        // notifyDataSetChanged.
        bannerPager.setAdapter(new BannerAdapter(new ArrayList<>(bannerData)));
        // The page listener only fires on a change, so page 0's title is set here.
        bannerTitle.setText(bannerData.isEmpty() ? "" : bannerData.get(0).getTitle());
    }

    /** Whether the page's components hold the carousel component (31). */
    protected boolean needAddComponent31(List<ComponentItem> componentItems) {
        return indexOfComponent31(componentItems) >= 0;
    }

    /** The carousel component (31) takes the place of the banner: it moves to the top of the header. */
    protected void addComponent31Header(ArticleListData data) {
        int index = indexOfComponent31(data.componentItems);
        // Index 0 is already on top, and -1 means the component is absent. Otherwise the order of
        // the rest is kept: [A, B, C31] becomes [C31, A, B].
        if (index > 0) {
            data.componentItems.add(0, data.componentItems.remove(index));
        }
    }

    /** The list's own banner gives way when the page carries a carousel component (31). */
    protected boolean needRemoveSelfBanner(List<ComponentItem> componentItems) {
        return needAddComponent31(componentItems);
    }

    private int indexOfComponent31(List<ComponentItem> componentItems) {
        if (componentItems == null) {
            return -1;
        }
        for (int i = 0; i < componentItems.size(); i++) {
            // Null entries are skipped.
            if (componentItems.get(i) != null && componentItems.get(i).getWidget() == WIDGET_COMPONENT31) {
                return i;
            }
        }
        return -1;
    }

    protected void initFloatWin(JSONObject data) {
        floatButtonGroup.setData(data, catalogItem);
    }

    protected void hideFloatWin() {
        floatButtonGroup.setVisibility(View.GONE);
    }

    /**
     * The state over the list: "loading", "noContent", or "netError" (with retry); when
     * clickable, a tap reloads the first page.
     */
    protected void showStateView(String state, boolean clickable) {
        if ("noContent".equals(state)) {
            stateView.setText(R.string.newslist_no_content);
        } else if ("netError".equals(state)) {
            stateView.setText(R.string.newslist_net_error);
        } else {
            stateView.setText(R.string.newslist_loading);
        }
        stateView.setVisibility(View.VISIBLE);
        if (clickable) {
            stateView.setOnClickListener(v -> {
                showStateView("loading", false);
                mXSmartRefreshLayout.autoRefresh();
            });
        } else {
            stateView.setOnClickListener(null);
            // setOnClickListener(null) still leaves the view clickable, so clickable is switched
            // off after it.
            stateView.setClickable(false);
        }
    }

    protected void closeStateView() {
        stateView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header count is the banner, if there is one, plus the component container. The
        // result is an index into the adaptor.
        position -= mCatalogContentItemListView.getHeaderViewsCount();
        if (adaptor == null || position < 0) {
            return;
        }
        ArticleItem item = adaptor.getItem(position);
        if (item != null) {
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
        }
    }

    @Override
    public void onDestroyView() {
        // This stops the answer of a pending request from reaching a destroyed view.
        if (request != null) {
            request.dispose();
            request = null;
        }
        super.onDestroyView();
    }

    /** Handles the answers of the list's requests. */
    public abstract class BaseDataInvokeCallBack<T extends BaseMessageReciver> {
        public abstract void success(T data);

        /** A failed request: the refresh or load ends; an empty list shows the retry state. */
        public void fault(Object error) {
            isLoading = false;
            // Both are ended, whichever of the refresh or the load-more was running.
            mXSmartRefreshLayout.finishRefresh();
            mXSmartRefreshLayout.finishLoadMore();
            // The retry state shows only when there are no rows and no banner; otherwise what is
            // on screen stays.
            boolean empty = (adaptor == null || adaptor.getCount() == 0) && bannerData.isEmpty();
            if (empty) {
                showStateView("netError", true);
            }
        }
    }

    /** The banner's pages: each article's picture; a tap opens the article. */
    private class BannerAdapter extends PagerAdapter {
        private final List<ArticleItem> items;

        BannerAdapter(List<ArticleItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page's view itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final ArticleItem item = items.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestOptions options = new RequestOptions()
                    .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            // Glide.with(image) ties the load to the view, so it ends with the view.
            Glide.with(image).load(item.getLogo()).apply(options).into(image);
            image.setOnClickListener(v -> NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem));
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
