package com.ralsadex.tsmart.common.bean.tsltemplate;

/**
 * An output parameter of a TSL event or service; dataType is the JSON text of its type spec.
 */
public class OutputData {

    private String identifier;
    private String dataType;
    private String name;

    public OutputData(String identifier, String dataType, String name) {
        super();
        this.identifier = identifier;
        this.dataType = dataType;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDataType() {
        return dataType;
    }
}
