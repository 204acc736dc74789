/*
 * Static facade over the app's default SharedPreferences. init must run before any getter or
 * setter, since every accessor reads sPrefs directly. Reads take either an AppPreference,
 * supplying its key and stored default, or a raw key with a caller-given default.
 */
package org.dradenor.dradenor.util.thememanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class AppPreferences
{
    private static SharedPreferences sPrefs;

    public static void init(Context context)
    {
        // Only the first call's context is used; later init calls leave sPrefs unchanged.
        if (sPrefs == null)
        {
            sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static boolean getBoolean(final AppPreference pref)
    {
        // The enum's Object default is cast and unboxed; for SHOW_POPUP an unset key returns
        // false.
        return sPrefs.getBoolean(pref.getKey(), (Boolean) pref.getDefaultValue());
    }

    public static boolean getBoolean(final String key, final boolean defaultValue)
    {
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBoolean(final AppPreference pref, boolean value)
    {
        // apply updates memory at once and writes to disk in the background.
        sPrefs.edit().putBoolean(pref.getKey(), value).apply();
    }

    public static void setBoolean(final String pref, boolean value)
    {
        sPrefs.edit().putBoolean(pref, value).apply();
    }

    public static int getInt(final AppPreference pref)
    {
        return sPrefs.getInt(pref.getKey(), (Integer) pref.getDefaultValue());
    }

    public static void setInt(final AppPreference pref, int value)
    {
        sPrefs.edit().putInt(pref.getKey(), value).apply();
    }

    public static long getLong(final AppPreference pref)
    {
        // The default is cast to Integer and widened to long, so TEXT_SIZE unset would read as
        // 14L.
        return sPrefs.getLong(pref.getKey(), (Integer) pref.getDefaultValue());
    }

    public static long getLong(final AppPreference pref, final int defaultValue)
    {
        return sPrefs.getLong(pref.getKey(), defaultValue);
    }

    public static long getLong(final String key, final int defaultValue)
    {
        return sPrefs.getLong(key, defaultValue);
    }

    public static void setLong(final AppPreference pref, long value)
    {
        sPrefs.edit().putLong(pref.getKey(), value).apply();
    }

    public static void setLong(final String pref, long value)
    {
        sPrefs.edit().putLong(pref, value).apply();
    }

    public static String getString(final AppPreference pref)
    {
        // A null default is replaced by "", so unset enum keys read as empty, whereas the raw-key
        // overload below returns null.
        return sPrefs.getString(pref.getKey(), pref.getDefaultValue() != null ? (String)pref.getDefaultValue() : "");
    }

    public static String getString(final String key)
    {
        return sPrefs.getString(key, null);
    }

    public static void setString(final AppPreference pref, String value)
    {
        sPrefs.edit().putString(pref.getKey(), value).apply();
    }

    public static void removeString(final AppPreference pref)
    {
        // commit writes synchronously and returns a success flag, which is discarded here.
        sPrefs.edit().remove(pref.getKey()).commit();
    }

    public static void setString(final String pref, String value)
    {
        // This overload commits synchronously, unlike the enum-keyed setString, which uses apply.
        sPrefs.edit().putString(pref, value).commit();
    }

    public static void removeString(final String pref)
    {
        sPrefs.edit().remove(pref).commit();
    }
}
