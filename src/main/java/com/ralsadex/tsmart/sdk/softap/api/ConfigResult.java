/*
 * Outcome of a configuration: a bind result on success or a ConfigException on failure, never
 * built with both set.
 */
package com.ralsadex.tsmart.sdk.softap.api;

import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

/**
 * 配置结果
 **/
@SuppressWarnings("WeakerAccess")
public class ConfigResult {

    public final BindResult data;
    public final ConfigException ex;

    private ConfigResult(BindResult data, ConfigException ex) {
        this.data = data;
        this.ex = ex;
    }

    public static ConfigResult success(BindResult data) {
        return new ConfigResult(data, null);
    }

    public static ConfigResult error(ConfigException ex) {
        return new ConfigResult(null, ex);
    }

    /**
     * Decided only by ex, so success(null) still counts as success, with null data.
     */
    public boolean success() {
        return ex == null;
    }

    @Override
    public String toString() {
        return "ConfigResult{" +
                "data=" + data +
                ", ex=" + ex +
                '}';
    }
}
