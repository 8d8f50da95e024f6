/*
 * Pages through the wallet history for one kind of entry, chosen by the opType in the intent: 1
 * for top-ups, anything else for spending. The base list activity uses getListAsync to request
 * each page and parseArray to read each response, and the results fill a WallHistoryAdapter.
 */
package com.garrafen.recharge.ui.wallet;

import android.content.Context;
import android.content.Intent;

import com.braritec.library.base.BaseHttpListActivity;
import com.braritec.library.util.JSONUtil;
import com.garrafen.recharge.manager.HttpRequestManager;
import com.garrafen.recharge.model.WalletHistoryModel;
import com.garrafen.recharge.ui.wallet.adapter.WallHistoryAdapter;

import java.util.List;

public class WalletHistoryActivity extends BaseHttpListActivity<WalletHistoryModel, WallHistoryAdapter> {

    public static Intent createIntent(Context context, int opType) {
        return new Intent(context, WalletHistoryActivity.class).putExtra("opType", opType);
    }

    private int opType;

    @Override
    public void initView() {
        // Read before super.initView and onRefresh so the first page request already carries the
        // type; a missing extra falls back to 1.
        opType = getIntent().getIntExtra("opType", 1);
        super.initView();
        onRefresh();
    }

    @Override
    public void initViewData() {
        super.initViewData();

        if (opType == 1) {
            setTopBarTitle("充值明细");
        } else {
            setTopBarTitle("消费明细");
        }
    }

    @Override
    public WallHistoryAdapter getAdapter() {
        return new WallHistoryAdapter();
    }

    @Override
    public void getListAsync(int page) {
        // This activity itself is passed as the response listener for the page request.
        HttpRequestManager.walletHistoryList(page, opType, this);
    }

    @Override
    public List<WalletHistoryModel> parseArray(String json) {
        return JSONUtil.parseArray(json, WalletHistoryModel.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }
}
