/*
 * Checks the two ways to name a device before paying: decoding a QR code on the scan screen and
 * typing its number on the code screen. On both paths the server is asked whether the device is
 * free, and the answer arrives asynchronously, so the tests wait for the toast. Only a free device
 * leads to the pay screen, with the eight-character number as its code extra. A device made busy
 * with openCharge is refused in the same way on both paths.
 */
package com.garrafen.recharge;

import android.content.Intent;

import com.garrafen.recharge.ui.recharge.RechargeCodeActivity;
import com.garrafen.recharge.ui.recharge.RechargePayActivity;
import com.garrafen.recharge.ui.recharge.RechargeSweepActivity;

import org.junit.Test;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ScanTest extends AppTestCase {

    @Test
    public void scanChecksTheDeviceOpensPayTogglesTheTorchAndLeadsToTheCode() throws Exception {
        RechargeSweepActivity activity = start(RechargeSweepActivity.class);
        ((ZXingView) activity.findViewById(R.id.v_btn_recharge_sweep_zxing)).onDecoded("https://charge.example/d/00000101");
        waitFor(() -> "设备可用，欢迎使用".equals(toast()));
        Intent pay = nextStartedIntent();
        assertEquals(RechargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("00000101", pay.getStringExtra("code"));

        // Each click on the torch button flips its selected state and its label.
        click(activity, R.id.btn_recharge_sweep_open);
        assertTrue(activity.findViewById(R.id.btn_recharge_sweep_open).isSelected());
        assertEquals("关闭手电筒", text(activity, R.id.tv_recharge_sweep_open_desc));
        click(activity, R.id.btn_recharge_sweep_open);
        assertFalse(activity.findViewById(R.id.btn_recharge_sweep_open).isSelected());
        assertEquals("开启手电筒", text(activity, R.id.tv_recharge_sweep_open_desc));

        click(activity, R.id.btn_recharge_sweep_customer);
        assertEquals(RechargeCodeActivity.class.getName(), nextStarted());
    }

    @Test
    public void codeOfEightCharactersChecksTheDeviceAndOpensPay() throws Exception {
        RechargeCodeActivity activity = start(RechargeCodeActivity.class);
        type(activity, R.id.et_recharge_code_text, "00000102");
        click(activity, R.id.btn_recharge_code_submit);
        waitFor(() -> "设备可用，欢迎使用".equals(toast()));
        Intent pay = nextStartedIntent();
        assertEquals(RechargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("00000102", pay.getStringExtra("code"));
    }

    @Test
    public void scanAndCodeRefuseAWrongLengthAndABusyDevice() throws Exception {
        openCharge("00000101", 1);

        RechargeSweepActivity sweep = start(RechargeSweepActivity.class);
        ZXingView scanner = sweep.findViewById(R.id.v_btn_recharge_sweep_zxing);
        // A four-character text is refused at once, so its toast is read without waitFor.
        scanner.onDecoded("0101");
        assertEquals("请扫描设备上的二维码", toast());
        scanner.onDecoded("00000101");
        waitFor(() -> "设备正在使用，无法使用".equals(toast()));
        scanner.onDecoded("00000102");
        waitFor(() -> "设备可用，欢迎使用".equals(toast()));
        assertEquals(RechargePayActivity.class.getName(), nextStarted());

        RechargeCodeActivity code = start(RechargeCodeActivity.class);
        // Seven characters are refused before any device check. Eight characters naming a busy
        // device are refused after the check, and no pay screen starts.
        type(code, R.id.et_recharge_code_text, "0000010");
        click(code, R.id.btn_recharge_code_submit);
        assertEquals("请输入全设备编号才能进行下一步操作", toast());
        type(code, R.id.et_recharge_code_text, "00000101");
        click(code, R.id.btn_recharge_code_submit);
        waitFor(() -> "设备正在使用，无法使用".equals(toast()));
        assertNull(nextStarted());
    }
}
