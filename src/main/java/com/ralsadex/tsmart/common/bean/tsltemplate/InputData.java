/*
 * Holds one input parameter as identifier, data type and display name, set only in the constructor
 * and never changed afterwards.
 */
package com.ralsadex.tsmart.common.bean.tsltemplate;

/**
 * An input parameter of a TSL service.
 */
public class InputData {

    private String identifier;
    private String dataType;
    private String name;

    public InputData(String identifier, String dataType, String name) {
        super();
        this.identifier = identifier;
        this.dataType = dataType;
        this.name = name;
    }
}
