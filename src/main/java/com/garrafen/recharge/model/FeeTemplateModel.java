/*
 * Describes a fee template as a plain holder of a name, an hourly price, a default duration, a
 * rate, an update frequency and a used value, each stored and returned unchanged.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 费用模板
 */

public class FeeTemplateModel extends BaseModel{

    private String name;            //名称
    /**
     * All fields are boxed, so each reads null until set, and unboxing one that was never set
     * throws NullPointerException.
     */
    private Double moneyPerHour;    //单价(小时费率)
    private Integer defaultMinutes; //设定的时长
    private Double bigPowerRate;    //电量
    private Integer updateFrenquency;   //更新频率
    /**
     * Has no comment or default, and only its accessors touch it.
     */
    private Integer used;

    /**
     * Returns false in every case.
     */
    @Override
    protected boolean isCorrect() {
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getMoneyPerHour() {
        return moneyPerHour;
    }

    public void setMoneyPerHour(Double moneyPerHour) {
        this.moneyPerHour = moneyPerHour;
    }

    public Integer getDefaultMinutes() {
        return defaultMinutes;
    }

    public void setDefaultMinutes(Integer defaultMinutes) {
        this.defaultMinutes = defaultMinutes;
    }

    public Double getBigPowerRate() {
        return bigPowerRate;
    }

    public void setBigPowerRate(Double bigPowerRate) {
        this.bigPowerRate = bigPowerRate;
    }

    public Integer getUpdateFrenquency() {
        return updateFrenquency;
    }

    public void setUpdateFrenquency(Integer updateFrenquency) {
        this.updateFrenquency = updateFrenquency;
    }

    public Integer getUsed() {
        return used;
    }

    public void setUsed(Integer used) {
        this.used = used;
    }
}
