/*
 * A plain holder pairing an alias id with its name. Both are strings and no checks are applied.
 */
package com.ralsadex.tsmart.common.bean;

public class Alias {

    private String aliasId;
    private String aliasName;

    public void setAliasId(String aliasId) {
        this.aliasId = aliasId;
    }

    public String getAliasId() {
        return aliasId;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAliasName() {
        return aliasName;
    }

}
