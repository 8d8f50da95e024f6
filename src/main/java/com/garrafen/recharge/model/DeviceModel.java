/*
 * A BaseModel with no fields of its own.
 */
package com.garrafen.recharge.model;

import com.braritec.library.base.BaseModel;

/**
 * 充电桩
 */
public class DeviceModel extends BaseModel {

    @Override
    protected boolean isCorrect() {
        return false;
    }
}
