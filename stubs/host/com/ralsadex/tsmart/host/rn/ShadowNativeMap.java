// Host part (test scope): React Native keeps bridge maps in C++.
package com.ralsadex.tsmart.host.rn;

import com.facebook.react.bridge.NativeMap;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bridge map under Robolectric keeps its entries in Java: null, Boolean, Double (every number), String, or a
 * nested bridge map or array. ShadowReadableNativeMap reads them, ShadowWritableNativeMap writes them.
 */
@Implements(NativeMap.class)
public class ShadowNativeMap {

    final Map<String, Object> entries = new LinkedHashMap<>();

    @Implementation
    @Override
    public String toString() {
        return new JSONObject(ShadowReadableNativeMap.plain(entries)).toString();
    }
}
