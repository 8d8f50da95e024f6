/*
 * Holds one user's account data as a plain bean: a numeric id, login name, telephone, a money
 * balance and a nested member-level object, each read and written through its own getter and
 * setter.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 用户
 */
public class UserModel extends BaseModel {

    private long id;
    private String loginName;
    private String telephone;
    private double pinMoney;
    /**
     * Kept by reference, so a caller that still holds the object passed to the setter sees any
     * later change to it.
     */
    private MemberLevelModel memberLevelObject;

    /**
     * Answers false for every instance without looking at any field.
     */
    @Override
    protected boolean isCorrect() {
        return false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public double getPinMoney() {
        return pinMoney;
    }

    public void setPinMoney(double pinMoney) {
        this.pinMoney = pinMoney;
    }

    public MemberLevelModel getMemberLevelObject() {
        return memberLevelObject;
    }

    public void setMemberLevelObject(MemberLevelModel memberLevelObject) {
        this.memberLevelObject = memberLevelObject;
    }
}
