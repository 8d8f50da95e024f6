/*
 * Binds rows of the ongoing charge list. Each row shows the order number, charge type, spot name,
 * device number, power in watts, and start and estimated end times. It also shows the time between
 * those two and the fee split into whole and cent parts. The stop button is registered as a child
 * click, so the list's owner handles stopping.
 */
package com.garrafen.recharge.ui.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braritec.library.util.TimeUtil;
import com.garrafen.recharge.R;
import com.garrafen.recharge.config.MyConstant;
import com.garrafen.recharge.model.ChargeCurrentModel;

public class OrderCurrentAdapter extends BaseQuickAdapter <ChargeCurrentModel, BaseViewHolder> {
    public OrderCurrentAdapter() {
        // No list is passed, so the adapter starts with no rows until data is set.
        super(R.layout.item_order_current, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeCurrentModel item) {
        if (item!=null){
            helper.setText(R.id.tv_item_order_no, item.getTransactionNo());
            // Type indexes chargeTypes only when below 5; a larger type leaves the type text as it
            // was.
            if (item.getType()<5){
                helper.setText(R.id.tv_item_order_type, MyConstant.chargeTypes[item.getType()]);
            }
            helper.setText(R.id.tv_item_order_spot_name, item.getSpotObject().getName());
            helper.setText(R.id.tv_item_order_spot_code,"设备编号："+item.getDeviceNo());
            helper.setText(R.id.tv_item_order_power,"  "+item.getGl()+"W");
            helper.setText(R.id.tv_item_order_begin_time,"  "+item.getBeginTime());
            helper.setText(R.id.tv_item_order_end_time,"  "+item.getEstimateEndTime());
            helper.setText(R.id.tv_item_order_need_time,"  "+TimeUtil.getTwoTimeDist(item.getBeginTime(), item.getEstimateEndTime()));

            // Fee is split into whole and cent parts from its cents, rounded once: 12.5 gives "12" and "50".
            long cents = Math.round(item.getFee() * 100);
            // Rounding can carry into the whole part: a fee of 3.999 gives 400 cents, shown as 4
            // and 00.
            long zs = cents / 100;
            long xs = cents % 100;
            helper.setText(R.id.tv_item_order_money_int, String.valueOf(zs));
            String xsStr = String.valueOf(xs);
            if (xsStr.length() == 1){
                //补足两位小数
                xsStr = "0"+xsStr;
            }
            helper.setText(R.id.tv_item_order_money_float, xsStr);


            helper.addOnClickListener(R.id.btn_item_order_current_stop);
        }
    }
}
