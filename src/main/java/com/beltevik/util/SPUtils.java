/*
 * Stores and reads simple typed values in one private SharedPreferences file named by FILLNAME.
 * The public methods use the application Context from InCarApplication, and the private overloads
 * take an explicit Context. Writes pick the typed editor call from the runtime class of the value,
 * and reads pick the typed getter from the runtime class of the default, so a key should be read
 * back with a default of the type it was written with. Every write path ends in
 * SharedPreferencesCompat.apply, which prefers the asynchronous Editor.apply and falls back to
 * commit.
 */
package com.beltevik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltevik.main.InCarApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {

    /**
     * Name of the preferences file every method opens; it is a mutable public static, so changing
     * it sends later reads and writes to another file.
     */
    public static String FILLNAME = "LastPlayInfo";

    /**
     * 保存数据的方法，根据得到的数据类型来使用不同的SP保存方式
     *
     * @param key
     * @param object
     */
    public static void put(String key, Object object) {
        put(InCarApplication.getContext(), key, object);
    }

    /**
     * 读取数据的方法，根据默认值的类型来使用不同的SP读取方式
     *
     * @param key
     * @param defaultObject
     */
    public static Object get(String key, Object defaultObject) {
        return get(InCarApplication.getContext(), key, defaultObject);
    }


    /**
     * 返回所有的键值对
     *
     * @return
     */
    public static Map<String, ?> getAll() {
        SharedPreferences settings = InCarApplication.getContext().getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        return settings.getAll();
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public static void remove(String key) {
        SharedPreferences settings = InCarApplication.getContext().getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear() {
        SharedPreferences settings = InCarApplication.getContext().getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 保存数据的方法，根据得到的数据类型来使用不同的SP保存方式
     *
     * @param context
     * @param key
     * @param object
     */
    private static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only String, Integer, Boolean, Float and Long are written; any other value, including
        // null, matches no branch, so nothing is staged and the apply below saves an empty edit.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 读取数据的方法，根据默认值的类型来使用不同的SP读取方式
     *
     * @param context
     * @param key
     * @param defaultObject
     */
    private static Object get(Context context, String key, Object defaultObject) {

        SharedPreferences sp = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);

        // The default both supplies the fallback and selects the getter: get("volume", 5) calls
        // getInt and returns an Integer, while a null or unsupported default such as a Double
        // reaches the final return null without reading the file.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;

    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    private static Map<String, ?> getAll(Context context) {
        SharedPreferences settings = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        return settings.getAll();
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param context
     * @param key
     */
    private static void remove(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    private static void clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used; null means Editor has no public
         * apply method, so every save goes through commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        @SuppressWarnings("unchecked")
        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            } return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply queues the write to disk and returns at once; if the reflective call
                    // throws, the catches swallow it and control falls through to the synchronous
                    // commit, so the edit is still saved.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            } editor.commit();
        }
    }
}
