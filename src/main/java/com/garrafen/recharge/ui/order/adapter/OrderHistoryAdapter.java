/*
 * Binds rows of the finished charge list the same way as the ongoing list, but with the real end
 * time in place of the estimate. The duration shown therefore runs from start to the actual end.
 * Unlike the ongoing list, it registers no child click listener.
 */
package com.garrafen.recharge.ui.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braritec.library.util.TimeUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.config.MyConstant;
import com.garrafen.recharge.model.ChargeHistoryModel;

public class OrderHistoryAdapter extends BaseQuickAdapter <ChargeHistoryModel, BaseViewHolder> {
    public OrderHistoryAdapter() {
        // Starts empty; rows arrive when data is set on the adapter.
        super(R.layout.item_order_history, null);
    }



    @Override
    protected void convert(BaseViewHolder helper, ChargeHistoryModel item) {
        if (item!=null){
            helper.setText(R.id.tv_item_order_no, item.getTransactionNo());
            // Types of 5 or more skip the lookup and leave the type text unchanged.
            if (item.getType()<5){
                helper.setText(R.id.tv_item_order_type, MyConstant.chargeTypes[item.getType()]);
            }
            helper.setText(R.id.tv_item_order_spot_name, item.getSpotObject().getName());
            helper.setText(R.id.tv_item_order_spot_code,"设备编号："+item.getDeviceNo());
            helper.setText(R.id.tv_item_order_power,"  "+item.getGl()+"W");
            helper.setText(R.id.tv_item_order_begin_time,"  "+item.getBeginTime());
            helper.setText(R.id.tv_item_order_end_time,"  "+item.getRealEndTime());
            helper.setText(R.id.tv_item_order_need_time,"  "+TimeUtil.getTwoTimeDist(item.getBeginTime(), item.getRealEndTime()));

            // Same split from rounded cents as the current list: 12.5 gives "12" and "50", and a cent
            // value of 6 shows as "06".
            long cents = Math.round(item.getFee() * 100);
            // Integer division and remainder on the rounded cents split the fee: 1999 cents gives
            // 19 whole and 99 cents, so no floating point error reaches the text.
            long zs = cents / 100;
            long xs = cents % 100;
            helper.setText(R.id.tv_item_order_money_int, String.valueOf(zs));
            String xsStr = String.valueOf(xs);
            if (xsStr.length() == 1){
                //补足两位小数
                xsStr = "0"+xsStr;
            }
            helper.setText(R.id.tv_item_order_money_float, xsStr);
        }
    }
}
