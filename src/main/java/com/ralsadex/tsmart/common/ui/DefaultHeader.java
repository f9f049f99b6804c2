/*
 * Maps numeric avatar codes to drawable resource ids and picks random avatar codes. Codes 0-7 are
 * male icons and 8-15 female icons, which is the range the random picker draws from, so its
 * results always resolve to a gendered icon in getHeadResource.
 */
package com.ralsadex.tsmart.common.ui;

import com.ralsadex.tsmart.common.R;

import java.util.Random;

public class DefaultHeader {

    /**
     * Its value 100 selects the group head drawable in the int lookup; it is public and not final,
     * so callers can reassign it.
     */
    public static int GroupHead = 100;

    public static int getHeadResource(String head) {
        int id = 0;
        try {
            // A null or non-numeric string throws here; the exception is caught and 0 is returned
            // instead of the default temporary icon.
            int i = Integer.parseInt(head);
            id = getHeadResource(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int getHeadResource(int head) {
        switch (head) {
            case 0:
                return R.drawable.comm_head_icon_man1;
            case 1:
                return R.drawable.comm_head_icon_man2;
            case 2:
                return R.drawable.comm_head_icon_man3;
            case 3:
                return R.drawable.comm_head_icon_man4;
            case 4:
                return R.drawable.comm_head_icon_man5;
            case 5:
                return R.drawable.comm_head_icon_man6;
            case 6:
                return R.drawable.comm_head_icon_man7;
            case 7:
                return R.drawable.comm_head_icon_man8;
            case 8:
                return R.drawable.comm_head_icon_woman1;
            case 9:
                return R.drawable.comm_head_icon_woman2;
            case 10:
                return R.drawable.comm_head_icon_woman3;
            case 11:
                return R.drawable.comm_head_icon_woman4;
            case 12:
                return R.drawable.comm_head_icon_woman5;
            case 13:
                return R.drawable.comm_head_icon_woman6;
            case 14:
                return R.drawable.comm_head_icon_woman7;
            case 15:
                return R.drawable.comm_head_icon_woman8;
            case 99:
                return R.drawable.comm_super_helper;
            case 100:
                return R.drawable.comm_group_head;
            case 101:
                return R.drawable.comm_device_head_default;
            default:
                return R.drawable.comm_tmp_head_icon;
        }
    }

    /**
     * 获取随机头像
     *
     * @param sex 0:代表男 1:代表女
     */
    public static int getRandomHeaderImgNum(int sex) {
        int imgNum = 0;
        Random random = new Random();
        if (sex == 0)
            imgNum = random.nextInt(8);
        else
            imgNum = 8 + random.nextInt(8);
        return imgNum;
    }
}
