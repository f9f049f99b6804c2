package com.ralsadex.tsmart.common.bean;

import java.util.List;

/**
 * A shortcut of a device card: its type ("icon", "alarm", "lrButton"), the property it shows
 * (identifier, dataType) and the states it steps through.
 */
public class Shortcuts {

    private String type;
    private String identifier;
    private String dataType;
    private List<Attributes> attributes;

    public String getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDataType() {
        return dataType;
    }

    public List<Attributes> getAttributes() {
        return attributes;
    }
}
