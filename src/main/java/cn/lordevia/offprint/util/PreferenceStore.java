/*
 * Static helpers that read and write the app's default SharedPreferences. Every method first
 * obtains the preferences from the context captured when the class is initialized. Writers also
 * obtain a single Editor, which is kept and reused across calls. Each write or removal is
 * committed synchronously before the method returns, so a following read sees the new value.
 */
package cn.lordevia.offprint.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.lordevia.offprint.App;

/**
 * 记录偏好设置文件键值对的工具类
 */
public class PreferenceStore {
    /**
     * Shared by all methods and filled on first use rather than when the class loads.
     */
    private static SharedPreferences preferences;
    /**
     * One editor serves every write; each method commits right after its change, so no edit is
     * left pending between calls.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Read once, when the class is first initialized; a later change to what App.getInstance()
     * returns is not picked up.
     */
    private static Context context = App.getInstance();

    /**
     * 清除
     */
    public static void remove(String key) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null == editor) {
            editor = preferences.edit();
        }
        // The removal takes effect only once it is committed on the next line.
        editor.remove(key);
        editor.commit();
    }

    /**
     * 取得 Boolean 值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Returns defaultValue when the key is absent.
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 取得 Float 值
     */
    public static float getFloat(String key, float defaultValue) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * 取得 Int 值
     */
    public static int getInt(String key, int defaultValue) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 取得 Long 值
     */
    public static long getLong(String key, long defaultValue) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 取得 String 值
     */
    public static String getString(String key) {
        // Delegates with a null default, so an absent key yields null.
        return getString(key, null);
    }

    /**
     * 取得 String 值
     */
    public static String getString(String key, String defaultValue) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * 设置 Boolean 值
     */
    public static void putBoolean(String key, boolean value) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null == editor) {
            editor = preferences.edit();
        }
        // commit() writes synchronously and returns a success flag, which is not used here.
        editor.putBoolean(key, value).commit();
    }

    /**
     * 设置 Float 值
     */
    public static void putFloat(String key, float value) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null == editor) {
            editor = preferences.edit();
        }
        editor.putFloat(key, value).commit();
    }

    /**
     * 设置 Int 值
     */
    public static void putInt(String key, int value) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null == editor) {
            editor = preferences.edit();
        }
        editor.putInt(key, value).commit();
    }

    /**
     * 设置 Long 值
     */
    public static void putLong(String key, long value) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null == editor) {
            editor = preferences.edit();
        }
        editor.putLong(key, value).commit();
    }

    /**
     * 设置 String 值
     */
    public static void putString(String key, String value) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null == editor) {
            editor = preferences.edit();
        }
        editor.putString(key, value).commit();
    }
}
