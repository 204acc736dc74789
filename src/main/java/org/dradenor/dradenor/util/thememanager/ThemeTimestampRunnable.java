package org.dradenor.dradenor.util.thememanager;

/**
 * Holds a single timestamp for ThemeManager.refreshCustomUserCustomTheme.
 */
final class ThemeTimestampRunnable implements Runnable
{
    private final long timestamp;
    private ThemeTimestampRunnable(long timestamp) {
        this.timestamp = timestamp;
    }

    public static Runnable create(long timestamp) {
        return new ThemeTimestampRunnable(timestamp);
    }

    @Override
    public void run() {
        ThemeManager.refreshCustomUserCustomTheme(timestamp);
    }
}
