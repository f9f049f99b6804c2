/*
 * Contract for running an ordered list of ConfigAction steps: set the steps first, then process a
 * request into a BindResult, then dispose.
 */
package com.ralsadex.tsmart.sdk.softap;

import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

import java.util.List;

/**
 * @Description 配网主流程
 *
 * 1. 使用集合存储多个步骤，按顺序执行
 * 2. 处理超时
 * 3. 进入下一个步骤或结束
 */
public interface NewConfigFlow {

    void setConfigActions(List<ConfigAction> flows);

    BindResult process(ConfigRequest request) throws ConfigException;

    void dispose();
}
