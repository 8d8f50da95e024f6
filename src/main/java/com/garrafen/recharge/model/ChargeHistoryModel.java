/*
 * Holds one finished or stopped charging record. It has the same request, measured, fee and time
 * fields as the current-session model, plus a real end time and a linked league object in place of
 * the extra counters. It is a plain holder: each setter stores its argument and each getter
 * returns it, with no checks or derived values. Defaults differ from the current-session model:
 * memberId, type and comments have none, so they read null until set, while the doubles read 0.0.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 充电历史
 */

public class ChargeHistoryModel extends BaseModel{
    private String transactionNo;   //充电交易号
    /**
     * There is no default here, so getMemberId() returns null for a record built without it, and
     * unboxing that value to long would throw.
     */
    private Long memberId;         //会员id
    private Integer type;               //充电类型（0从充电桩，1从泊车）
    private double fee;           //费率
    private double realityFee;    //实收费用
    private double gl;            //功率(用户充电功率)
    private double dl;            //用户请求电量
    /**
     * The explicit 0 equals the primitive default; only these two doubles spell it out, while fee,
     * gl and the others get 0.0 implicitly.
     */
    private double realGl=0;        //充电桩充电功率
    private double realDl=0;        //所需充电电量

    private double glTotal;       //记录充电桩充电总功率，用于计算误差百分比

    private String beginTime;       //开始充电时间
    private String estimateEndTime; //充电时预计结束充电时间
    /**
     * Takes the place of the current model's updateTime and is kept as a raw string with no
     * parsing.
     */
    private String realEndTime;      //实际结束时间
    private Integer delayTime=0;        //延迟时间（用户所定义的，都以以分钟为入参单位）
    /**
     * Null until set, so code that unboxes it needs a null check.
     */
    private Integer status;             //状态（0等待，1充电中，2完成，3手动终止）
    /**
     * Unlike in the current-session model, comments starts as null, not as an empty string.
     */
    private String comments;      //备注信息
    private double realityFeeShow2;      //展示收费用途

    private String deviceNo;            //充电桩编号
    private DeviceModel deviceObject;  //充电桩存在的话

    private SpotModel spotObject;
    /**
     * Stored by reference like the device, spot and member objects, and null unless a caller sets
     * it.
     */
    private LeagueModel leagueObject;

    private UserModel memberObject;    //充电会员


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

    public double getRealityFeeShow2() {
        return realityFeeShow2;
    }

    public void setRealityFeeShow2(double realityFeeShow2) {
        this.realityFeeShow2 = realityFeeShow2;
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

    public String getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(String realEndTime) {
        this.realEndTime = realEndTime;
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

    public UserModel getMemberObject() {
        return memberObject;
    }

    public void setMemberObject(UserModel memberObject) {
        this.memberObject = memberObject;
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

    public LeagueModel getLeagueObject() {
        return leagueObject;
    }

    public void setLeagueObject(LeagueModel leagueObject) {
        this.leagueObject = leagueObject;
    }
}
