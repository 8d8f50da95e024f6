/*
 * A BaseModel holding one name, with a getter and a setter.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 加盟商
 */
public class LeagueModel extends BaseModel {

    private String name;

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
}
