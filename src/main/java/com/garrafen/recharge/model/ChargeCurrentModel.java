/*
 * Holds the state of one charging session in progress as plain fields with getters and setters. It
 * keeps the requested values, the charger's measured values, times as strings, a status code, and
 * linked device, spot and member objects. Several fields start at 0 or an empty string, so reading
 * them before any setter runs gives a number or "" instead of null; status, the times and the
 * linked objects start as null. No method derives one field from another, and every setter stores
 * its argument as given.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 当前充电
 */

public class ChargeCurrentModel extends BaseModel{
    private String transactionNo;   //充电交易号
    /**
     * A boxed Long that starts at 0L, but setMemberId(null) stores null as is, so a caller that
     * unboxes getMemberId() would then throw NullPointerException.
     */
    private Long memberId=0L;         //会员id
    private Integer type=0;               //充电类型（0从充电桩，1从泊车，默认0）
    /**
     * fee and realityFee are primitive doubles, so they read 0.0 rather than null before being
     * set, and nothing here rounds them.
     */
    private double fee=0;           //费率
    private double realityFee=0;    //实收费用
    private double gl=0;            //功率(用户充电功率)
    private double dl=0;            //用户请求电量
    private double realGl=0;        //充电桩充电功率
    private double realDl=0;        //所需充电电量

    /**
     * Only stored here: nothing in this class adds to it or computes a percentage from it.
     */
    private double glTotal=0;       //记录充电桩充电总功率，用于计算误差百分比

    /**
     * Times are kept as strings with no parsing or format check, so their format is whatever the
     * caller passes in.
     */
    private String beginTime;       //开始充电时间
    private String estimateEndTime; //充电时预计结束充电时间
    private String updateTime;      //结束时间
    private Integer delayTime=0;        //延迟时间（用户所定义的，都以以分钟为入参单位）
    /**
     * With no default, a new instance has a null status, so a switch or comparison that unboxes it
     * must handle null first.
     */
    private Integer status;             //状态（0等待，1充电中，2完成，3手动终止）
    /**
     * Starts as an empty string, so a fresh object has no text instead of null; the history model
     * gives no such default.
     */
    private String comments="";      //备注信息
    /**
     * Has no explicit initial value, so as a primitive double it is 0.0 until set, and it is not
     * computed from realityFee here.
     */
    private double realityFeeShow2;      //展示收费用途

    private String deviceNo;            //充电桩编号
    /**
     * The linked objects are held by reference: the setter keeps the passed instance, so later
     * changes to that instance show through this model.
     */
    private DeviceModel deviceObject;  //充电桩存在的话

    private SpotModel spotObject;

    private UserModel memberObject;    //充电会员

    /**
     * ycdsj, djs and wcbfb start at 0 and are read and written only through their accessors; this
     * class adds no logic to them.
     */
    private int ycdsj=0;

    private int djs=0;

    private double wcbfb=0;

    /**
     * Returns false in every case, whichever fields are filled.
     */
    @Override
    protected boolean isCorrect() {
        return false;
    }


    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getRealityFee() {
        return realityFee;
    }

    public void setRealityFee(double realityFee) {
        this.realityFee = realityFee;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public double getGl() {
        return gl;
    }

    public void setGl(double gl) {
        this.gl = gl;
    }

    public double getDl() {
        return dl;
    }

    public void setDl(double dl) {
        this.dl = dl;
    }

    public double getRealGl() {
        return realGl;
    }

    public void setRealGl(double realGl) {
        this.realGl = realGl;
    }

    public double getRealDl() {
        return realDl;
    }

    public void setRealDl(double realDl) {
        this.realDl = realDl;
    }

    public double getGlTotal() {
        return glTotal;
    }

    public void setGlTotal(double glTotal) {
        this.glTotal = glTotal;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEstimateEndTime() {
        return estimateEndTime;
    }

    public void setEstimateEndTime(String estimateEndTime) {
        this.estimateEndTime = estimateEndTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(Integer delayTime) {
        this.delayTime = delayTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public double getRealityFeeShow2() {
        return realityFeeShow2;
    }

    public void setRealityFeeShow2(double realityFeeShow2) {
        this.realityFeeShow2 = realityFeeShow2;
    }

    public DeviceModel getDeviceObject() {
        return deviceObject;
    }

    public void setDeviceObject(DeviceModel deviceObject) {
        this.deviceObject = deviceObject;
    }

    public SpotModel getSpotObject() {
        return spotObject;
    }

    public void setSpotObject(SpotModel spotObject) {
        this.spotObject = spotObject;
    }

    public UserModel getMemberObject() {
        return memberObject;
    }

    public void setMemberObject(UserModel memberObject) {
        this.memberObject = memberObject;
    }

    public int getYcdsj() {
        return ycdsj;
    }

    public void setYcdsj(int ycdsj) {
        this.ycdsj = ycdsj;
    }

    public int getDjs() {
        return djs;
    }

    public void setDjs(int djs) {
        this.djs = djs;
    }

    public double getWcbfb() {
        return wcbfb;
    }

    public void setWcbfb(double wcbfb) {
        this.wcbfb = wcbfb;
    }
}
