/*
 * Deferred call to ThemeManager.applyCustomUserCustomTheme, built only through create and returned
 * as a plain Runnable. The Context is held strongly for the object's lifetime, and the handler is
 * forwarded untouched. Every field is final, so repeated runs pass the same values.
 */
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
    private final String packageName;
    private final String prefix;
    /**
     * Primitive long copied at creation, so later changes by the caller cannot affect it.
     */
    private final long recipientId;
    private final Handler handler;
    private SetCustomUserCustomThemeRunnable(Context context, String packageName, String prefix, long recipientId, Handler handler) {
        this.context = context;
        this.packageName = packageName;
        this.prefix = prefix;
        this.recipientId = recipientId;
        this.handler = handler;
    }

    public static Runnable create(Context context, String packageName, String prefix, long recipientId, Handler handler) {
        return new SetCustomUserCustomThemeRunnable(context, packageName, prefix, recipientId, handler);
    }

    @Override
    public void run() {
        ThemeManager.applyCustomUserCustomTheme(context, packageName, prefix, recipientId, handler);
    }
}
