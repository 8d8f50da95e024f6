/*
 * Drives a paged list screen. A refresh loads the first page and a scroll to the end loads the
 * next one, each through loadData, which runs on a worker thread and either reads the local cache
 * or calls the subclass's getListAsync. Results come back through onLoadSucceed or onLoadFailed.
 * The success path updates paging state in handleList, shows the list on the UI thread, ends the
 * refresh or load-more indicator in stopLoadData and may save network data to the cache. The
 * isLoading flag lets only one load run at a time, and a first-page load that reads the cache
 * chains straight into a network load.
 */
package com.braritec.library.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braritec.library.R;
import com.braritec.library.config.SettingConfig;
import com.braritec.library.interfaces.CacheCallBack;
import com.braritec.library.interfaces.OnStopLoadListener;
import com.braritec.library.manager.CacheManager;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.util.Log;
import com.braritec.library.util.StringUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses build the adapter and fetch pages in getListAsync, and must report each fetch through
 * onLoadSucceed or onLoadFailed; otherwise isLoading stays set and loadData ignores every later
 * call.
 */
public abstract class BaseListFragment<T, BA extends BaseQuickAdapter>
        extends LazyFragment {
    private static final String TAG = "BaseListFragment";

    protected PtrFrameLayout mRefreshView;
    protected RecyclerView mRecyclerView;
    protected BA mAdapter;
    protected View hintView;
    protected View loadingView;
    /**
     * Set when loadData starts and cleared in stopLoadData, or just before a cached first page
     * chains into its network load.
     */
    protected boolean isLoading = false;
    protected boolean isHaveMore = true;
    /**
     * True only when the latest result held items; onLoadMore uses it to decide whether to advance
     * the page.
     */
    private boolean isSucceed = false;

    /**
     * Page of the load last started; setList and onLoadMore read it.
     */
    private int page;
    /**
     * Index in the cached list where a cache read starts: 0 for the first page, otherwise the
     * number of items already shown.
     */
    private int loadCacheStart;
    /**
     * Index where saveCache writes, set in handleList from the same rule.
     */
    private int saveCacheStart;

    /**
     * Both flags are computed once in initViewData; handleList and onDestroy can later turn them
     * off.
     */
    private boolean isToLoadCache;
    private boolean isToSaveCache;
    private OnStopLoadListener onStopLoadListener;

    private CacheCallBack<T> cacheCallBack;

    protected void setOnStopLoadListener(OnStopLoadListener onStopLoadListener) {
        this.onStopLoadListener = onStopLoadListener;
    }

    /**
     * Must be called before initViewData, which reads the callback to set the cache flags; without
     * it caching stays off.
     */
    protected void initCache(CacheCallBack<T> cacheCallBack) {
        this.cacheCallBack = cacheCallBack;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.base_list_fragment;
    }

    /**
     * Returning false makes onLoadSucceed turn the empty view off instead of showing hintView.
     */
    public boolean isShowEmptyView() {
        return true;
    }

    @Override
    public void initView() {
        mRefreshView = (PtrFrameLayout) findViewById(R.id.refreshView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The list's parent is passed only for layout params (attachToRoot is false); the adapter
        // shows these views as its empty view.
        hintView = inflater.inflate(R.layout.recyclerview_hint, (ViewGroup) mRecyclerView.getParent(), false);
        loadingView = inflater.inflate(R.layout.recyclerview_loading, (ViewGroup) mRecyclerView.getParent(), false);

        // getAdapter is called here, so a subclass must be able to build its adapter by the time
        // initView runs.
        setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(getLayoutManager());
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public void setAdapter(BA adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(1);
        // The loading view stands as the empty view until the first result swaps in hintView.
        mAdapter.setEmptyView(loadingView);
    }

    public void setList(List<T> list) {
        // Compares the field page, so a first-page result replaces the data and any later page
        // appends; a null list is turned into an empty one only when appending.
        if (page == HttpManager.PAGE_NUM_0) {
            mAdapter.setNewData(list);
        } else {
            if (list == null) {
                list = new ArrayList<>();
            }
            mAdapter.addData(list);
        }
    }

    @Override
    public void initViewData() {
        // 判断是否保存缓存
        isToSaveCache = SettingConfig.cache && cacheCallBack != null && cacheCallBack.getCacheClass() != null;
        // Reading the cache also needs saving to be enabled and a cache group that
        // StringUtil.isNotEmpty accepts.
        isToLoadCache = isToSaveCache && StringUtil.isNotEmpty(cacheCallBack.getCacheGroup(), true);
    }

    public abstract BA getAdapter();

    public abstract void getListAsync(int page);

    public void loadData(int page) {
        // Reads the cache first only while isToLoadCache holds; handleList clears it once a
        // network first page arrives while the adapter already shows data.
        loadData(page, isToLoadCache);
    }

    private void loadData(int page_, final boolean isCache) {
        // A second request while one runs is dropped, not queued.
        if (isLoading) {
            Log.w(TAG, "loadData  isLoading >> return;");
            return;
        }

        isLoading = true;
        isSucceed = false;

        // Any page at or below the first is clamped to it, and paging state is reset so a refresh
        // always reopens load-more.
        if (page_ <= HttpManager.PAGE_NUM_0) {
            page_ = HttpManager.PAGE_NUM_0;
            isHaveMore = true;
            loadCacheStart = 0;
        } else {
            // After an empty later page, further page requests end at once; isLoading was set
            // above, so stopLoadData is what clears it again.
            if (!isHaveMore) {
                stopLoadData(page_);
                return;
            }
            // A cached page continues after the items already shown, e.g. 20 items shown means the
            // read starts at index 20.
            loadCacheStart = mAdapter.getData() != null ? mAdapter.getData().size() : 0;
        }

        page = page_;
        Log.i(TAG, "loadData  page_ = " + page_ + "; isCache = " + isCache + "; isHaveMore = " + isHaveMore
                + "; loadCacheStart = " + loadCacheStart);
        runThread(TAG + "loadData", new Runnable() {
            @Override
            public void run() {
                if (!isCache) {
                    getListAsync(page);
                } else {
                    onLoadSucceed(page, CacheManager.getInstance().getList(cacheCallBack.getCacheClass(),
                            cacheCallBack.getCacheGroup(), loadCacheStart, cacheCallBack.getCacheCount()), true);

                    // isLoading is cleared first so the nested loadData passes its guard and
                    // fetches the same page from the network with isCache false.
                    if (page <= HttpManager.PAGE_NUM_0) {
                        // 如果当前访问的是第一页,那么去请求网络数据
                        isLoading = false;
                        loadData(page, false);
                    }
                }
            }
        });
    }

    public synchronized void stopLoadData(int page) {
        stopLoadData(page, false);
    }

    private synchronized void stopLoadData(int page, boolean isCache) {
        Log.i(TAG, "stopLoadData  isCache = " + isCache);
        // A page-1 cache result is followed by a network load, which is still running.
        if (!isCache || page > HttpManager.PAGE_NUM_0) {
            isLoading = false;
        }

        dismissProgressDialog();

        // A page-1 cache result leaves the refresh UI running, because the network result that
        // follows finishes it. Later pages come from the cache alone and finish here.
        if (isCache && page <= HttpManager.PAGE_NUM_0) {
            Log.d(TAG, "stopLoadData  isCache >> return;");
            return;
        }
        // Without a listener it returns before finishing the load-more footer or the refresh view.
        if (onStopLoadListener == null) {
            Log.w(TAG, "stopLoadData  onStopLoadListener == null >> return;");
            return;
        }

        // handleList set isHaveMore from whether this page was empty, which picks loadMoreEnd or
        // loadMoreComplete.
        if (page > HttpManager.PAGE_NUM_0) {
            if (!isHaveMore) {
                mAdapter.loadMoreEnd();
                showShortToast("数据加载已经到底了");
            } else {
                mAdapter.loadMoreComplete();
            }
            onStopLoadListener.onStopLoadMore(isHaveMore);
        } else {
            mRefreshView.refreshComplete();
            // Load more was switched off in onRefresh and is switched back on once the first page
            // finishes.
            mAdapter.setEnableLoadMore(true);
            onStopLoadListener.onStopRefresh();
        }
    }

    public synchronized void handleList(int page, List<T> list, boolean isCache) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // An empty page counts as not succeeded, so onLoadMore treats it like a failure.
        isSucceed = !list.isEmpty();

        Log.i(TAG, "\n\n<<<<<<<<<<<<<<<<<\n handleList "
                + " newList.size = " + list.size()
                + "; isCache = " + isCache
                + "; page = " + page
                + "; isSucceed = " + isSucceed);

        if (page <= HttpManager.PAGE_NUM_0) {
            // 如果是从第一页加载的，那么把 开始索引 置为 0
            Log.i(TAG, "handleList  page <= HttpManager.PAGE_NUM_0 >>>>  ");
            saveCacheStart = 0;

            // The adapter still holds the previous data here, because onLoadSucceed queues setList
            // only after handleList returns.
            if (!isCache && !mAdapter.getData().isEmpty()) {
                // 如果 从网络获取的 && 之前的mAdapter数据容器 不为空 就不再去获取缓存
                Log.i(TAG, "handleList  isCache == false && list.isEmpty() == false >>  isToLoadCache = false;");
                isToLoadCache = false;
            }
        } else {
            Log.i(TAG, "handleList  page > HttpManager.PAGE_NUM_0 >>>>  ");
            // 如果当前加载的 不是从第一页开始，那么就把 开始索引 设为 mAdapter中的List.size()
            saveCacheStart = mAdapter.getData().size();
            // 判断是否有更多
            isHaveMore = !list.isEmpty();
        }

        Log.i(TAG, "handleList  list.size = " + mAdapter.getData().size() + "; isHaveMore = " + isHaveMore
                + "; isToLoadCache = " + isToLoadCache + "; saveCacheStart = " + saveCacheStart
                + "\n>>>>>>>>>>>>>>>>>>\n\n");
    }

    public synchronized void onLoadSucceed(int page, List<T> datas) {
        onLoadSucceed(page, datas, false);
    }

    private synchronized void onLoadSucceed(final int page, final List<T> list, final boolean isCache) {
        runThread(TAG + "onLoadSucceed", new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "onLoadSucceed  page = " + page + "; isCache = " + isCache + " >> handleList...");
                // handleList runs on the worker thread before the UI update is queued, so offsets
                // and isHaveMore are based on the data shown before this result.
                handleList(page, list, isCache);
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowEmptyView()) {
                            mAdapter.setEmptyView(hintView);
                        } else {
                            mAdapter.isUseEmpty(false);
                        }
                        setList(list);
                        stopLoadData(page, isCache);
                    }
                });

                // Only network results are written back; results that came from the cache are not
                // saved again.
                if (isToSaveCache && !isCache) {
                    saveCache(list);
                }
            }
        });
    }

    public synchronized void onLoadFailed(final int page, Exception e) {
        Log.e(TAG, "onLoadFailed page = " + page + "; e = " + (e == null ? null : e.getMessage()));
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Stopped here on the UI thread, before loadMoreFail, so loadMoreComplete does
                // not undo it.
                stopLoadData(page);
                // Turns the empty view back on in case onLoadSucceed switched it off, so hintView
                // shows after a failure.
                mAdapter.isUseEmpty(true);
                mAdapter.setEmptyView(hintView);
                if (page > HttpManager.PAGE_NUM_0) {
                    mAdapter.loadMoreFail();
                } else {
                    mRefreshView.refreshComplete();
                }
            }
        });
        showShortToast(R.string.get_failed);
    }

    public synchronized void saveCache(List<T> list) {
        if (cacheCallBack == null || list == null || list.isEmpty()) {
            Log.e(TAG, "saveCache  cacheCallBack == null || newList == null || newList.isEmpty() >> return;");
            return;
        }

        // Items are keyed by cache id; null items are skipped, and a repeated id keeps the later
        // item at the earlier position, e.g. A(1), B(2), C(1) gives {1: C, 2: B}.
        LinkedHashMap<String, T> map = new LinkedHashMap<>();
        for (T item : list) {
            if (item != null) {
                map.put(cacheCallBack.getCacheId(item), item);
            }
        }

        // The batch is written from saveCacheStart, with the callback's cache count passed along.
        CacheManager.getInstance().saveList(cacheCallBack.getCacheClass(), cacheCallBack.getCacheGroup(),
                map, saveCacheStart, cacheCallBack.getCacheCount());
    }

    public void onRefresh() {
        Log.w(TAG, ">>>>>>>>> start onRefresh <<<<<<<<<");
        if (null != mAdapter) {
            // Load more stays off during the refresh so no page request can start before the first
            // page arrives.
            mAdapter.setEnableLoadMore(false);
            mAdapter.setEmptyView(loadingView);
            mAdapter.isUseEmpty(true);
        }
        loadData(HttpManager.PAGE_NUM_0);
    }

    public void onLoadMore() {
        Log.w(TAG, ">>>>>>>>> start LoadMore <<<<<<<<<");
        // 如果当前请求没有成功，且当前页是第一页，就不分页了
        if (!isSucceed && page <= HttpManager.PAGE_NUM_0) {
            Log.w(TAG, "onLoadMore  isSucceed == false && page <= HttpManager.PAGE_NUM_0 >> return;");
            return;
        }
        // With fewer than 4 items shown, paging ends without a request.
        if (mAdapter.getData().size() < 4) {
            mAdapter.loadMoreEnd(true);
        } else {
            // Advances only after a result with items: page 2 with items loads page 3, while page
            // 2 that failed or came back empty is requested again.
            loadData(page + (isSucceed ? 1 : 0));
        }
    }

    @Override
    public void onDestroy() {
        // Flags are cleared so any later request past the first page stops at once and no cache is
        // read or written.
        isLoading = false;
        isHaveMore = false;
        isToSaveCache = false;
        isToLoadCache = false;
        super.onDestroy();
        // The views and callbacks are released after super.onDestroy; mAdapter is kept.
        mRecyclerView = null;
        onStopLoadListener = null;
        cacheCallBack = null;
    }
}
