/*
 * Shows the signed-in user's current charge orders in a list and reloads it every ten seconds
 * while the fragment is visible. One request, keyed by the user's login name, fetches the whole
 * list, and the base class receives the response and maps it to models through parseArray. The
 * handler and its runnable are the shared polling state: resume starts them and pause removes
 * them.
 */
package com.garrafen.recharge.ui.order.fragment;

import android.os.Handler;

import com.braritec.library.base.BaseHttpListFragment;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.ChargeCurrentModel;
import com.garrafen.recharge.ui.order.adapter.OrderCurrentAdapter;

import java.util.List;

public class OrderCurrentFragment extends BaseHttpListFragment<ChargeCurrentModel, OrderCurrentAdapter> {

    Handler handler = new Handler();

    /**
     * Reposts itself before loading, so the ten-second loop keeps going until removeCallbacks
     * clears it.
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

        // Resume loads once at once, then leaves every later load to the runnable.
        loadData(1);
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
    public OrderCurrentAdapter getAdapter() {
        return new OrderCurrentAdapter();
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
        // The page argument is not sent, and load-more is off, so one request returns the full
        // list; the fragment itself is the response listener.
        HttpRequestManager.orderCurrentList(MyApplication.getInstance().getCurrentUser().getLoginName(), this);
    }

    @Override
    public List<ChargeCurrentModel> parseArray(String result) {
        return JSONUtil.parseArray(result, ChargeCurrentModel.class);
    }

}
