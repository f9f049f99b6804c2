package com.ralsadex.tsmart.message.utils;

/**
 * Paging of a conversation: pages are numbered from 0 and hold PAGE_SIZE messages, as
 * MsgTalkingActivity requests them.
 */
public class PageUtils {

    private static final int PAGE_SIZE = 100;

    /**
     * The page to load next when totalCount messages are already loaded.
     */
    public static int getPage(int totalCount) {
        return totalCount / PAGE_SIZE;
    }
}
