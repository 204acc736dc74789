/*
 * Tests MainActivity opened with a themeId extra. Three theme plug-in receivers are registered:
 * two packages without a theme_id string, and the real ThemePlugin installed between them. The
 * test checks that MainActivity starts the inbox exactly once, with installed set and the
 * plug-in's package name, and then finishes. It then applies that package as the custom theme and
 * checks that the title bar color, the action bar drawable and the stored theme key come from the
 * plug-in.
 */
package com.lornerel.app.activities;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;

import com.lornerel.app.testing.ThemePlugin;

import org.dradenor.dradenor.ConversationListActivity;
import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;
import org.dradenor.dradenor.util.thememanager.ThemeManagerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Another plug-in receiver whose package has no theme_id string (its table is the app's). */
    private void installWithoutThemeId(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new android.content.pm.ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Both source paths point at the app's own packaged resources, so resources loaded for
        // this package are the app's.
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = new File("target/resources.ap_").getAbsolutePath();
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = pkg;
        receiver.name = pkg + ".ThemeReceiver";
        receiver.applicationInfo = pi.applicationInfo;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pi);
        pm.addOrUpdateReceiver(receiver);
        // Registering a filter for ThemePlugin.ACTION makes a receiver query for that action
        // return this package too.
        pm.addIntentFilterForReceiver(new ComponentName(pkg, receiver.name), new IntentFilter(ThemePlugin.ACTION));
    }

    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        // Polls up to 100 times, sleeping 20 ms of real time and advancing the main looper by 100
        // ms each round, so background work has time to post the start; after about 2 seconds of
        // real time with nothing started, it returns null.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void themeIdOpensTheInboxOnceWithItsPluginWhoseThemeThenApplies() throws Exception {
        installWithoutThemeId("com.lornerel.theme.aaa");
        String plugin = ThemePlugin.install(app);
        // The two decoy packages sort before and after the plug-in's name, so the right one cannot
        // be reached by order alone from either end.
        installWithoutThemeId("com.lornerel.theme.zzz");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("themeId", "sample_night")).setup().get();

        final Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(ConversationListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("installed", false));
        assertEquals(plugin, started.getStringExtra("packageName"));
        assertTrue(activity.isFinishing());
        // A second poll finds nothing, so the inbox was started only once.
        assertNull(nextStarted());

        // What the inbox does with those extras.
        ThemeManagerTest.awaitThemeWork(app,
                () -> ThemeManager.setCustomTheme(app, started.getStringExtra("packageName"), ""));
        Resources res = app.getPackageManager().getResourcesForApplication(plugin);
        assertEquals(0xFFFFD54F, ThemeManager.getInboxActionbarTitleBartColor(false));
        // The same constant state shows the action bar background is the plug-in's drawable.
        assertSame(res.getDrawable(res.getIdentifier("inbox_actionbar_background", "drawable", plugin)).getConstantState(),
                ThemeManager.getInboxActionbarBackground(false).getConstantState());
        // Applying the theme stores the plug-in's package as the theme key.
        assertEquals(plugin, AppPreferences.getString(AppPreference.THEME_KEY));
    }
}
