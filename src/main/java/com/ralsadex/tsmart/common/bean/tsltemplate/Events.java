package com.ralsadex.tsmart.common.bean.tsltemplate;

import java.util.List;

/**
 * An event of a product's TSL template with the data it reports. Kept in TslTemplateBean's JSON
 * column through Gson, field by field.
 */
public class Events {

    private String identifier;
    private String name;
    private String method;
    private boolean required;
    private String type;
    private String desc;
    private List<OutputData> outputData;

    public Events(String identifier, String name, String method, boolean required, String type,
                  String desc, List<OutputData> outputData) {
        super();
        this.identifier = identifier;
        this.name = name;
        this.method = method;
        this.required = required;
        this.type = type;
        this.desc = desc;
        this.outputData = outputData;
    }

    public String getIdentifier() {
        return identifier;
    }

    public List<OutputData> getOutputData() {
        return outputData;
    }
}
