/*
 * Compiles the theme plug-in under stubs/theme-plugin into target/theme-plugin.apk with aapt. It
 * then registers it with Robolectric's ShadowPackageManager as an installed package whose exported
 * receiver answers ACTION. install also loads the apk into an AssetManager and stores the
 * resulting Resources under the package name, so resources asked for that package come from the
 * built apk. Any failure in the build or the reflection surfaces as a RuntimeException.
 */
package com.lornerel.app.testing;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Builds the theme plug-in stand-in (stubs/theme-plugin) with aapt into target/ and installs it into
 * the Robolectric host as another app, the way a user installs a theme.
 */
public final class ThemePlugin {
    public static final String PACKAGE = "com.lornerel.theme.sample";
    public static final String ACTION = "com.lornerel.app.plugin.APP_THEME";
    /**
     * Relative to the working directory, as are the aapt inputs in build, so these tests depend on
     * running from the module root.
     */
    private static final File APK = new File("target/theme-plugin.apk");
    /**
     * Read and set only inside the synchronized build, so the apk is compiled at most once while
     * this class stays loaded.
     */
    private static boolean built;

    private ThemePlugin() {
    }

    /** Installs the plug-in and returns its package name. */
    public static String install(Context context) {
        try {
            build();
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = PACKAGE;
            // Both source paths point at the built apk, the file a resource loader for this
            // package would open.
            app.sourceDir = app.publicSourceDir = APK.getAbsolutePath();
            app.enabled = true;
            ActivityInfo receiver = new ActivityInfo();
            receiver.packageName = PACKAGE;
            receiver.name = PACKAGE + ".ThemeReceiver";
            receiver.applicationInfo = app;
            // Exported so other apps can reach it. The filter added below makes a query for ACTION
            // resolve to this receiver.
            receiver.exported = true;
            PackageInfo pi = new PackageInfo();
            pi.packageName = PACKAGE;
            pi.applicationInfo = app;
            ShadowPackageManager pm = shadowOf(context.getPackageManager());
            pm.installPackage(pi);
            pm.addOrUpdateReceiver(receiver);
            pm.addIntentFilterForReceiver(new ComponentName(PACKAGE, receiver.name), new IntentFilter(ACTION));
            // AssetManager's constructor and addAssetPath are hidden platform API, so both are
            // reached by reflection.
            AssetManager am = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, APK.getAbsolutePath());
            Resources own = context.getResources();
            // Built with the host's display metrics and configuration, so the plug-in's qualifiers
            // resolve as the app's do. The static map is shared, and a second install overwrites
            // the entry.
            ShadowPackageManager.resources.put(PACKAGE, new Resources(am, own.getDisplayMetrics(), own.getConfiguration()));
            return PACKAGE;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static synchronized void build() throws Exception {
        // aapt output goes to the console through inheritIO, and only the exit status decides
        // success. built is set only after a zero exit, so a failed build is tried again on the
        // next install.
        if (built) return;
        APK.getParentFile().mkdirs();
        Process p = new ProcessBuilder("/usr/bin/aapt", "package", "-f",
                "-M", "stubs/theme-plugin/AndroidManifest.xml", "-S", "stubs/theme-plugin/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", APK.getPath())
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed on stubs/theme-plugin");
        built = true;
    }
}
