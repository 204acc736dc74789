/*
 * Deferred call to ThemeManager.applyCustomTheme, exposed only as a plain Runnable through create.
 * Fields store references, so the two arrays are not copied and changes the caller makes to them
 * before run are seen. The Context is held strongly until this object is dropped.
 */
package org.dradenor.dradenor.util.thememanager;

import android.content.Context;
import android.os.Handler;

/**
 * Captures its arguments at creation and hands them, unchanged, to
 * ThemeManager.applyCustomTheme when run.
 */
final class SetCustomThemeRunnable implements Runnable
{
    private final String[] pkg;
    private final Context context;
    private final String packageName;
    private final String[] prex;
    private final String prefix;
    private final Handler handler;
    private SetCustomThemeRunnable(String[] pkg, Context context, String packageName, String[] prex, String prefix, Handler handler) {
        this.pkg = pkg;
        this.context = context;
        this.packageName = packageName;
        this.prex = prex;
        this.prefix = prefix;
        this.handler = handler;
    }

    public static Runnable create(String[] pkg, Context context, String packageName, String[] prex, String prefix, Handler handler) {
        return new SetCustomThemeRunnable(pkg, context, packageName, prex, prefix, handler);
    }

    @Override
    public void run() {
        ThemeManager.applyCustomTheme(pkg, context, packageName, prex, prefix, handler);
    }
}
