package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;

/**
 * Data type of a device ability: its type name (bool, enum, int, float, ...) and its specs.
 */
public class DeviceAbilityDataType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private DataTypeSpec specs;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataTypeSpec getSpecs() {
        return specs;
    }

    public void setSpecs(DataTypeSpec specs) {
        this.specs = specs;
    }

    /**
     * One-line form for the logs.
     */
    public String toStr() {
        String lsDataInfo = " [type = " + type;
        if (null != specs) {
            lsDataInfo += ", " + specs.toStr();
        }
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
