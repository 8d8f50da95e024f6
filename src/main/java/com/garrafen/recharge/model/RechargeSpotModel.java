/*
 * A SpotModel with an int id added.
 */
package com.garrafen.recharge.model;

/**
 * 充电站点列表项
 */
public class RechargeSpotModel extends SpotModel {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
