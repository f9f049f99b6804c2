/*
 * Public-field payload whose Type tells which of the nick name, address or head URL fields is
 * meant.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.common.bean.AddressBean;

public class UserInfoUpdateEvent {
    public enum Type {NICK_NAME, ADDRESS, HEAD_URL}

    public Type type;

    public String nickName;
    public String headUrl;
    public AddressBean address;
}
