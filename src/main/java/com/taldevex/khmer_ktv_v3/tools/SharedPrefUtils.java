package com.taldevex.khmer_ktv_v3.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the app's default SharedPreferences. Every setter writes with commit(), so
 * it blocks until the write finishes and returns whether it succeeded.
 */
public final class SharedPrefUtils {
    private SharedPrefUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean setFloat(Context context, String str, float value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putFloat(str, value);
        return edit.commit();
    }

    /**
     * A missing key reads as 0.0, so an absent key looks the same as a stored zero. The other
     * getters work the same way with "", false and 0.
     */
    public static float getFloat(Context context, String str) {
        return getSharedPreferences(context).getFloat(str, 0.0F);
    }

    public static boolean setString(Context context, String str, String value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(str, value);
        return edit.commit();
    }

    public static String getString(Context context, String str) {
        return getSharedPreferences(context).getString(str, "");
    }

    public static boolean setBoolean(Context context, String str, boolean value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(str, value);
        return edit.commit();
    }

    public static boolean getBoolean(Context context, String str) {
        return getSharedPreferences(context).getBoolean(str, false);
    }

    /**
     * Removes every key in the default preferences, not only the ones set here. The commit result
     * is ignored.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.clear();
        edit.commit();
    }

    public static boolean setInt(Context context, String str, int value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(str, value);
        return edit.commit();
    }

    public static int getInt(Context context, String str) {
        return getSharedPreferences(context).getInt(str, 0);
    }

    public static boolean setLong(Context context, String str, long value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putLong(str, value);
        return edit.commit();
    }

    public static long getLong(Context context, String str) {
        return getSharedPreferences(context).getLong(str, 0);
    }
}
