/*
 * Holds mutable static settings: a share app id and five display labels for charge modes.
 */
package com.garrafen.recharge.config;

public class MyConstant {
    //微信分享id
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    static public String[] chargeTypes = new String[]{
            "非会员充电",
            "充满即停",
            "固定金额",
            "刷卡充电",
            "免费充电"
    };
}
