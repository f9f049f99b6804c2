package com.ralsadex.tsmart.message.constants;

/**
 * 刷新列表状态
 */
public enum ListStatus {
    /**
     * Refresh state of a paged list, kept apart from the per-request Status.
     */
    Refreshing,
    // 加载更多
    LoadingMore,
    //加载完成
    Content
}
