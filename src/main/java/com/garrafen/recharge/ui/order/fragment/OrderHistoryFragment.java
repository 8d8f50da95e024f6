/*
 * Lists the signed-in user's charge history and reloads it every ten seconds while the fragment is
 * visible. The base class receives the response to the single request and maps it through
 * parseArray. Resume does not load at once: the first load comes from onRefresh in initView and
 * each later one from the runnable, which pause removes.
 */
package com.garrafen.recharge.ui.order.fragment;

import android.os.Handler;

import com.braritec.library.base.BaseHttpListFragment;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.ChargeHistoryModel;
import com.garrafen.recharge.ui.order.adapter.OrderHistoryAdapter;

import java.util.List;

public class OrderHistoryFragment extends BaseHttpListFragment<ChargeHistoryModel, OrderHistoryAdapter> {

    Handler handler = new Handler();

    /**
     * Reposts itself before each load, so the loop runs every ten seconds until onPauseLazy
     * removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 10000);
            loadData(1);
        }
    };

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        handler.postDelayed(runnable, 10000);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public OrderHistoryAdapter getAdapter() {
        return new OrderHistoryAdapter();
    }

    @Override
    public void initView() {
        super.initView();

        onRefresh();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean isLoadMore() {
        return false;
    }

    @Override
    public void getListAsync(int page) {
        // The page argument is unused; with load-more off, one request brings the full list, and
        // this fragment is the listener.
        HttpRequestManager.orderHistoryList(MyApplication.getInstance().getCurrentUser().getLoginName(), this);
    }

    @Override
    public List<ChargeHistoryModel> parseArray(String result) {
        return JSONUtil.parseArray(result, ChargeHistoryModel.class);
    }

}
