package com.ralsadex.tsmart.scenes.util;

import com.google.gson.Gson;

/**
 * The colour of an RGBColor ability: its red, green and blue channels (0-255, as text). Its JSON
 * form is the value stored in the scene item, which SceneUtil.colorArgbStringToInt reads back.
 */
public class ColorBean {

    private String r;
    private String g;
    private String b;

    public ColorBean(String r, String g, String b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * JSON of the given bean, e.g. {"r":"16","g":"32","b":"48"}.
     */
    public String toJsonString(ColorBean colorBean) {
        return new Gson().toJson(colorBean);
    }
}
