/*
 * Binds each wallet history record to one item_wallet_history row: it fills the row's text views
 * from the record's fields and turns payment and operation codes into Chinese labels. It then
 * shows or hides the paid status and pay-way views depending on whether the record is a top-up.
 */
package com.garrafen.recharge.ui.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrafen.recharge.R;
import com.garrafen.recharge.model.WalletHistoryModel;

/**
 * 账号余额历史记录adapter
 */

public class WallHistoryAdapter extends BaseQuickAdapter<WalletHistoryModel, BaseViewHolder> {


    public WallHistoryAdapter() {
        // Passing null starts the adapter with no records.
        super(R.layout.item_wallet_history, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletHistoryModel item) {
        // A null record leaves the row unbound instead of failing on the getters.
        if (item == null) {
            return;
        }

        // Only code 1 maps to Alipay and to the top-up label; any other payType reads as WeChat
        // Pay and any other opType as a withdrawal, and both amounts get 元 appended.
        helper.setText(R.id.tv_item_wall_history_no, item.getTransactionNo())
                .setText(R.id.tv_item_wall_history_add_time, item.getAddTime())
                .setText(R.id.tv_item_wall_history_comments, item.getComments())
                .setText(R.id.tv_item_wall_history_status, item.getPayed() ? "已支付" : "未支付")
                .setText(R.id.tv_item_wall_history_money, item.getMoney() + "元")
                .setText(R.id.tv_item_wall_history_after_money, item.getAfterMoney() + "元")
                .setText(R.id.tv_item_wall_history_pay_way, item.getPayType() == 1 ? "支付宝" : "微信支付")
                .setText(R.id.tv_item_wall_history_money_desc, item.getOpType() == 1 ? "充值金额：" : "取现金额：");

        // Rows that are not top-ups hide the paid status and pay-way views, and top-ups show them
        // again in a reused row.
        if (item.getOpType() != 1) {
            helper.setVisible(R.id.tv_item_wall_history_status, false); //是否支付

            helper.setVisible(R.id.v_item_wall_history_pay_way, false);
        } else {
            helper.setVisible(R.id.tv_item_wall_history_status, true);
            helper.setVisible(R.id.v_item_wall_history_pay_way, true);
        }
    }
}
