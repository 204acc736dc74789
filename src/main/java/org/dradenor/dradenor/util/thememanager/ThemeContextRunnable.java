package org.dradenor.dradenor.util.thememanager;

import android.content.Context;

/**
 * Holds a context strongly and passes it to
 * ThemeManager.revertCustomUserCustomThemeToMainTheme when run.
 */
final class ThemeContextRunnable implements Runnable
{
    private final Context context;
    private ThemeContextRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new ThemeContextRunnable(context);
    }

    @Override
    public void run() {
        ThemeManager.revertCustomUserCustomThemeToMainTheme(context);
    }
}
