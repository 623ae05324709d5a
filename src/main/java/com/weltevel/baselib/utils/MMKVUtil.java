/*
 * Reads and writes single values in the default MMKV instance, choosing the typed MMKV call from
 * the runtime type of the value passed in. Only String, Boolean, Integer, Double and Long are
 * handled. Any Throwable is printed and swallowed.
 */
package com.weltevel.baselib.utils;

import com.tencent.mmkv.MMKV;

public class MMKVUtil {

    /**
     * The type of defaultValue decides the decoder; for example, getValue("k", 0) reads an int. A
     * null default or any other type, such as Float, returns the default without reading, and so
     * does any failure. Callers must cast the result.
     */
    public static Object getValue(String key, Object defaultValue) {
        try {
            if (defaultValue instanceof String) {
                return MMKV.defaultMMKV().decodeString(key, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return MMKV.defaultMMKV().getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return MMKV.defaultMMKV().getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Double) {
                return MMKV.defaultMMKV().decodeDouble(key, (Double) defaultValue);
            } else if (defaultValue instanceof Long) {
                return MMKV.defaultMMKV().decodeLong(key, (Long) defaultValue);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * A null value or an unhandled type, such as Float, writes nothing, and nothing signals this
     * to the caller.
     */
    public static void setValue(String key, Object object) {
        try {
            if (object instanceof String) {
                MMKV.defaultMMKV().encode(key, (String) object);
            } else if (object instanceof Boolean) {
                MMKV.defaultMMKV().putBoolean(key, (Boolean) object);
            } else if (object instanceof Integer) {
                MMKV.defaultMMKV().putInt(key, (Integer) object);
            } else if (object instanceof Double) {
                MMKV.defaultMMKV().encode(key, (Double) object);
            } else if (object instanceof Long) {
                MMKV.defaultMMKV().encode(key, (Long) object);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
