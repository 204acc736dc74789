/*
 * Opens StoreManagerActivity through StoreTesting against a local catalogue server started once
 * per class. It checks the home tab's lists, a category drill-down, the theme preview and the push
 * popup built from launch extras. It also checks that a destroyed store ignores late answers and
 * that a non-VIP user hits the exclusive-theme gate. Before each test, the database is
 * re-initialised and the network layer points at the server's port, and close releases what
 * store.open created. openHome waits until the presenter holds VIP, recommended and category data
 * before taking the home fragment from page 0.
 */
package com.velririx.dev.store;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornerel.app.R;
import com.lornerel.app.testing.ThemePlugin;
import com.velririx.dev.store.tabs.home.HomeFragment;
import com.velririx.dev.store.tabs.home.HotThemesAdapter;
import com.velririx.dev.store.tabs.home.ThemeCategoriesAdapter;

import org.dradenor.dradenor.data.DatabaseOpenHelper;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.velririx.dev.store.StoreTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The store screen against the catalogue server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest {
    private final StoreTesting store = new StoreTesting();
    /**
     * Set by openHome or by a test directly. The tap, page and shadow calls below act on it.
     */
    private StoreManagerActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void serverOff() throws Exception {
        stopServer();
    }

    @Before
    public void database() {
        DatabaseOpenHelper.init(RuntimeEnvironment.getApplication());
        pointAt(port);
    }

    @After
    public void close() {
        store.close();
    }

    private HomeFragment openHome(Intent intent) {
        activity = store.open(intent);
        // All three lists must be non-empty before page 0's adapters are read. Otherwise the
        // counts below would race the server's answers.
        waitFor(() -> activity.presenter.getVipThemes().size() > 0
                && activity.presenter.getRecommendedThemes().size() > 0
                && activity.presenter.getCategories().size() > 0);
        return (HomeFragment) page(activity, 0);
    }

    @Test
    public void homeShowsBestVipAndCategories() {
        HomeFragment home = openHome(new Intent());
        RecyclerView themes = list(home, R.id.lvThemes);
        // Best, the default, shows four rows. Switching to VIP also shows four, the last being the
        // ad row at position 3.
        assertEquals(4, themes.getAdapter().getItemCount());
        home.btnVip.performClick();
        assertEquals(4, themes.getAdapter().getItemCount());
        assertEquals(HotThemesAdapter.TYPE_AD, themes.getAdapter().getItemViewType(3));
        home.btnCategories.performClick();
        assertTrue(themes.getAdapter() instanceof ThemeCategoriesAdapter);
        // The categories button swaps in a ThemeCategoriesAdapter with seven rows.
        assertEquals(7, themes.getAdapter().getItemCount());
        // the Audience Network ad fails (no ad network), so an AdMob banner is tried a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the retry, exactly one ad view sits in the frame.
        assertEquals(1, ((ViewGroup) home.getView().findViewById(R.id.adViewFrame)).getChildCount());
        activity.onBackPressed(); // back from Categories to Best, then out through EXIT_TM
        assertTrue(home.btnBest.isSelected());
        activity.onBackPressed();
        // Finishing may happen on a later message, so waitFor polls isFinishing.
        waitFor(activity::isFinishing);
    }

    @Test
    public void categoryOpensItsThemes() {
        HomeFragment home = openHome(new Intent());
        RecyclerView themes = list(home, R.id.lvThemes);
        home.btnCategories.performClick();
        tap(activity, themes, 5, R.id.ripple); // 6_Cute
        // themesInCategoryDisplayed turns true once the category's themes have arrived. The same
        // RecyclerView then carries a HotThemesAdapter.
        waitFor(() -> home.themesInCategoryDisplayed);
        assertTrue(themes.getAdapter() instanceof HotThemesAdapter);
        assertEquals(3, themes.getAdapter().getItemCount()); // Kitty, Candy and the ad row
    }

    @Test
    public void themeOpensPreviewAndDownload() {
        HomeFragment home = openHome(new Intent());
        tap(activity, list(home, R.id.lvThemes), 0, R.id.ripple);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(20, ((ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount());
        preview.findViewById(R.id.btnDownload).performClick();
        assertEquals("market://details?id=com.lornerel.theme.cleanwhite",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(preview.isShowing());
    }

    @Test
    public void pushPopupFromExtras() {
        Intent push = new Intent().putExtra("pushNotification", true)
                .putExtra("popup", "http://127.0.0.1:" + port + "/img/neon.png")
                .putExtra("message", "New Neon theme")
                .putExtra("url", "https://play.google.com/store/apps/details?id=com.lornerel.theme.neon");
        activity = store.open(push);
        // The popup is already showing right after open, with no waitFor, so it is built during
        // the activity's setup.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("New Neon theme", ((TextView) popup.findViewById(R.id.bannerText)).getText().toString());
        popup.findViewById(R.id.btnDownload).performClick();
        assertEquals("market://details?id=com.lornerel.theme.neon", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void pushPopupWithoutLinkCloses() {
        // Without a url, Download starts nothing and only closes the popup.
        activity = store.open(new Intent().putExtra("pushNotification", true)
                .putExtra("popup", "http://127.0.0.1:" + port + "/img/neon.png").putExtra("message", "New Neon theme"));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btnDownload).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(popup.isShowing());
    }

    @Test
    public void closedStoreTakesNoLateAnswers() throws Exception {
        // create starts the catalogue requests, and destroy follows at once. After the answers
        // arrive and the looper runs, the destroyed activity's presenter must still hold no VIP
        // themes.
        StoreManagerActivity closed = Robolectric.buildActivity(StoreManagerActivity.class).create().destroy().get();
        Thread.sleep(500); // the catalogue server has answered
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, closed.presenter.getVipThemes().size());
    }

    @Test
    public void exclusiveThemeOpensVipPopupForNonVipUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The plug-in is installed before home opens, so the presenter's exclusive-theme record
        // can include it. Waiting on the preference makes sure the gate is in place before the
        // tap.
        String plugin = ThemePlugin.install(app);
        openHome(new Intent());
        waitFor(() -> app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("exclusiveThemes", "").contains(plugin));
        RecyclerView installed = list(page(activity, 3), R.id.lvThemes);
        waitFor(() -> installed.getAdapter().getItemCount() == 1);
        tap(activity, installed, 0, R.id.ripple);
        // For a non-VIP user, the tap starts an activity with the VIP_EXCLUSIVE_POPUP action
        // instead of applying the theme.
        assertEquals("com.lornerel.app.iap.VIP_EXCLUSIVE_POPUP", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
