/*
 * Static wrappers around the app's default SharedPreferences store, which every method resolves
 * afresh from the given Context, so values written by one call are seen by the others. Each setter
 * opens an editor, writes one key and commits synchronously, returning the commit result. Each
 * getter reads one key and returns a fixed fallback (0, 0.0F, false or an empty string) when the
 * key is absent.
 */
package com.taldevex.khmer_ktv_v3.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SharedPrefUtils {
    /**
     * The private constructor stops instantiation, so all access goes through the static methods.
     */
    private SharedPrefUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // Every getter and setter goes through this method, so they all read and write the same
        // default preferences file for the application.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean setFloat(Context context, String key, float value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putFloat(key, value);
        // commit() writes to storage synchronously and returns whether the write succeeded.
        return edit.commit();
    }

    public static float getFloat(Context context, String key) {
        // A missing key reads as 0.0F, which cannot be told apart from a stored zero.
        return getSharedPreferences(context).getFloat(key, 0.0F);
    }

    public static boolean setString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string rather than null, so callers need no null check.
        return getSharedPreferences(context).getString(key, "");
    }

    public static boolean setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void clear(Context context) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Removes every key in the default store, including keys written outside this class.
        edit.clear();
        edit.commit();
    }

    public static boolean setInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public static int getInt(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static boolean setLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    public static long getLong(Context context, String key) {
        return getSharedPreferences(context).getLong(key, 0);
    }
}
