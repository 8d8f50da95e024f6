/*
 * Checks the wallet screens: the balance, the two history lists, and the top-up screen. A charge
 * of 2.5 that is opened and stopped on the server lowers the demo balance from 20.0 to 17.5. The
 * wallet shows the new balance after a pause and resume, and the spending history lists the charge
 * as one record. The top-up test shows that submitting an amount leaves an unpaid record of that
 * amount while the balance stays at 20.0.
 */
package com.garrafen.recharge;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.manager.DataManager;
import com.garrafen.recharge.ui.wallet.WalletActivity;
import com.garrafen.recharge.ui.wallet.WalletHistoryActivity;
import com.garrafen.recharge.ui.wallet.WalletRechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WalletTest extends AppTestCase {

    @Test
    public void walletShowsTheBalanceOnEveryResumeAndLeadsToHistoriesAndRecharge() throws Exception {
        loginDemo();
        // The controller is kept so that the same activity can be paused and resumed after the
        // balance changes on the server.
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        final WalletActivity activity = controller.get();
        waitFor(() -> "20.0".equals(text(activity, R.id.tv_wallet_money)));

        fetch("charge/stop?transactionNo=" + openCharge("00000101", 2.5));
        // After the resume, the new balance of 17.5 reaches both the screen and the user held by
        // DataManager, and the login name stays the same.
        controller.pause().resume();
        waitFor(() -> "17.5".equals(text(activity, R.id.tv_wallet_money)));
        assertEquals(17.5, DataManager.getInstance().getCurrentUser().getPinMoney(), 0);
        assertEquals("13800000000", DataManager.getInstance().getCurrentUser().getLoginName());

        click(activity, R.id.v_wallet_zc);
        Intent spending = nextStartedIntent();
        assertEquals(WalletHistoryActivity.class.getName(), spending.getComponent().getClassName());
        // Spending history opens with opType 2 and top-up history with opType 1; the same two
        // values choose the titles in the history test below.
        assertEquals(2, spending.getIntExtra("opType", 0));
        click(activity, R.id.v_wallet_czmx);
        assertEquals(1, nextStartedIntent().getIntExtra("opType", 0));
        click(activity, R.id.btn_wallet_recharge);
        assertEquals(WalletRechargeActivity.class.getName(), nextStarted());
    }

    @Test
    public void walletHistoryListsTheRecordsOfItsType() throws Exception {
        loginDemo();
        fetch("charge/stop?transactionNo=" + openCharge("00000101", 2.5));
        WalletHistoryActivity activity = start(WalletHistoryActivity.class,
                WalletHistoryActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        assertEquals("消费明细", text(activity, R.id.top_bar_title));
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("2.5元", text(row, R.id.tv_item_wall_history_money));
        assertEquals("17.5元", text(row, R.id.tv_item_wall_history_after_money));
        // The row shows the 2.5 that was spent and the 17.5 left, and hides the pay-way view as
        // INVISIBLE, which keeps its space.
        assertEquals("取现金额：", text(row, R.id.tv_item_wall_history_money_desc));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.v_item_wall_history_pay_way).getVisibility());

        WalletHistoryActivity recharges = start(WalletHistoryActivity.class,
                WalletHistoryActivity.createIntent(RuntimeEnvironment.getApplication(), 1));
        assertEquals("充值明细", text(recharges, R.id.top_bar_title));
        final RecyclerView empty = recharges.findViewById(R.id.recyclerView);
        // With no top-ups the list has one child, whose first child is the TextView with the
        // empty-list text, so the check reads that view rather than the adapter.
        waitFor(() -> empty.getChildCount() == 1
                && "暂无数据".equals(((TextView) ((ViewGroup) empty.getChildAt(0)).getChildAt(0)).getText().toString()));
    }

    @Test
    public void walletRechargeRefusesAnEmptyAmountAndLeavesAnUnpaidOrder() throws Exception {
        loginDemo();
        WalletRechargeActivity activity = start(WalletRechargeActivity.class);
        click(activity, R.id.btn_wallet_recharge_type_6);
        // Custom amount, type_6, is refused when empty and, like the pay screen, refuses a lone
        // point for its format.
        click(activity, R.id.btn_wallet_recharge_submit);
        assertEquals("请输入自定义金额", toast());
        type(activity, R.id.et_wallet_recharge_type_6_txt, ".");
        click(activity, R.id.btn_wallet_recharge_submit);
        assertEquals("自定义金额格式不正确", toast());

        click(activity, R.id.btn_wallet_recharge_type_2);
        // The type_2 amount is 20.0. After the submit, the server holds one top-up record of 20.0
        // marked unpaid, found by polling the finance list.
        click(activity, R.id.btn_wallet_recharge_submit);
        final String records = "finance/getList?memberId=" + MyApplication.getInstance().getCurrentUserId()
                + "&opType=1&pageIndex=1&pageSize=10";
        waitFor(() -> fetch(records).getJSONArray("data").size() == 1);
        JSONArray data = fetch(records).getJSONArray("data");
        assertEquals(20.0, data.getJSONObject(0).getDoubleValue("money"), 0);
        assertFalse(data.getJSONObject(0).getBooleanValue("payed"));
        // Idling runs what the screen posted before the balance is read, and the balance is still
        // 20.0 because the top-up was never paid.
        idleMain();
        assertEquals(20.0, fetch("user/getDetails?loginName=13800000000").getJSONObject("data").getDoubleValue("pinMoney"), 0);
    }
}
