/*
 * Connects a BaseListFragment to HTTP answers. The refresh and load-more gestures call the
 * inherited onRefresh and onLoadMore. Each answer's requestCode is negated back into a page number
 * and passed to onLoadSucceed or onLoadFailed, with the parsed rows or the exception. When the
 * base class stops a refresh, load-more is turned back on according to isLoadMore.
 */
package com.braritec.library.base;

import com.braritec.library.interfaces.OnStopLoadListener;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.ResultVC;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A BaseListFragment whose pages come from HttpRequestManager, which sends -page as requestCode.
 */
public abstract class BaseHttpListFragment<T, BA extends BaseQuickAdapter>
        extends BaseListFragment<T, BA> implements HttpManager.OnHttpResponseListener {

    public abstract List<T> parseArray(String json);

    public boolean isLoadMore() {
        return true;
    }

    @Override
    public void initView() {
        // Must run first, because the lines below use mRefreshView and mAdapter.
        super.initView();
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
                    onLoadMore();
                }
            });
        }
        // After each refresh, load-more is enabled again only if isLoadMore is true; the end of a
        // load-more needs no action here.
        setOnStopLoadListener(new OnStopLoadListener() {
            @Override
            public void onStopRefresh() {
                mAdapter.setEnableLoadMore(isLoadMore());
            }

            @Override
            public void onStopLoadMore(boolean isLoadMoreEnable) {
            }
        });
    }

    @Override
    public void onHttpResponseSuccess(int requestCode, String result) {
        // For example, requestCode -2 is reported as page 2, with whatever rows parseArray reads
        // from the body.
        onLoadSucceed(-requestCode, parseArray(result));
    }

    @Override
    public void onHttpResponseError(int requestCode, ResultVC resultVC, Exception e) {
        onLoadFailed(-requestCode, e);
    }
}
