package com.ralsadex.tsmart.sdk.push;

/**
 * Listeners are grouped by type. The one-argument register uses a catch-all type.
 */
public interface INotify {

    /**
     * 初始化
     */
    void init();

    /**
     * 注册监听
     * @param listener listener
     */
    void registerListener(NotifyListener listener);

    /**
     * 注册监听
     * @param type type
     * @param listener listener
     */
    void registerListener(String type, NotifyListener listener);

    /**
     * 反注册监听
     * @param listener listener
     */
    void unRegisterListener(NotifyListener listener);
}
