/*
 * Describes one wallet movement as a plain bean: a transaction number, the time as text, free
 * comments, whether it was paid, the amount, the balance after it, and two integer codes for the
 * payment and operation kind.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 钱包明细
 */
public class WalletHistoryModel extends BaseModel {

    private String transactionNo;
    /**
     * Kept as the text it was set with; no date format is parsed or enforced here.
     */
    private String addTime;
    private String comments;
    private boolean payed;
    private double money;
    /**
     * Set as given; nothing here checks it against money or any earlier balance.
     */
    private double afterMoney;
    /**
     * Both codes are stored as plain ints, and this class gives them no meaning or range.
     */
    private int payType;
    private int opType;

    /**
     * Answers false for every instance without reading any field.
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

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean getPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getAfterMoney() {
        return afterMoney;
    }

    public void setAfterMoney(double afterMoney) {
        this.afterMoney = afterMoney;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}
