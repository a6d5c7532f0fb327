/*
 * Wraps one private SharedPreferences file named "config" with type-dispatching access. get picks
 * the typed getter from the runtime class of the default and falls back to getString. put picks
 * the typed setter from the value's class, stores anything else as its toString text, and commits
 * through apply. putBoolean and onAppExit are single-key shortcuts.
 */
package com.mj.tv.appstore.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App preferences. get returns the stored value typed by its default (String, Integer, Boolean,
 * Long or Float); put stores the value typed by its own class.
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "config";

    /**
     * Every accessor goes through this, so all keys share the one file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // The default's class picks the getter, so get(ctx, "tv_width", 0) returns an Integer;
        // reading a key with a type other than the one stored makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Null and String defaults take this path; a null default yields null for a missing key.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, e.g. a Double 1.5, is stored as the string "1.5"; a null value goes
            // to putString(null), which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the value.
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 退出应用时调用：清除会话authority，下次启动重新同步账号
     */
    public static void onAppExit(Context context) {
        // Only authority is removed; ID and u_code written by AccountSyncTask stay stored.
        prefs(context).edit().remove("authority").apply();
    }
}
