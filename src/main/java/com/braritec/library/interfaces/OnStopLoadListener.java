/*
 * Callback pair that ends a running refresh or a running load-more, the latter also saying whether
 * further loading is allowed.
 */
package com.braritec.library.interfaces;

public interface OnStopLoadListener
{
    /**
     * 停止刷新动作正在进行的刷新动作
     */
    public void onStopRefresh();

    /**
     * 停止加载动作正在进行的加载动作
     * @param isLoadMoreEnable 能否继续加载更多数据
     */
    public void onStopLoadMore(boolean isLoadMoreEnable);
}
