/*
 * Shows a paged news list inside a swipe-to-refresh layout and acts as the view for NewsPresenter.
 * initData reads the ad interval, builds the adapter over dataList, attaches the presenter and
 * requests page 0 with a count of 20. A swipe calls refresh, which resets the paging state, and
 * reaching the end of the list calls onLoadMore for the next page. Each answer reaches setNewsData
 * or onError. setNewsData clears the list when endKey is empty, removes flagged ads, places its
 * own ad slots through insertAdItems and appends the result. endKey, newKey, page and adCounter
 * carry state from one answer to the next request.
 */
package com.brivivio.ratecalculator.ui.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.brivivio.ratecalculator.adapter.NewsListAdapter;
import com.brivivio.ratecalculator.base.BaseFragment;
import com.brivivio.ratecalculator.model.NewsListModel;
import com.brivivio.ratecalculator.model.NewsModel;
import com.brivivio.ratecalculator.mvp.NewsPresenter;
import com.brivivio.ratecalculator.mvp.NewsView;
import com.brivivio.ratecalculator.util.AdUtil;
import com.brivivio.violationquery.R;
import com.brivivio.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class NewsFragment extends BaseFragment implements NewsView {
    /**
     * This field is static, so every instance shares it. initData loads it from AdUtil, and
     * insertAdItems divides by it, so it must be at least 1 before any answer arrives.
     */
    private static int postInterval;

    public static final Companion Companion = new Companion(null);
    /**
     * Maps a view id to the view found under the fragment's root view. onDestroyView empties it so
     * that a recreated layout is searched afresh.
     */
    private HashMap viewCache;
    /**
     * Paging cursor taken from the last answer. While it is empty, the next answer is treated as a
     * first page: setNewsData clears the list and notifies the whole adapter.
     */
    private String endKey = "";
    private ArrayList<NewsListModel> dataList;
    private NewsListAdapter adapter;
    /**
     * Second cursor from the last answer, sent back together with endKey on the next request.
     */
    private String newKey = "";
    private NewsPresenter presenter;
    /**
     * Zero-based page number. onLoadMore raises it before requesting, onError lowers it again, and
     * refresh sets it back to 0.
     */
    private int page;
    /**
     * Carry-over for insertAdItems: one more than the number of news items that follow the last
     * ad, so 1 means none are pending. refresh resets it to 1.
     */
    private int adCounter = 1;

    /**
     * Static accessors so the load-more listener created in initView can read and change page.
     */
    public static final int getPage(NewsFragment newsFragment) {
        return newsFragment.page;
    }

    public static final void setPage(NewsFragment newsFragment, int i) {
        newsFragment.page = i;
    }

    /**
     * Drops every entry whose isAD() is nonzero, so the only ad entries left are the slots
     * insertAdItems adds. Iterator.remove avoids a ConcurrentModificationException while looping.
     */
    private final void removeAdItems(ArrayList<NewsListModel> arrayList) {
        Iterator<NewsListModel> it = arrayList.iterator();
        while (it.hasNext()) {
            if (it.next().isAD() != 0) {
                it.remove();
            }
        }
    }

    // Inserts an ad item after every postInterval entries and carries the remaining offset over to the next page.
    private final void insertAdItems(ArrayList<NewsListModel> arrayList) {
        int extra;
        // When custom post ads are off, the list is left unchanged and adCounter keeps its value
        // for the next page.
        if (AdUtil.INSTANCE.isPostCustomAdOpen()) {
            int listSize = arrayList.size();
            // Worked example with postInterval 7, adCounter 1 and 20 items: adCount is 21/7 = 3
            // and total is 20+1+3 = 24.
            int adCount = (adCounter + listSize) / postInterval;
            int total = listSize + adCounter + adCount;
            // Each pass adds one ad for every whole interval that the ads already counted push
            // into the total, and stops when none is left. In the example, (24-21)/7 = 0, so it
            // stops at once.
            while (true) {
                extra = (total - (postInterval * adCount)) / postInterval;
                if (extra < 1) {
                    break;
                }
                adCount += extra;
                total += extra;
            }
            if (1 <= adCount) {
                int i = 1;
                while (true) {
                    // Index postInterval*i - adCounter is a position in the final list, so
                    // inserting in ascending order puts each ad in place. In the example the ads
                    // land at 6, 13 and 20, and the list grows to 23.
                    arrayList.add((postInterval * i) - adCounter, new NewsListModel(true));
                    if (i == adCount) {
                        break;
                    }
                    i++;
                }
            }
            // What is left after the last full interval. In the example, 24-21 = 3: two news items
            // follow the last ad, so the next page puts its first ad at index 7-3 = 4.
            adCounter = total - (adCount * postInterval);
            if (adCounter >= postInterval) {
                adCounter %= postInterval;
            }
        }
    }

    /**
     * Colours the spinner and sends the swipe gesture to refresh. Intrinsics.throwNpe throws a
     * NullPointerException when the fragment has no context.
     */
    private final void setupRefreshLayout() {
        Context mContext = getMContext();
        if (mContext == null) {
            Intrinsics.throwNpe();
        }
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.mSwipeRefreshLayout)).setColorSchemeColors(ContextCompat.getColor(mContext, R.color.main_color));
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                NewsFragment.this.refresh();
            }
        });
    }

    /**
     * The adapter is built over the same dataList object, so setNewsData changes that list in
     * place and only has to notify. This must run before any answer arrives.
     */
    private final void setupAdapter() {
        this.dataList = new ArrayList<>();
        Context mContext = getMContext();
        if (mContext == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<NewsListModel> arrayList = this.dataList;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataList");
        }
        this.adapter = new NewsListAdapter(mContext, arrayList);
        XRecyclerView xRecyclerView = (XRecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(xRecyclerView, "mRecyclerView");
        NewsListAdapter newsListAdapter = this.adapter;
        if (newsListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        xRecyclerView.setAdapter(newsListAdapter);
    }

    /**
     * Throws if initData has not yet created the presenter.
     */
    public static final NewsPresenter getPresenter(NewsFragment newsFragment) {
        NewsPresenter newsPresenter = newsFragment.presenter;
        if (newsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        return newsPresenter;
    }

    public static final String getEndKey(NewsFragment newsFragment) {
        return newsFragment.endKey;
    }

    public static final String getNewKey(NewsFragment newsFragment) {
        return newsFragment.newKey;
    }

    public static final int getPostInterval() {
        return postInterval;
    }

    public static final void setPostInterval(int i) {
        postInterval = i;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks each id up once and serves later calls from viewCache. Before the fragment has a root
     * view it returns null and caches nothing.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * An empty endKey makes the next setNewsData replace the list instead of appending to it, and
     * adCounter 1 restarts the ad spacing from the top.
     */
    public final void refresh() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.mSwipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "mSwipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(true);
        adCounter = 1;
        this.endKey = "";
        this.newKey = "";
        this.page = 0;
        NewsPresenter newsPresenter = this.presenter;
        if (newsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        newsPresenter.getNewsData(this.endKey, this.newKey, this.page, 20);
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public Context getMyContext() {
        Context mContext = getMContext();
        if (mContext == null) {
            Intrinsics.throwNpe();
        }
        return mContext;
    }

    @Override
    protected void initData() {
        // Read again on every initData and before the first request, so that answer is spaced
        // using the current online setting.
        postInterval = AdUtil.INSTANCE.getPostInterval();
        setupAdapter();
        this.presenter = new NewsPresenter();
        NewsPresenter newsPresenter = this.presenter;
        if (newsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        // Attached before getNewsData so the presenter has a view to hand the answer to.
        newsPresenter.attachView(this);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.mSwipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "mSwipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(true);
        newsPresenter.getNewsData(this.endKey, this.newKey, this.page, 20);
    }

    @Override
    protected void initView() {
        // setupRefreshLayout handles pull-to-refresh, so the list's own pull-to-refresh is turned
        // off and its onRefresh below stays empty.
        setupRefreshLayout();
        ((XRecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setPullRefreshEnabled(false);
        XRecyclerView xRecyclerView = (XRecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(xRecyclerView, "mRecyclerView");
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        ((XRecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests the next page with the cursors from the last answer. If the request
                // fails, onError undoes the increment.
                NewsFragment fragment = NewsFragment.this;
                NewsFragment.setPage(fragment, NewsFragment.getPage(fragment) + 1);
                NewsFragment.getPresenter(NewsFragment.this).getNewsData(NewsFragment.getEndKey(NewsFragment.this), NewsFragment.getNewKey(NewsFragment.this), NewsFragment.getPage(NewsFragment.this), 20);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NewsPresenter newsPresenter = this.presenter;
        if (newsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        newsPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers stop with the view; the next view's initData attaches a new presenter.
        NewsFragment.getPresenter(this).detachView();
        // Without this, views from the destroyed layout would be returned after the view is
        // recreated.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // The spinner and the load-more footer stop, and a failed load more can be tried again.
        ((XRecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).loadMoreComplete();
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
        // The guard keeps page at 0 when a first or refreshed request fails.
        if (this.page > 0) {
            this.page--;
        }
    }

    @Override
    public void setNewsData(NewsModel newsModel) {
        Intrinsics.checkParameterIsNotNull(newsModel, "data");
        ((XRecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).loadMoreComplete();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.mSwipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "mSwipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(false);
        // An empty endKey marks a first page or a refresh, so the old items are dropped before the
        // new ones go in.
        if (TextUtils.isEmpty(this.endKey)) {
            ArrayList<NewsListModel> arrayList = this.dataList;
            if (arrayList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDataList");
            }
            arrayList.clear();
        }
        // A null list skips all list work, but the cursors below are still updated.
        ArrayList<NewsListModel> newsList = newsModel.getNewsList();
        if (newsList != null) {
            removeAdItems(newsList);
            insertAdItems(newsList);
            ArrayList<NewsListModel> arrayList = this.dataList;
            if (arrayList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDataList");
            }
            int size = arrayList.size();
            arrayList.addAll(newsList);
            // endKey is checked before it is overwritten below, so it still tells whether this
            // answer was a first page.
            if (TextUtils.isEmpty(this.endKey)) {
                NewsListAdapter newsListAdapter = this.adapter;
                if (newsListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }
                newsListAdapter.notifyDataSetChanged();
            } else {
                NewsListAdapter newsListAdapter = this.adapter;
                if (newsListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }
                // Appended pages notify only the new range, starting one past the old size. For
                // example, 23 old items and 23 new ones give notifyItemRangeInserted(24, 23).
                newsListAdapter.notifyItemRangeInserted(size + 1, newsList.size());
            }
        }
        // Stored last, after both endKey checks above have used the value from the request.
        this.endKey = newsModel.getEndKey();
        this.newKey = newsModel.getNewKey();
    }

    @Override
    public void showProgress() {
    }

    /**
     * Exposes the static postInterval through forwarding methods.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getPostInterval() {
            return NewsFragment.getPostInterval();
        }

        public final void setPostInterval(int i) {
            NewsFragment.setPostInterval(i);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
