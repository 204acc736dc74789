package com.lornerel.app;

import com.facebook.soloader.SoLoader;

import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.LiveViewManager;

import java.lang.reflect.Field;

/**
 * The app's start as the tests run it: Robolectric uses this in place of SmsApplication. The host
 * has no native library folder, so Fresco's native loader is put in its test mode first. Each test
 * has a new application with empty preferences, so AppPreferences lets go of the last test's, and
 * LiveViewManager lets go of the last test's screens.
 */
public class TestSmsApplication extends SmsApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field prefs = AppPreferences.class.getDeclaredField("sPrefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
            Field views = LiveViewManager.class.getDeclaredField("sViews");
            views.setAccessible(true);
            ((java.util.Map<?, ?>) views.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
