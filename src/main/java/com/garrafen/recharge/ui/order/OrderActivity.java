package com.garrafen.recharge.ui.order;

/**
 * 我的订单
 */
public class OrderActivity {
}
