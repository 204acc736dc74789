package org.dradenor.dradenor.util.thememanager;

import android.content.Context;
import android.os.Handler;

/**
 * Captures its arguments at creation and passes them to
 * ThemeManager.applyCustomUserCustomTheme when run.
 */
final class SetCustomUserCustomThemeRunnable implements Runnable
{
    private final Context context;
    private final String themeKey;
    private final String themeValue;
    private final long timestamp;
    private final Handler handler;
    private SetCustomUserCustomThemeRunnable(Context context, String themeKey, String themeValue, long timestamp, Handler handler) {
        this.context = context;
        this.themeKey = themeKey;
        this.themeValue = themeValue;
        this.timestamp = timestamp;
        this.handler = handler;
    }

    public static Runnable create(Context context, String themeKey, String themeValue, long timestamp, Handler handler) {
        return new SetCustomUserCustomThemeRunnable(context, themeKey, themeValue, timestamp, handler);
    }

    @Override
    public void run() {
        // The captured context stays strongly referenced until this runnable is released.
        ThemeManager.applyCustomUserCustomTheme(context, themeKey, themeValue, timestamp, handler);
    }
}
