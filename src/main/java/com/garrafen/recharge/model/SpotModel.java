/*
 * A BaseModel with a name and an address, the jd and wd values as text, two device counts, and
 * nested league and fee objects. Every field has a plain getter and setter and no checks.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 充电站点
 */
public class SpotModel extends BaseModel {

    private String name;
    private String address;
    /**
     * Kept as a String, as are wd and the other text fields; no conversion happens in this class.
     */
    private String jd;
    private String wd;
    private int deviceCount;
    private int freeDeviceCount;
    /**
     * Nested objects are held by reference and may be null until set.
     */
    private LeagueModel leagueObject;
    private FeeTemplateModel feeObject;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getFreeDeviceCount() {
        return freeDeviceCount;
    }

    public void setFreeDeviceCount(int freeDeviceCount) {
        this.freeDeviceCount = freeDeviceCount;
    }

    public LeagueModel getLeagueObject() {
        return leagueObject;
    }

    public void setLeagueObject(LeagueModel leagueObject) {
        this.leagueObject = leagueObject;
    }

    public FeeTemplateModel getFeeObject() {
        return feeObject;
    }

    public void setFeeObject(FeeTemplateModel feeObject) {
        this.feeObject = feeObject;
    }
}
