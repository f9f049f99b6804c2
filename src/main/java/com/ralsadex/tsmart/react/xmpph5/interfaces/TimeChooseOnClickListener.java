package com.ralsadex.tsmart.react.xmpph5.interfaces;

/**
 * 时间选择弹窗点击回调
 */
public interface TimeChooseOnClickListener {
    /**
     * 确认
     *
     * @param date 日期
     * @param time 时间
     */
    void confirm(String date, String time);

    /**
     * 取消
     */
    void cancle();
}
