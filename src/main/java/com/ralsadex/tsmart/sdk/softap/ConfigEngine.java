/*
 * Contract for one configuration run: performConfig turns a request into a result or throws
 * ConfigException, and dispose releases resources.
 */
package com.ralsadex.tsmart.sdk.softap;

import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigResult;

//执行引擎，定义通用配网接口
public interface ConfigEngine {

    ConfigResult performConfig(ConfigRequest request) throws ConfigException;

    void dispose();
}
