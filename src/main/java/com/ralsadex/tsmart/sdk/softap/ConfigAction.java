package com.ralsadex.tsmart.sdk.softap;

import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;

import java.util.concurrent.Callable;

/**
 * @Description 配网流程中的单个步骤
 *
 * 任务执行流程
 * 1. 构造函数，可传递一些信息
 * 2. onAttach() - 执行任务开始
 * 3. hasFinished() - call()
 * 4. onTimeout() 超时
 */
public interface ConfigAction<V> extends Callable<V> {

    boolean hasFinished();

    /**
     * 当任务将要执行时，前一个执行结果
     *
     * @param request
     * @param middleWare
     */
    void onAttach(ConfigRequest request, MiddleWare middleWare);

    long timeout();

    /**
     * 当前步骤超时
     * @throws ConfigException
     */
    void onTimeout() throws  ConfigException;

    void dispose();
}
