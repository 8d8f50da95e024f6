/*
 * Checks the pay screen that starts a charge on device 00000101: which charge mode is preselected,
 * which choices are refused, and what the server records once the charge opens. Each test logs in
 * and opens the screen through startPay. A test either reads the toast after a refused click or
 * calls submit, which waits for the screen to close and returns the one running charge fetched
 * from the server. The type of that charge tells which mode was sent: 2 for a fixed amount, 1 for
 * until full, and 4 under a promotion.
 */
package com.garrafen.recharge;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrafen.recharge.backend.ChargingServer;
import com.garrafen.recharge.ui.recharge.OrderCurrentActivity;
import com.garrafen.recharge.ui.recharge.RechargePayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RechargePayTest extends AppTestCase {

    private static RechargePayActivity startPay() {
        return start(RechargePayActivity.class, RechargePayActivity.createIntent(RuntimeEnvironment.getApplication(), "00000101"));
    }

    /**
     * @return the demo user's running charge, after the pay screen has closed
     */
    private static JSONObject submit(final RechargePayActivity activity) throws Exception {
        click(activity, R.id.btn_recharge_pay_submit);
        waitFor(() -> activity.isFinishing());
        assertEquals("开启插座成功", toast());
        assertEquals(OrderCurrentActivity.class.getName(), nextStarted());
        // The server is asked directly, and exactly one running charge is expected, so a test must
        // not open another charge before calling submit.
        JSONArray charges = fetch("charge/getListCurrent?loginName=" + ChargingServer.DEMO_LOGIN_NAME).getJSONArray("data");
        assertEquals(1, charges.size());
        return charges.getJSONObject(0);
    }

    private static boolean selected(RechargePayActivity activity, int id) {
        return activity.findViewById(id).isSelected();
    }

    @Test
    public void payStartsAFixedAmountCharge() throws Exception {
        loginDemo();
        RechargePayActivity activity = startPay();
        assertEquals("00000101", text(activity, R.id.tv_recharge_pay_device_no));
        // The demo user holds 20.0, so type01 is preselected and the amount row stays hidden.
        assertEquals("￥20.0", text(activity, R.id.tv_recharge_pay_device_mine_money));
        assertTrue(selected(activity, R.id.btn_recharge_pay_device_charge_type01));
        assertEquals(View.GONE, activity.findViewById(R.id.v_recharge_pay_device_charge_money).getVisibility());

        click(activity, R.id.btn_recharge_pay_device_charge_type02);
        // Choosing type02 shows the amount row, and the custom amount field can then take focus.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_recharge_pay_device_charge_money).getVisibility());
        assertTrue(activity.findViewById(R.id.et_recharge_pay_device_charge_type15_txt).requestFocus());
        click(activity, R.id.btn_recharge_pay_device_charge_type12);
        // The amount buttons are exclusive: selecting type12 clears type11.
        assertTrue(selected(activity, R.id.btn_recharge_pay_device_charge_type12));
        assertFalse(selected(activity, R.id.btn_recharge_pay_device_charge_type11));

        // With type12 chosen, the charge is sent as type 2 with a fee of 2.0, and checkDevice then
        // returns the string 1 for this device.
        JSONObject charge = submit(activity);
        assertEquals(2, charge.getIntValue("type"));
        assertEquals(2.0, charge.getDoubleValue("fee"), 0);
        assertEquals("1", fetch("charge/checkDevice?deviceNo=00000101").getString("data"));
    }

    @Test
    public void emptyCustomAmountIsRefusedAndUntilFullSendsTypeOne() throws Exception {
        loginDemo();
        RechargePayActivity activity = startPay();
        click(activity, R.id.btn_recharge_pay_device_charge_type02);
        click(activity, R.id.btn_recharge_pay_device_charge_type15);
        click(activity, R.id.btn_recharge_pay_submit);
        // A custom amount left empty is refused, and a lone point, which is not a number, is
        // refused for its format.
        assertEquals("自定义金额不得为空", toast());
        type(activity, R.id.et_recharge_pay_device_charge_type15_txt, ".");
        click(activity, R.id.btn_recharge_pay_submit);
        assertEquals("自定义金额格式不正确", toast());

        click(activity, R.id.btn_recharge_pay_device_charge_type01);
        // Going back to type01 lets the submit pass despite the bad custom text, and the charge is
        // sent as type 1.
        assertEquals(1, submit(activity).getIntValue("type"));
    }

    @Test
    public void lowBalanceKeepsTheFixedAmountAndRefusesMoreThanItHolds() throws Exception {
        // The user registered directly on the server holds less than the demo user, so type02 is
        // preselected instead.
        post("user/register", "loginName=13900000002&password=pw&telephone=13900000002&number=1&realName=x");
        login("13900000002", "pw");
        RechargePayActivity activity = startPay();
        assertTrue(selected(activity, R.id.btn_recharge_pay_device_charge_type02));

        click(activity, R.id.btn_recharge_pay_device_charge_type01);
        assertEquals("账户余额小于5不能选择充满即停", toast());
        assertTrue(selected(activity, R.id.btn_recharge_pay_device_charge_type02));
        assertFalse(selected(activity, R.id.btn_recharge_pay_device_charge_type01));

        // The preselected amount is more than this user holds, so the submit is refused and the
        // screen stays open.
        click(activity, R.id.btn_recharge_pay_submit);
        assertEquals("选择充电金额大于余额，请先充值", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void promotionKeepsChargeUntilFullAndSendsTypeFour() throws Exception {
        // A promotion added to the server before the screen opens makes the promotion row appear
        // once its asynchronous load finishes, which is why the next line waits.
        server.promotions.add(new JSONObject().fluentPut("status", 1).fluentPut("beginTime", "2026-12-01 00:00:00")
                .fluentPut("endTime", "2026-12-31 23:59:59").fluentPut("comments", "年末免费充电"));
        loginDemo();
        final RechargePayActivity activity = startPay();
        waitFor(() -> activity.findViewById(R.id.v_recharge_pay_promotion).getVisibility() == View.VISIBLE);
        assertTrue(text(activity, R.id.tv_recharge_pay_promotion_content).endsWith("年末免费充电"));

        click(activity, R.id.btn_recharge_pay_device_charge_type02);
        // Under a promotion, type02 is refused and type01 stays selected; the charge is then sent
        // as type 4 instead of 1.
        assertEquals("促销活动只能选择充满即停", toast());
        assertTrue(selected(activity, R.id.btn_recharge_pay_device_charge_type01));
        assertEquals(4, submit(activity).getIntValue("type"));
    }
}
