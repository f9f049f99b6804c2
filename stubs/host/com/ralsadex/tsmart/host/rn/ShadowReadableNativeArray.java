// Host part (test scope): React Native keeps bridge arrays in C++.
package com.ralsadex.tsmart.host.rn;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading a bridge array under Robolectric, from the items ShadowNativeArray keeps.
 */
@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray extends ShadowNativeArray {

    @Implementation
    protected int size() {
        return items.size();
    }

    @Implementation
    protected boolean isNull(int index) {
        return items.get(index) == null;
    }

    @Implementation
    protected boolean getBoolean(int index) {
        return (Boolean) items.get(index);
    }

    @Implementation
    protected double getDouble(int index) {
        return (Double) items.get(index);
    }

    @Implementation
    protected int getInt(int index) {
        return ((Double) items.get(index)).intValue();
    }

    @Implementation
    protected String getString(int index) {
        return (String) items.get(index);
    }

    @Implementation
    protected ReadableNativeArray getArray(int index) {
        return (ReadableNativeArray) items.get(index);
    }

    @Implementation
    protected ReadableNativeMap getMap(int index) {
        return (ReadableNativeMap) items.get(index);
    }

    @Implementation
    protected ReadableType getType(int index) {
        return ShadowReadableNativeMap.typeOf(items.get(index));
    }

    @Implementation
    protected ArrayList<Object> toArrayList() {
        return plain(items);
    }

    static ArrayList<Object> plain(List<Object> items) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(ShadowReadableNativeMap.plainValue(item));
        }
        return list;
    }
}
