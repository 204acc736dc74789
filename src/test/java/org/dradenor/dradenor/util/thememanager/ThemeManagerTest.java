/*
 * Tests ThemeManager: restoring a saved plug-in theme at app start, going back to the built-in
 * theme, the own-package and missing-package cases, and custom fonts and text size. When
 * restoring, names missing from the plug-in are read from the app's own resources.
 * `awaitThemeWork` is the sync point: it installs a ProgressDialog that records `dismiss`, runs
 * the switch, then pumps real and looper time until dismissed. `assertBuiltIn` gathers the checks
 * on colours, drawables and preferences that hold once the built-in theme is active. setUp
 * installs the plug-in before every test.
 */
package org.dradenor.dradenor.util.thememanager;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.lornerel.app.testing.ThemePlugin;

import org.dradenor.dradenor.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    private Application app;
    private String plugin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        plugin = ThemePlugin.install(app);
    }

    /** Runs a theme switch and waits for its worker thread and the delayed main-thread part. */
    public static void awaitThemeWork(Application app, Runnable themeSwitch) throws InterruptedException {
        // Runs up to 2 s of pending delayed work first, so posts left from earlier steps are done
        // before the new dialog is installed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A one-element array lets the anonymous subclass write the flag from its dismiss.
        final boolean[] dismissed = {false};
        // dismiss only records the call and does not call super. The loop below relies on
        // ThemeManager calling it at the end of a switch.
        ThemeManager.setProgressDialog(new ProgressDialog(app) {
            @Override
            public void dismiss() {
                dismissed[0] = true;
            }
        });
        themeSwitch.run();
        // Up to 250 rounds of a 20 ms sleep plus 250 ms of looper time; the assert fails if
        // dismiss never came.
        for (int i = 0; i < 250 && !dismissed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("theme switch finished", dismissed[0]);
    }

    private void applyPlugin() throws InterruptedException {
        awaitThemeWork(app, () -> ThemeManager.setCustomTheme(app, plugin, ""));
    }

    private Drawable pluginDrawable(String name) throws Exception {
        Resources res = app.getPackageManager().getResourcesForApplication(plugin);
        return res.getDrawable(res.getIdentifier(name, "drawable", plugin));
    }

    private void assertBuiltIn() {
        assertEquals(app.getResources().getColor(R.color.inbox_list_title_color),
                ThemeManager.getInboxListItemFromTextColor(false));
        assertSame(app.getResources().getDrawable(R.drawable.inbox_default_background).getConstantState(),
                ThemeManager.getInboxBackground(false).getConstantState());
        assertFalse(ThemeManager.isCustomThemeApplied());
        assertEquals(app.getPackageName(), AppPreferences.getString(AppPreference.THEME_KEY));
        // "main_" is the prefix the built-in theme is stored with.
        assertEquals("main_", AppPreferences.getString(AppPreference.THEME_DEFAULT_KEY));
        assertSame(app.getResources().getDrawable(R.drawable.inbox_btn_themes).getConstantState(),
                ThemeManager.getInboxActionbarBtnThemesBackground(true).getConstantState());
        assertSame(app.getResources().getDrawable(R.drawable.ic_left_drawer_getvip).getConstantState(),
                ThemeManager.getLeftDrawerIconVip(false).getConstantState());
    }

    @Test
    public void savedPluginThemeIsRestoredAtStartAndNamesItLacksComeFromTheApp() throws Exception {
        // As a previous run left it after applying the plug-in.
        AppPreferences.setBoolean(ThemeManager.IS_THEME_APPLIED, true);
        AppPreferences.setString(AppPreference.THEME_KEY, plugin);
        // An empty default key means the plug-in's resources are read without a prefix.
        AppPreferences.setString(AppPreference.THEME_DEFAULT_KEY, "");

        // Re-running the application's onCreate restores the stored theme, and completion is
        // detected through the dialog.
        awaitThemeWork(app, () -> app.onCreate());

        // Both colours come from the test plug-in, so they prove its resources are in use.
        assertEquals(0xFFE0F7FA, ThemeManager.getInboxListItemFromTextColor(false));
        assertEquals(0xFFFFD54F, ThemeManager.getInboxActionbarTitleBartColor(false));
        assertSame(pluginDrawable("inbox_default_background").getConstantState(),
                ThemeManager.getInboxBackground(false).getConstantState());
        assertSame(pluginDrawable("composer_list_bubble").getConstantState(),
                ThemeManager.getConversationListItemBubbleReceived(true).getConstantState());
        assertTrue(ThemeManager.isCustomThemeApplied());
        // The plug-in has no search box background nor unread colour: the bundled ones show.
        assertSame(app.getResources().getDrawable(R.drawable.inbox_search_box_background).getConstantState(),
                ThemeManager.getInboxActionbarSearchBackground(false).getConstantState());
        assertEquals(app.getResources().getColor(R.color.inbox_list_title_notread_color),
                ThemeManager.getInboxListItemFromTextColorUnreadResIdTextColor(false));
        assertSame(app.getResources().getDrawable(R.drawable.inbox_list_group_conversation_icon).getConstantState(),
                ThemeManager.getInboxListItemIconAvatarGroupResId(false).getConstantState());

        // A theme stored with its prefix inside the plug-in comes back with that prefix.
        AppPreferences.setString(AppPreference.THEME_DEFAULT_KEY, "dusk_");
        // init re-reads the preferences; with "dusk_" the prefixed plug-in resources are used and
        // the prefix stays stored.
        awaitThemeWork(app, () -> ThemeManager.init(app));
        assertEquals(0xFFFFAB91, ThemeManager.getInboxListItemFromTextColor(false));
        assertEquals("dusk_", AppPreferences.getString(AppPreference.THEME_DEFAULT_KEY));
    }

    @Test
    public void builtInThemeComesBackAndRefreshesRegisteredViews() throws Exception {
        applyPlugin();
        final List<Integer> seen = new ArrayList<>();
        // The callback fires once right away on registration, which fills seen[0], and again on
        // each theme change. The last entry shows the colour after the switch.
        LiveViewManager.registerView(AppPreference.THEME_KEY.getKey(), this,
                key -> seen.add(ThemeManager.getInboxListItemFromTextColor(false)));
        assertEquals(0xFFE0F7FA, (int) seen.get(0));

        awaitThemeWork(app, () -> ThemeManager.setDefaultTheme(app));

        assertBuiltIn();
        assertEquals(app.getResources().getColor(R.color.inbox_list_title_color), (int) seen.get(seen.size() - 1));
    }

    @Test
    public void ownPackageReusesTheStoredBuiltInTheme() throws Exception {
        // What the Installed tab does after a theme was uninstalled.
        awaitThemeWork(app, () -> ThemeManager.setCustomTheme(app, app.getPackageName(), ""));

        assertBuiltIn();
    }

    @Test
    public void missingPluginFallsBackToBuiltInTheme() throws Exception {
        applyPlugin();

        // A package that is not installed gives the built-in state as well, even right after the
        // plug-in was applied.
        awaitThemeWork(app, () -> ThemeManager.setCustomTheme(app, "com.lornerel.theme.absent", ""));

        assertBuiltIn();
    }

    private static String fontOf(Typeface typeface) {
        // The shadow keeps the family name the typeface was created with, the asset path or the
        // bundled font name.
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void customFontReplacesBundledFontsUntilResetAndTextSizeIsKept() {
        // Bundled defaults: MavenPro-Regular.ttf for regular and the font_montserrat_bold string
        // for bold.
        assertEquals("MavenPro-Regular.ttf", fontOf(ThemeManager.getTypefaceRegular(false)));
        assertEquals(app.getString(R.string.font_montserrat_bold), fontOf(ThemeManager.getTypefaceBold(false)));

        // Once a custom font is set, the regular and action bar getters both return it.
        ThemeManager.setCustomFont("fonts/Montserrat-Bold.ttf", false);
        assertTrue(ThemeManager.isCustomFontApplied());
        assertEquals("fonts/Montserrat-Bold.ttf", fontOf(ThemeManager.getTypefaceRegular(true)));
        assertEquals("fonts/Montserrat-Bold.ttf", fontOf(ThemeManager.getTypefaceActionbar(false)));

        // A font file that is not there falls back to the bundled one.
        ThemeManager.setCustomFont("fonts/Absent.ttf", false);
        assertEquals("MavenPro-Regular.ttf", fontOf(ThemeManager.getTypefaceLeftDrawer(false)));

        // "Default" clears the custom font, and the bundled fonts come back.
        ThemeManager.setCustomFont("Default", true);
        assertFalse(ThemeManager.isCustomFontApplied());
        assertEquals(app.getString(R.string.font_montserrat_bold), fontOf(ThemeManager.getTypefaceBold(false)));

        // Text size defaults to 14 and follows TEXT_SIZE as soon as it is written.
        assertEquals(14, ThemeManager.getFontSize());
        AppPreferences.setInt(AppPreference.TEXT_SIZE, 18);
        assertEquals(18, ThemeManager.getFontSize());
    }
}
