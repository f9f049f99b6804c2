/*
 * Serializable holder pairing a property type string with an optional spec object; toStr renders
 * both into one bracketed text.
 */
package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;

public class PropertyItemDataType implements Serializable{
    private static final long serialVersionUID = 2631590509760908271L;

    //类型
    private String type;

    //设备属性的规格描述
    private PropertyItemDataTypeSpec specs;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PropertyItemDataTypeSpec getSpecs() {
        return specs;
    }

    public void setSpecs(PropertyItemDataTypeSpec specs) {
        this.specs = specs;
    }

    public String toStr(){
        String lsDataInfo = " [type = " + type;
        // The spec text follows the type with no separator and is skipped when specs is null, e.g.
        // type "bool" without specs gives " [type = bool ] ".
        if(null != specs){
            lsDataInfo += specs.toStr();
        }
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
