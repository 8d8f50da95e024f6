/*
 * Paged list screen. Pull-to-refresh asks for the first page (PAGE_NUM_0), load-more asks for page
 * + 1, and the subclass's getListAsync sends each request. Answers come back through
 * OnHttpResponseListener with requestCode set to the negated page, and the response methods turn
 * that back into a page number. The page field holds the last page whose rows were added, so the
 * next load-more asks for the page after it.
 */
package com.braritec.library.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.library.R;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The activity counterpart of BaseHttpListFragment: page 1 replaces the rows, a later page appends
 * them, an empty later page ends load-more, and a failure shows get_failed.
 */
public abstract class BaseHttpListActivity<T, BA extends BaseQuickAdapter>
        extends BaseTopBarActivity implements HttpManager.OnHttpResponseListener {

    protected PtrFrameLayout mRefreshView;
    protected RecyclerView mRecyclerView;
    protected BA mAdapter;
    private View hintView;
    /**
     * The last page whose rows are on screen. It moves back to PAGE_NUM_0 on each first-page
     * answer and forward only when a later page brings rows.
     */
    private int page = HttpManager.PAGE_NUM_0;

    public abstract BA getAdapter();

    public abstract void getListAsync(int page);

    public abstract List<T> parseArray(String json);

    /**
     * Return false to attach no load-more listener and to keep load-more off after each refresh.
     */
    public boolean isLoadMore() {
        return true;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.base_http_list_activity;
    }

    @Override
    public void initView() {
        mRefreshView = (PtrFrameLayout) findViewById(R.id.refreshView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = getAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The loading view stays as the empty view until the first answer swaps in hintView.
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        // Inflated against the parent to get layout params, but not attached; the adapter places
        // it when it is set as the empty view.
        hintView = getLayoutInflater().inflate(R.layout.recyclerview_hint, parent, false);
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.recyclerview_loading, parent, false));
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        mRefreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        if (isLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // If page 2 is on screen, this asks for page 3.
                    loadData(page + 1);
                }
            });
        }
    }

    public void onRefresh() {
        // Load-more waits until page 1 is in.
        mAdapter.setEnableLoadMore(false);
        loadData(HttpManager.PAGE_NUM_0);
    }

    public void loadData(int page) {
        getListAsync(page);
    }

    @Override
    public void onHttpResponseSuccess(int requestCode, String result) {
        // requestCode carries the negated page, so -3 becomes page 3.
        int page = -requestCode;
        List<T> list = parseArray(result);
        mAdapter.setEmptyView(hintView);
        // The first page replaces all rows, ends the refresh spinner and turns load-more back on
        // if isLoadMore allows it.
        if (page <= HttpManager.PAGE_NUM_0) {
            this.page = HttpManager.PAGE_NUM_0;
            mAdapter.setNewData(list);
            mRefreshView.refreshComplete();
            mAdapter.setEnableLoadMore(isLoadMore());
        } else if (list == null || list.isEmpty()) {
            mAdapter.loadMoreEnd();
        } else {
            // page advances only here, so a later page that fails is asked for again on the next
            // load-more.
            this.page = page;
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onHttpResponseError(int requestCode, ResultVC resultVC, Exception e) {
        mAdapter.setEmptyView(hintView);
        // The same sign rule as in onHttpResponseSuccess. A later page that fails marks load-more
        // as failed; a first page that fails just stops the refresh spinner.
        if (-requestCode > HttpManager.PAGE_NUM_0) {
            mAdapter.loadMoreFail();
        } else {
            mRefreshView.refreshComplete();
        }
        showShortToast(getString(R.string.get_failed));
    }
}
