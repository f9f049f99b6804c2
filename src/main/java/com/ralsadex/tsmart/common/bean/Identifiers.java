/*
 * Holds one identifier and its value as two mutable strings, with plain getters and setters and no
 * checks on either.
 */
package com.ralsadex.tsmart.common.bean;

public class Identifiers {
    private  String identifier;
    private  String value;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
