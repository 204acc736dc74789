package org.dradenor.dradenor.util.thememanager;

import android.content.Context;

/**
 * Holds a context strongly and passes it to ThemeManager.revertCustomThemeToMainTheme when run.
 */
final class ThemeContextOnlyRunnable implements Runnable
{
    private final Context context;
    private ThemeContextOnlyRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new ThemeContextOnlyRunnable(context);
    }

    @Override
    public void run() {
        ThemeManager.revertCustomThemeToMainTheme(context);
    }
}
