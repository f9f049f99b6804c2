/*
 * Public-field payload that pairs a cloud request command with room locations, a head URL, a nick
 * name and an address; any field left unset stays null.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;

import java.util.List;

public class CustomRoomChangeEvent {

    public CloudRequestCMD cmd;
    public List<RoomLocationBean> list = null;
    public String headUrl;
    public String nickName;
    public AddressBean address;
}
