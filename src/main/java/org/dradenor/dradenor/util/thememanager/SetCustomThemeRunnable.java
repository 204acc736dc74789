package org.dradenor.dradenor.util.thememanager;

import android.content.Context;
import android.os.Handler;

/**
 * Captures its arguments at creation and hands them, unchanged, to
 * ThemeManager.applyCustomTheme when run.
 */
final class SetCustomThemeRunnable implements Runnable
{
    private final String[] themeKeys;
    private final Context context;
    private final String themeKey;
    private final String[] themeValues;
    private final String defaultKey;
    private final Handler handler;
    /**
     * Private, so instances come only from create.
     */
    private SetCustomThemeRunnable(String[] themeKeys, Context context, String themeKey, String[] themeValues, String defaultKey, Handler handler) {
        this.themeKeys = themeKeys;
        this.context = context;
        this.themeKey = themeKey;
        this.themeValues = themeValues;
        this.defaultKey = defaultKey;
        this.handler = handler;
    }

    public static Runnable create(String[] themeKeys, Context context, String themeKey, String[] themeValues, String defaultKey, Handler handler) {
        return new SetCustomThemeRunnable(themeKeys, context, themeKey, themeValues, defaultKey, handler);
    }

    @Override
    public void run() {
        // The context is held strongly for as long as this runnable is referenced.
        ThemeManager.applyCustomTheme(themeKeys, context, themeKey, themeValues, defaultKey, handler);
    }
}
