// Host part (test scope): React Native keeps bridge maps in C++.
package com.ralsadex.tsmart.host.rn;

import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reading a bridge map under Robolectric, from the entries ShadowNativeMap keeps. As with the native map, reading a
 * missing key throws NoSuchKeyException.
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap extends ShadowNativeMap {

    @Implementation
    protected boolean hasKey(String name) {
        return entries.containsKey(name);
    }

    @Implementation
    protected boolean isNull(String name) {
        return value(name) == null;
    }

    @Implementation
    protected boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Implementation
    protected double getDouble(String name) {
        return (Double) value(name);
    }

    @Implementation
    protected int getInt(String name) {
        return ((Double) value(name)).intValue();
    }

    @Implementation
    protected String getString(String name) {
        return (String) value(name);
    }

    @Implementation
    protected ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Implementation
    protected ReadableNativeMap getMap(String name) {
        return (ReadableNativeMap) value(name);
    }

    @Implementation
    protected ReadableType getType(String name) {
        return typeOf(value(name));
    }

    @Implementation
    protected ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<>(entries.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Implementation
    protected HashMap<String, Object> toHashMap() {
        return plain(entries);
    }

    private Object value(String name) {
        if (!entries.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return entries.get(name);
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableNativeMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    /** The entries with nested bridge maps and arrays turned into HashMaps and ArrayLists. */
    static HashMap<String, Object> plain(Map<String, Object> entries) {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : entries.entrySet()) {
            map.put(e.getKey(), plainValue(e.getValue()));
        }
        return map;
    }

    static Object plainValue(Object value) {
        if (value instanceof ReadableNativeMap) {
            return plain(((ShadowNativeMap) Shadow.extract(value)).entries);
        } else if (value instanceof ReadableNativeArray) {
            return ShadowReadableNativeArray.plain(((ShadowNativeArray) Shadow.extract(value)).items);
        }
        return value;
    }
}
