/*
 * Stores and reads simple values in one private preferences file named ShareData, using the
 * application instance taken once when the class loads. The Java type of the value or default
 * picks the typed SharedPreferences call. Writes go through ApplyCompat, which prefers
 * asynchronous apply over commit.
 */
package com.hikvision.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hikvision.mobile.base.MainApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 使用SharedPreferences存储数据
 */
public class SharedPrefs {
    protected static Context context;

    static {
        context = MainApplication.getInstance();
    }

    /**
     * 获取值。
     *
     * @param key         键
     * @param defaultValue 默认值
     *
     * @return 如果key存在，返回对应的值；否则返回默认值 defaultValue。
     */
    public static Object getValue(final String key, final Object defaultValue) {
        SharedPreferences prefs = getPreferences();

        // The default's type chooses the getter, so it must match the type stored under key, or
        // SharedPreferences throws ClassCastException; a null default or any other type returns
        // null without reading.
        if(defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        }
        if(defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        }
        if(defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        if(defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        if(defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    protected static SharedPreferences getPreferences() {
        return context.getSharedPreferences("ShareData", Context.MODE_PRIVATE);
    }

    public static void putValue(final String key, final Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();

        if(value instanceof String) {
            editor.putString(key, (String) value);
        } else if(value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if(value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if(value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if(value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString text and come back only through a String
            // default; a null value throws NullPointerException here.
            editor.putString(key, value.toString());
        }

        ApplyCompat.apply(editor);
    }

    /**
     * 删除SharedPreferences的键值对。
     *
     * @param key 键
     */
    public static void removeValue(final String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        ApplyCompat.apply(editor);
    }

    protected static class ApplyCompat {
        /**
         * Looked up once by reflection when ApplyCompat loads; null means the editor has no apply
         * method.
         */
        protected static final Method applyMethod = findApplyMethod();

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // apply writes to disk in the background; if it is missing or its invocation
                // fails, commit writes synchronously instead.
                if(applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch(IllegalArgumentException e) {
            } catch(IllegalAccessException e) {
            } catch(InvocationTargetException e) {
            }
            editor.commit();
        }

        protected static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch(NoSuchMethodException e) {
                return null;
            }
        }
    }
}
