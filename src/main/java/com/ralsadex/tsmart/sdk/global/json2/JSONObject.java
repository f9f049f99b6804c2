/*
 * Wraps the platform org.json.JSONObject so that failures are unchecked and nested objects share
 * this class. The String and Map constructors, put(Object), putOpt and accumulate all pass values
 * through convert. convert rebuilds platform objects, maps, collections and arrays recursively
 * into this class and JSONArray. parse and convertMap give an insertion-ordered LinkedHashMap that
 * the super constructor takes in. The accessors only turn the checked exception into the unchecked
 * one, except getJSONObject, which converts a platform object lazily and stores the copy back.
 */
package com.ralsadex.tsmart.sdk.global.json2;

import org.json.JSONArray;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The platform's org.json.JSONObject with unchecked failures: every member that throws the checked
 * org.json.JSONException throws {@link JSONException} instead. Objects nested in a parsed text are
 * JSONObjects of this class too, so a change made through getJSONObject shows in the parent.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    /**
     * Throws JSONException for bad syntax and also for a text that is valid JSON but not an
     * object, e.g. "[1]" or "5".
     */
    public JSONObject(String source) {
        super(parse(source));
    }

    /**
     * Keys go through String.valueOf, so a null key becomes "null", and keys 1 and "1" collide,
     * the later entry in iteration order winning.
     */
    public JSONObject(Map<?, ?> copyFrom) {
        super(convertMap(copyFrom));
    }

    /**
     * The platform tokener does the parsing; the result is copied into a map so nested objects are
     * converted before the super constructor sees them.
     */
    private static Map<String, Object> parse(String source) {
        Object value;
        try {
            value = new JSONTokener(source).nextValue();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
        if (!(value instanceof org.json.JSONObject)) {
            throw new JSONException("A JSONObject text must begin with '{': " + source);
        }
        return toMap((org.json.JSONObject) value);
    }

    private static Map<String, Object> convertMap(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put(String.valueOf(entry.getKey()), convert(entry.getValue()));
        }
        return result;
    }

    /**
     * Keeps the order in which the platform object iterates its keys; opt is enough because every
     * key comes from the object itself.
     */
    private static Map<String, Object> toMap(org.json.JSONObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convert(object.opt(key)));
        }
        return map;
    }

    /**
     * Turns nested objects into this class, also inside arrays.
     */
    private static Object convert(Object value) {
        // An object already of this class is returned as is, so a put stores that same instance
        // and later edits to it show in the parent.
        if (value instanceof JSONObject) {
            return value;
        }
        if (value instanceof org.json.JSONObject) {
            return new JSONObject(toMap((org.json.JSONObject) value));
        }
        if (value instanceof Map) {
            return new JSONObject(convertMap((Map<?, ?>) value));
        }
        // A new JSONArray is built rather than editing src, so the array passed in is left
        // unchanged.
        if (value instanceof JSONArray) {
            JSONArray src = (JSONArray) value;
            JSONArray array = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                array.put(convert(src.opt(i)));
            }
            return array;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object o : (Collection<?>) value) {
                array.put(convert(o));
            }
            return array;
        }
        // Primitive arrays such as int[] are read through reflection because they cannot be cast
        // to Object[].
        if (value != null && value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(convert(java.lang.reflect.Array.get(value, i)));
            }
            return array;
        }
        // Anything else, e.g. strings, numbers, booleans or null, is returned unchanged for the
        // platform put to accept or reject.
        return value;
    }

    /**
     * Primitive values skip convert; only the platform's own checks can throw here.
     */
    @Override
    public JSONObject put(String name, boolean value) {
        try {
            super.put(name, value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public JSONObject put(String name, int value) {
        try {
            super.put(name, value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * Maps, collections and arrays (e.g. String[]) are stored as JSON objects and arrays.
     */
    @Override
    public JSONObject put(String name, Object value) {
        // convert runs before the value is stored, so new String[]{"a","b"} is stored as the JSON
        // array ["a","b"] rather than as the array object.
        try {
            super.put(name, convert(value));
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * convert(null) stays null, so the platform putOpt still skips a null value.
     */
    @Override
    public JSONObject putOpt(String name, Object value) {
        try {
            super.putOpt(name, convert(value));
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * Converting first means that when a second value under the same name turns the entry into an
     * array, its items are already of this class.
     */
    @Override
    public JSONObject accumulate(String name, Object value) {
        try {
            super.accumulate(name, convert(value));
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * A missing name throws the unchecked JSONException instead of returning null.
     */
    @Override
    public Object get(String name) {
        try {
            return super.get(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public boolean getBoolean(String name) {
        try {
            return super.getBoolean(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String getString(String name) {
        try {
            return super.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * A platform JSONObject stored under the name is replaced by its copy of this class first.
     */
    @Override
    public JSONObject getJSONObject(String name) {
        try {
            org.json.JSONObject value = super.getJSONObject(name);
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
            // Storing the copy under the same name means the next call returns this very copy, and
            // changes made to it show in this object.
            JSONObject copy = (JSONObject) convert(value);
            super.put(name, copy);
            return copy;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }
}
