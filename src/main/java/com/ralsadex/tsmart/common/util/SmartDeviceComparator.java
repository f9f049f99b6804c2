package com.ralsadex.tsmart.common.util;

import com.ralsadex.tsmart.common.bean.Device;

import java.util.Comparator;

/**
 * Orders devices by bind time, earliest first, so that a newly bound device comes last; devices
 * without a bind time go to the end.
 */
public class SmartDeviceComparator implements Comparator<Device> {

    @Override
    public int compare(Device d1, Device d2) {
        String t1 = d1.getBindTime();
        String t2 = d2.getBindTime();
        boolean empty1 = t1 == null || t1.isEmpty();
        boolean empty2 = t2 == null || t2.isEmpty();
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
        }
        try {
            return Long.compare(Long.parseLong(t1.trim()), Long.parseLong(t2.trim()));
        } catch (NumberFormatException e) {
            return t1.compareTo(t2);
        }
    }
}
