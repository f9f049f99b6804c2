/*
 * Fetches module services through ARouter by route path; getSetting and getRnService pass their
 * interface's IMPL_PATH to of, which casts the result unchecked.
 */
package com.ralsadex.tsmart.common.service;

import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceProvider {

    public static SettingService getSetting(){
        return of(SettingService.IMPL_PATH);
    }

    public static RnService getRnService(){
        return of(RnService.IMPL_PATH);
    }

    /**
     * 使用arouter 获取针对某个模块的引用
     * @param path 接口标识
     */
    public static <T> T of(String path){
        return (T) ARouter.getInstance().build(path).navigation();
    }
}
