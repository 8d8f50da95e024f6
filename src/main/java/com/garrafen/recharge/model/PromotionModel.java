/*
 * A BaseModel holding a begin time, an end time and comments, all as text. The times are stored as
 * they arrive and are never parsed here.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 促销活动
 */
public class PromotionModel extends BaseModel {

    private String beginTime;
    private String endTime;
    private String comments;

    @Override
    protected boolean isCorrect() {
        return false;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
