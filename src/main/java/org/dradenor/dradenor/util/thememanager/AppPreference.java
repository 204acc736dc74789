/*
 * Enum pairing each preference key string with an optional default value; constants built with
 * only a key keep a null default.
 */
package org.dradenor.dradenor.util.thememanager;

public enum AppPreference
{
    THEME_KEY("pref_key_theme_key"),
    /**
     * The default is boxed as an Integer, so it is meant to be read through the int accessor.
     */
    TEXT_SIZE("pref_key_text_size", 14),
    THEME_DEFAULT_KEY("pref_key_theme_default_key"),
    SHOW_POPUP("pref_key_show_popup", false),
    LAST_UPDATED_STORE("pref_key_last_update_store");

    /**
     * Static and mutable, so one value is shared by every constant.
     */
    public static String customKey;

    private String mKey;
    private Object mDefaultValue;

    private AppPreference(final String pKey) { mKey = pKey; }

    private AppPreference(final String pKey, final Object pDefaultValue)
    {
        mKey = pKey;
        mDefaultValue = pDefaultValue;
    }

    public String getKey()
    {
        return mKey;
    }

    public Object getDefaultValue()
    {
        return mDefaultValue;
    }
}
