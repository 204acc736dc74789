package org.dradenor.dradenor.util.thememanager;

/**
 * Holds a package name and its one-element prefix array, then passes both to
 * ThemeManager.saveCustomTheme.
 */
final class ThemeKeyValuesRunnable implements Runnable
{
    private final String packageName;
    private final String[] prex;
    private ThemeKeyValuesRunnable(String packageName, String[] prex) {
        this.packageName = packageName;
        // The array reference is stored, not copied.
        this.prex = prex;
    }

    public static Runnable create(String packageName, String[] prex) {
        return new ThemeKeyValuesRunnable(packageName, prex);
    }

    @Override
    public void run() {
        ThemeManager.saveCustomTheme(packageName, prex);
    }
}
