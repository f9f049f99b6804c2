/*
 * Progress steps with numeric codes; CONNECT_AP and CONNECT_BLE share 2, so the code alone cannot
 * tell them apart.
 */
package com.ralsadex.tsmart.sdk.softap.api;

public enum ConfigState {
    GET_BIND_CODE(1),
    CONNECT_AP(2),
    CONNECT_BLE(2),/*蓝牙配网*/
    SEND_ROUTE_INFO(3),
    BACK_TO_ROUTE(4),
    GET_BIND_INFO(5),
    FIND_DEVICE(6),
    BIND_DEVICE(7),
    WAIT_BIND_PUSH(8);
    public int code;

    ConfigState(int code) {
        this.code = code;
    }
}
