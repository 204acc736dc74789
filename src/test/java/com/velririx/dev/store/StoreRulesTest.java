/*
 * Exercises StoreManagerPresenter's split of the server catalogue, its category cache and paging,
 * and the recording of exclusive themes. It also covers a VIP tap on an exclusive plug-in and
 * loading the local catalogue into the database. A catalogue server is started once per class.
 * Before each test, the database is re-initialised and the network layer is pointed at that
 * server's port. tearDown resets the static isUserVip flag and closes what StoreTesting opened.
 * The presenter reports to a recording View, and tests poll with waitFor until the fields they
 * need are filled.
 */
package com.velririx.dev.store;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

import com.lornerel.app.R;
import com.lornerel.app.testing.ThemePlugin;
import com.velririx.dev.network.AdsManager;
import com.velririx.dev.network.NetworkConstants;
import com.velririx.dev.network.NetworkHandler;
import com.velririx.dev.network.data.SmsCategoryItem;
import com.velririx.dev.network.data.SmsThemeItem;

import org.dradenor.dradenor.ConversationListActivity;
import org.dradenor.dradenor.data.CategoryRecord;
import org.dradenor.dradenor.data.DatabaseOpenHelper;
import org.dradenor.dradenor.data.DatabaseRepository;
import org.dradenor.dradenor.data.ThemeRecord;
import org.dradenor.dradenor.util.JsonFileManager;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.velririx.dev.store.StoreTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the store jobs rest on: presenter lists, paging, the exclusive-theme gate, the database. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StoreTesting store = new StoreTesting();

    /**
     * Records only the lists the tests read. The one-argument setThemesInCategory is ignored, so
     * only the paging overload sets inCategory. Fields start null, and waitFor treats null as not
     * yet delivered.
     */
    static class View implements StoreManagerContract.View {
        List<SmsThemeItem> vip, rec, inCategory;
        List<SmsCategoryItem> categories;
        public void setPresenter(StoreManagerContract.Presenter presenter) { }
        public void setVipThemes(List<SmsThemeItem> themes, boolean more) { vip = themes; }
        public void setRecommendedThemes(List<SmsThemeItem> themes, boolean more) { rec = themes; }
        public void setThemesInCategory(List<SmsThemeItem> themes) { }
        public void setThemesInCategory(List<SmsThemeItem> themes, boolean more) { inCategory = themes; }
        public void setCategories(List<SmsCategoryItem> list) { categories = list; }
    }

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void serverOff() throws Exception {
        stopServer();
    }

    @Before
    public void setUp() {
        DatabaseOpenHelper.init(app);
        pointAt(port);
        NetworkHandler.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // isUserVip is static, so leaving it set would make later tests run as a VIP user.
        ConversationListActivity.isUserVip = false;
        store.close();
    }

    private static List<String> packages(List<SmsThemeItem> themes) {
        List<String> out = new ArrayList<>();
        // Names a theme by the part of its store link after the first '=', minus its first 19
        // characters, or by its theme type when it has no link. For
        // details?id=com.lornerel.theme.neon the part is com.lornerel.theme.neon. Dropping the 19
        // characters of com.lornerel.theme. leaves neon. An ad entry has no link and yields AD.
        for (SmsThemeItem t : themes)
            out.add(t.getStoreUrl() == null ? t.getThemeType().name() : t.getStoreUrl().split("=")[1].substring(19));
        return out;
    }

    @Test
    public void presenterSeparatesVipAndBestAddsAdAndMarksVipThemesExclusive() {
        View view = new View();
        // start loads the VIP, recommended and category lists. waitFor ends once all three have
        // reached the view.
        new StoreManagerPresenter(app, view).start();
        waitFor(() -> view.vip != null && view.rec != null && view.categories != null);
        // For a non-VIP user the VIP list ends in an ad row, while the recommended list has none.
        assertEquals(Arrays.asList("neon", "gold", "sample", "AD"), packages(view.vip));
        assertEquals(Arrays.asList("cleanwhite", "night", "kitty", "candy"), packages(view.rec));
        assertEquals(7, view.categories.size()); // no colour category, no name outside the seven
        // Exclusive themes are stored in preferences as their store link followed by ';', so the
        // sample plug-in appears as id=com.lornerel.theme.sample;.
        waitFor(() -> app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("exclusiveThemes", "").contains("id=com.lornerel.theme.sample;"));
    }

    @Test
    public void themesInCategoryAreCachedAndHaveNoAdForVip() {
        // As a VIP user, the category's themes come without an ad row: two entries, where the
        // screen test sees three.
        ConversationListActivity.isUserVip = true;
        View view = new View();
        StoreManagerPresenter presenter = new StoreManagerPresenter(app, view);
        presenter.loadCategories();
        waitFor(() -> view.categories != null);
        // Index 5 is the sixth category, Cute, which holds kitty and candy.
        SmsCategoryItem cute = view.categories.get(5);
        presenter.getThemesInCategory(true, 0, cute);
        waitFor(() -> view.inCategory != null);
        assertEquals(Arrays.asList("kitty", "candy"), packages(view.inCategory));
        List<SmsThemeItem> first = view.inCategory;
        view.inCategory = null;
        // The repeat request for page 0 is answered from the cache at once. The same list object
        // reaches the view with no waitFor needed.
        presenter.getThemesInCategory(true, 0, cute);
        assertSame(first, view.inCategory);
    }

    @Test
    public void laterPageOfCachedCategoryIsFetched() {
        View view = new View();
        StoreManagerPresenter presenter = new StoreManagerPresenter(app, view);
        presenter.loadCategories();
        waitFor(() -> view.categories != null);
        presenter.getThemesInCategory(true, 0, view.categories.get(5));
        waitFor(() -> view.inCategory != null);
        view.inCategory = null;
        // Page 1 of a cached category is still requested from the server. For the default non-VIP
        // user it comes back as candy followed by the ad row.
        presenter.getThemesInCategory(false, 1, view.categories.get(5));
        waitFor(() -> view.inCategory != null);
        assertEquals(Arrays.asList("candy", "AD"), packages(view.inCategory));
    }

    @Test
    public void themesArePagedByOffset() {
        // Starting two items into the recommended order cleanwhite, night, kitty, candy returns
        // the third and fourth entries. blockingGet waits for the result on this thread.
        assertEquals(Arrays.asList("kitty", "candy"), packages(NetworkHandler.getInstance().getThemesService()
                .getThemes(2, 2, "true", NetworkConstants.PRICECATEGORY, 1, "", true).blockingGet().getItems()));
    }

    @Test
    public void vipUserAppliesExclusiveTheme() {
        // The plug-in is installed, the user is VIP and exclusiveThemes lists the plug-in's link
        // before the store opens. The Installed tab, page 3, therefore shows it as its one entry.
        String plugin = ThemePlugin.install(app);
        ConversationListActivity.isUserVip = true;
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("exclusiveThemes", "https://play.google.com/store/apps/details?id=" + plugin + ";").commit();
        StoreManagerActivity activity = store.open(new Intent());
        RecyclerView installed = list(page(activity, 3), R.id.lvThemes);
        waitFor(() -> installed.getAdapter().getItemCount() == 1);
        // Cleared first, so the assertion below passes only if the tap set it.
        AdsManager.getInstance().setThemeToApply(null);
        tap(activity, installed, 0, R.id.ripple);
        assertEquals(plugin, AdsManager.getInstance().themeToApply);
        // A VIP tap applies the theme directly and starts no activity, unlike the non-VIP case,
        // which opens the VIP popup.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void localCatalogueQueriesAndColumns() {
        DatabaseRepository repository = new DatabaseRepository(DatabaseOpenHelper.getInstance(app));
        JsonFileManager.parseLocalJsonFile(app, repository);
        JsonFileManager.parseLocalJsonFile(app, repository); // a reload replaces rows
        assertEquals(5, repository.getAllThemes().size());
        // Trend themes come back as ids 11, 12, 15. Category 6 returns 15 before 13, so its order
        // is not by id.
        assertEquals(Arrays.asList(11L, 12L, 15L), ids(repository.getTrendThemes()));
        assertEquals(Arrays.asList(15L, 13L), ids(repository.getThemesInCategory(6)));
        List<Long> joined = new ArrayList<>();
        // The generated selectAllForCategory statement, run as raw SQL, must yield the same ids in
        // the same order as the repository call. try-with-resources closes the cursor.
        try (Cursor c = DatabaseOpenHelper.getInstance(app).getReadableDatabase()
                .rawQuery(ThemeRecord.FACTORY.selectAllForCategory(6).statement, null)) {
            while (c.moveToNext()) joined.add(ThemeRecord.SELECT_ALL_THEMES_FROM_CATEGORY.map(c).theme()._id());
        }
        assertEquals(Arrays.asList(15L, 13L), joined);
        List<Integer> categoryIds = new ArrayList<>();
        for (CategoryRecord c : repository.getAllCategories()) categoryIds.add(c._id());
        // The local file defines categories 1, 4, 5 and 6 only.
        assertEquals(Arrays.asList(1, 4, 5, 6), categoryIds);

        // Index 1 of category 6 is theme 13. Its category_id maps category ids to strings, here 1
        // to 0 and 6 to 1. Its first screenshot is under the app's asset catalogue, its rank is
        // 10, and it is not a trend.
        ThemeRecord bunny = repository.getThemesInCategory(6).get(1);
        Map<String, String> categories = new HashMap<>();
        categories.put("1", "0");
        categories.put("6", "1");
        assertEquals(categories, bunny.category_id());
        assertEquals("file:///android_asset/catalogue/bunny.png", bunny.screenshots().get(0).url);
        assertEquals(Integer.valueOf(10), bunny.rank());
        assertFalse(bunny.is_trend());
    }

    private static List<Long> ids(List<ThemeRecord> themes) {
        List<Long> out = new ArrayList<>();
        for (ThemeRecord t : themes) out.add(t._id());
        return out;
    }
}
