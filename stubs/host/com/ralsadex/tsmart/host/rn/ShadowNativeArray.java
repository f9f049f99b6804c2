// Host part (test scope): React Native keeps bridge arrays in C++.
package com.ralsadex.tsmart.host.rn;

import com.facebook.react.bridge.NativeArray;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge array under Robolectric keeps its items in Java, as ShadowNativeMap keeps its entries.
 */
@Implements(NativeArray.class)
public class ShadowNativeArray {

    final List<Object> items = new ArrayList<>();

    @Implementation
    @Override
    public String toString() {
        return new JSONArray(ShadowReadableNativeArray.plain(items)).toString();
    }
}
