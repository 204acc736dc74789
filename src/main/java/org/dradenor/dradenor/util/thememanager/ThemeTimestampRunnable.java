/*
 * Deferred call to ThemeManager.refreshCustomUserCustomTheme for one recipient, with the id copied
 * as a primitive at creation.
 */
package org.dradenor.dradenor.util.thememanager;

/**
 * Holds a single recipient id for ThemeManager.refreshCustomUserCustomTheme.
 */
final class ThemeTimestampRunnable implements Runnable
{
    private final long recipientId;
    private ThemeTimestampRunnable(long recipientId) {
        this.recipientId = recipientId;
    }

    /**
     * The private constructor makes this factory the only way to build one.
     */
    public static Runnable create(long recipientId) {
        return new ThemeTimestampRunnable(recipientId);
    }

    @Override
    public void run() {
        ThemeManager.refreshCustomUserCustomTheme(recipientId);
    }
}
