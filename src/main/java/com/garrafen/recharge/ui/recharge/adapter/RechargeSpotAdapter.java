/*
 * Binds each charging spot to one list row showing its name, address, free and total device
 * counts, and its distance from the position the application has stored. The row's navigation
 * button is registered as a child click so the hosting screen handles it.
 */
package com.garrafen.recharge.ui.recharge.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrafen.recharge.R;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.model.RechargeSpotModel;
import com.garrafen.recharge.util.DistanceUtil;

public class RechargeSpotAdapter extends BaseQuickAdapter<RechargeSpotModel, BaseViewHolder> {
    public RechargeSpotAdapter() {
        // Starts with no data; rows appear once a list is set on the adapter.
        super(R.layout.item_recharge_spot, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeSpotModel item) {
        helper.setText(R.id.tv_item_spot_title, item.getName());
        helper.setText(R.id.tv_item_spot_address, item.getAddress());
        helper.setText(R.id.tv_item_spot_usable, "可用 " + item.getFreeDeviceCount());
        helper.setText(R.id.tv_item_spot_all, "总共 " + item.getDeviceCount());
        // Both points go to DistanceUtil longitude first. The spot's jd and wd strings must parse
        // as numbers, or Double.valueOf throws while the row is bound.
        helper.setText(R.id.tv_item_spot_dist, DistanceUtil.getDistanceStr(MyApplication.getInstance().getLongitude(), MyApplication.getInstance().getLatitude(), Double.valueOf(item.getJd()), Double.valueOf(item.getWd())));

        helper.addOnClickListener(R.id.btn_item_spot_nav);
    }
}
