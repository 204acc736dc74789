/*
 * Runs the Installed, Fonts, Trends and Categories tabs and the small installed-theme adapters
 * with every remote request failing. Before each test, the network layer is pointed at a free port
 * where nothing listens. The checks cover the no-internet toast, listing and applying a plug-in
 * and the built-in theme, and uninstalling. They also cover quick lists dropping a vanished
 * package, font and size selection, and the local catalogue loaded from the developer menu.
 * Results are read back through AppPreferences and ThemeManager.
 */
package com.velririx.dev.store;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lornerel.app.R;
import com.lornerel.app.testing.ThemePlugin;
import com.velririx.dev.store.tabs.BaseFragment;
import com.velririx.dev.store.tabs.categories.ThemesInCategoryAdapter;
import com.velririx.dev.store.tabs.fonts.FontsAdapter;
import com.velririx.dev.store.tabs.installed.ThemesInstalledAdapterInboxSmall;
import com.velririx.dev.store.tabs.installed.ThemesInstalledAdapterSmall;

import org.dradenor.dradenor.data.DatabaseOpenHelper;
import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static com.velririx.dev.store.StoreTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The store's tabs that need no catalogue server, and the store with the server down. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest {
    /**
     * The opaque ARGB colour that marks a selected font row or size button.
     */
    private static final int SELECTED = 0xFFF95C2C;
    private final StoreTesting store = new StoreTesting();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void database() throws Exception {
        DatabaseOpenHelper.init(app);
        pointAt(freePort()); // nothing listens there: the server is down
    }

    @After
    public void close() {
        store.close();
    }

    @Test
    public void serverDownShowsNoInternet() {
        store.open(new Intent());
        // The failed request surfaces as a toast with the no_internet string. waitFor polls until
        // it is the latest toast.
        waitFor(() -> app.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void installedListsPluginAndBuiltInAndAppliesTapped() {
        String plugin = ThemePlugin.install(app);
        StoreManagerActivity activity = store.open(new Intent());
        BaseFragment installed = page(activity, 3);
        RecyclerView plugins = list(installed, R.id.lvThemes);
        RecyclerView builtIn = list(installed, R.id.lvDefaultThemes);
        // The plug-in row appears after an asynchronous query, so it is awaited. The single
        // built-in theme is already listed once that wait ends.
        waitFor(() -> plugins.getAdapter().getItemCount() == 1);
        assertEquals(1, builtIn.getAdapter().getItemCount());
        // Without a layout pass, findViewHolderForAdapterPosition can return null.
        layout(activity);
        assertNotEquals("", ((TextView) plugins.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText());

        tap(activity, plugins, 0, R.id.ripple);
        // Applying a plug-in completes through delayed work. Each poll advances the main looper
        // 200 ms before reading THEME_KEY.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return plugin.equals(AppPreferences.getString(AppPreference.THEME_KEY));
        });
        // The built-in theme applies at once. THEME_KEY becomes the app's own package and
        // THEME_DEFAULT_KEY becomes main_.
        tap(activity, builtIn, 0, R.id.ripple);
        assertEquals(app.getPackageName(), AppPreferences.getString(AppPreference.THEME_KEY));
        assertEquals("main_", AppPreferences.getString(AppPreference.THEME_DEFAULT_KEY));

        // The plug-in row's rlUninstall starts ACTION_UNINSTALL_PACKAGE with data
        // package:<plugin>.
        tap(activity, plugins, 0, R.id.rlUninstall);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + plugin, uninstall.getDataString());
    }

    @Test
    public void quickThemeListsLeaveOutUninstalledPlugin() {
        Context theme = new ContextWrapper(app) { // a plug-in uninstalled since the query
            @Override
            public String getPackageName() {
                return "com.lornerel.theme.removed";
            }
        };
        // The only context given names a package that is not installed, so it is left out. The
        // inbox adapter keeps just its extra tile, and the conversation adapter also ends with a
        // single row.
        ThemesInstalledAdapterInboxSmall inbox = new ThemesInstalledAdapterInboxSmall(new ArrayList<>(), app, null);
        inbox.replaceList(Collections.singletonList(theme));
        assertEquals(1, inbox.getItemCount()); // the "more" tile alone
        ThemesInstalledAdapterSmall conversation = new ThemesInstalledAdapterSmall(new ArrayList<>(), app, null, 1);
        conversation.replaceList(Collections.singletonList(theme));
        assertEquals(1, conversation.getItemCount());
    }

    @Test
    public void fontsSetFontAndTextSize() {
        StoreManagerActivity activity = store.open(new Intent());
        BaseFragment fonts = page(activity, 2);
        RecyclerView list = list(fonts, R.id.lvFonts);
        // Row 3 is Pacifico. Tapping its background stores the font path under CUSTOM_FONT and
        // highlights its title.
        tap(activity, list, 3, R.id.ivBackground);
        assertEquals("fonts/Pacifico-Regular.ttf", AppPreferences.getString(ThemeManager.CUSTOM_FONT));
        layout(activity);
        FontsAdapter.FontsViewHolder row = (FontsAdapter.FontsViewHolder) list.findViewHolderForAdapterPosition(3);
        assertEquals(SELECTED, row.tvTitle.getCurrentTextColor());

        TextView xl = fonts.getView().findViewById(R.id.tvXL);
        // XL sets the font size to 20 and highlights the XL button itself.
        xl.performClick();
        assertEquals(20, ThemeManager.getFontSize());
        assertEquals(SELECTED, xl.getCurrentTextColor());

        // Applying a theme in the Installed tab brings the Default font back, highlighted.
        tap(activity, list(page(activity, 3), R.id.lvDefaultThemes), 0, R.id.ripple);
        // Returning to page 2 and laying out again rebinds the rows. Row 0, Default, then shows
        // the selected colour, and no custom font is applied.
        page(activity, 2);
        layout(activity);
        assertEquals(SELECTED, ((FontsAdapter.FontsViewHolder) list.findViewHolderForAdapterPosition(0)).tvTitle.getCurrentTextColor());
        assertFalse(ThemeManager.isCustomFontApplied());
    }

    @Test
    public void trendsAndCategoriesShowLocalCatalogue() {
        StoreManagerActivity activity = store.open(new Intent());
        RecyclerView trends = list(page(activity, 1), R.id.lvThemes);
        // Trends start empty because the local catalogue has not been loaded yet.
        assertEquals(0, trends.getAdapter().getItemCount());
        // The developer menu's "Reload database" (the menu shows only in devMode).
        shadowOf(activity).clickMenuItem(R.id.menu_reload_database);
        // The reload fills trends with three themes before the click returns, so no wait is
        // needed.
        assertEquals(3, trends.getAdapter().getItemCount());

        RecyclerView categories = list(page(activity, 4), R.id.lvThemes);
        // Four local categories. Tapping row 3 swaps in a ThemesInCategoryAdapter holding its two
        // themes.
        assertEquals(4, categories.getAdapter().getItemCount());
        tap(activity, categories, 3, R.id.ivBackground); // Cute
        waitFor(() -> categories.getAdapter() instanceof ThemesInCategoryAdapter);
        assertEquals(2, categories.getAdapter().getItemCount());
    }
}
