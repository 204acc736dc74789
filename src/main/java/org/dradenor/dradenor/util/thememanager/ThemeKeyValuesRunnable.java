package org.dradenor.dradenor.util.thememanager;

/**
 * Holds a theme key and its values array, then passes both to ThemeManager.saveCustomTheme.
 */
final class ThemeKeyValuesRunnable implements Runnable
{
    private final String themeKey;
    private final String[] themeValues;
    private ThemeKeyValuesRunnable(String themeKey, String[] themeValues) {
        this.themeKey = themeKey;
        // The array reference is stored, not copied.
        this.themeValues = themeValues;
    }

    public static Runnable create(String themeKey, String[] themeValues) {
        return new ThemeKeyValuesRunnable(themeKey, themeValues);
    }

    @Override
    public void run() {
        ThemeManager.saveCustomTheme(themeKey, themeValues);
    }
}
