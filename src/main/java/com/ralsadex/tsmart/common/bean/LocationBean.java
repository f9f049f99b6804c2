/*
 * Holds an immutable location code and name; note that the constructor takes the code first, then
 * the name.
 */
package com.ralsadex.tsmart.common.bean;

public class LocationBean {

    public final String name;
    public final String code;


    public LocationBean( String code,String name) {
        this.name = name;
        this.code = code;
    }
}
