package com.garrafen.recharge.ui.mine;

/**
 * 我的积分
 */
public class MinePointActivity {
}
