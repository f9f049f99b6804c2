package com.ralsadex.tsmart.common.bean.tsltemplate;

/**
 * A property of a product's TSL template. Kept in TslTemplateBean's JSON column through Gson,
 * field by field.
 */
public class Properties {

    private String identifier;
    private String dataType;
    private String name;
    private String accessMode;
    private boolean required;

    public Properties(String identifier, String dataType, String name, String accessMode, boolean required) {
        super();
        this.identifier = identifier;
        this.dataType = dataType;
        this.name = name;
        this.accessMode = accessMode;
        this.required = required;
    }
}
