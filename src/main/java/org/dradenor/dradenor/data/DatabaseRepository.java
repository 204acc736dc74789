/*
 * Stores category and theme rows built from network items in SQLite and reads them back as lists
 * of records. The public insert methods turn a CategoryItem or ThemeItem into a record. Private
 * overloads then bind that record to one precompiled insert statement per table, and both
 * statements are created in the constructor on the writable database. Each read method runs one
 * query inside a transaction, maps every cursor row with a mapper held in a field, and returns a
 * new list. The Single variants wrap these reads so that they run only when subscribed.
 */
package org.dradenor.dradenor.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.velririx.dev.network.data.CategoryItem;
import com.velririx.dev.network.data.ThemeItem;

import io.reactivex.Single;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseRepository implements Closeable {

    /**
     * The writable connection is obtained once in the constructor, and every insert and query in
     * this class goes through it.
     */
    private final SQLiteDatabase          database;
    /**
     * These precompiled insert statements are reused for every insert into their table, and each
     * call passes a value for every column to bind before it executes.
     */
    private final CategoryModel.InsertCategory insertCategoryRow;
    private final ThemeModel.InsertTheme insertThemeRow;

    /**
     * The row mappers are built once per repository and reused by the read methods; each one turns
     * the cursor's current row into a record.
     */
    private CategoryModel.Mapper<CategoryRecord> selectAllCategoriesMapper    = CategoryRecord.FACTORY.selectAllMapper();
    private ThemeModel.Mapper<ThemeRecord> selectHomeThemes    = ThemeRecord.FACTORY.selectHomeThemesMapper();
    private ThemeModel.Mapper<ThemeRecord> selectAllThemes    = ThemeRecord.FACTORY.selectAllThemesMapper();
    private ThemeModel.Mapper<ThemeRecord> selectAllBanners    = ThemeRecord.FACTORY.selectAllBannersMapper();
    private ThemeModel.Mapper<ThemeRecord> selectAllBest    = ThemeRecord.FACTORY.selectAllBestMapper();
    private ThemeModel.Mapper<ThemeRecord> selectAllHot    = ThemeRecord.FACTORY.selectAllHotMapper();
    private ThemeModel.Mapper<ThemeRecord> selectAllVip    = ThemeRecord.FACTORY.selectAllVipMapper();
    private ThemeModel.Mapper<ThemeRecord> selectRecommendedThemes    = ThemeRecord.FACTORY.selectAllRecMapper();
    private ThemeModel.Mapper<ThemeRecord> selectAllTrendThemes    = ThemeRecord.FACTORY.selectAllTrendThemesMapper();

    /**
     * getWritableDatabase may create or upgrade the database through the helper, so constructing
     * this repository can do disk work and belongs off the main thread.
     */
    public DatabaseRepository(DatabaseOpenHelper helper) {
        this.database  = helper.getWritableDatabase();

        this.insertCategoryRow = new CategoryModel.InsertCategory(database);
        this.insertThemeRow = new ThemeModel.InsertTheme(database, ThemeRecord.FACTORY);
    }

    @WorkerThread
    public boolean insertCategoryRecord(final CategoryItem item) {
        // The anonymous record reads the item's getters only when bind calls them, so the values
        // the item holds at insert time are the ones stored.
        return insertCategoryRecord(new CategoryRecord() {
            @Override
            public int _id() {
                return item.getId();
            }

            @Nullable
            @Override
            public String name() {
                return item.getName();
            }

            @Nullable
            @Override
            public String url() {
                return item.getUrl();
            }

            @Nullable
            @Override
            public Integer rank() {
                return item.getRank();
            }
        });
    }

    @WorkerThread
    public boolean insertThemeRecord(final ThemeItem item) {
        // Each ThemeItem field is copied through the builder into a ThemeRecord; category ids come
        // from getCategoryIds(), and the other values are read directly from public fields.
        return insertThemeRecord(new ThemeRecord.Builder()
                .withId(item.id)
                .withCategoryIds(item.getCategoryIds())
                .withAdUrl(item.adUrl)
                .withBannerUrl(item.bannerUrl)
                .withIconUrl(item.iconUrl)
                .withStoreUrl(item.storeUrl)
                .withScreenUrl(item.screenUrl)
                .withIsVip(item.isVip)
                .withIsBanner(item.isBanner)
                .withIsAd(item.isAd)
                .withIsBest(item.isBest)
                .withIsTrend(item.isTrend)
                .withIsHot(item.isHot)
                .withIsRec(item.isRec)
                .withScreenshots(item.screenshots)
                .withRank(item.rank)
                .build());
    }

    @WorkerThread
    private boolean insertCategoryRecord(CategoryRecord record) {
        try {
            // The arguments follow bind's parameter order; passing two values of the same type in
            // swapped positions still compiles but stores them in the wrong columns.
            insertCategoryRow.bind(
                    record._id(),
                    record.name(),
                    record.url(),
                    record.rank());

            // executeInsert returns the new row id, or -1 on failure, so true means a row was
            // written; a constraint violation throws SQLiteConstraintException instead, which is
            // caught below and also reported as false.
            return insertCategoryRow.program.executeInsert() != -1;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @WorkerThread
    private boolean insertThemeRecord(ThemeRecord record) {
        try {
            // Sixteen values are bound in bind's parameter order, and the boolean flags here
            // follow a different order from the builder calls above, so the order must be checked
            // against bind when editing.
            insertThemeRow.bind(
                    record._id(),
                    record.category_id(),
                    record.icon_url(),
                    record.banner_url(),
                    record.screen_url(),
                    record.ad_url(),
                    record.store_url(),
                    record.rank(),
                    record.is_vip(),
                    record.is_rec(),
                    record.is_banner(),
                    record.is_hot(),
                    record.is_best(),
                    record.is_trend(),
                    record.is_ad(),
                    record.screenshots());

            // The result rule matches the category insert: true only when a row id other than -1
            // comes back, and false for -1 or a constraint violation.
            return insertThemeRow.program.executeInsert() != -1;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    public Single<List<CategoryRecord>> getAllCategoriesSingle() {
        // fromCallable defers the query until subscription and runs it on the subscribing thread;
        // an exception from the query arrives as onError, and an empty table yields an empty list
        // rather than an error.
        return Single.fromCallable(this::getAllCategories);
    }

    public Single<List<ThemeRecord>> getAllThemesSingle() {
        return Single.fromCallable(this::getAllThemes);
    }

    public Single<List<ThemeRecord>> getAllBannersSingle() {
        return Single.fromCallable(this::getAllBanners);
    }

    public Single<List<ThemeRecord>> getAllHomeThemesSingle() {
        return Single.fromCallable(this::getAllHomeThemes);
    }
    
    public Single<List<ThemeRecord>> getAllHotThemesSingle() {
        return Single.fromCallable(this::getHotThemes);
    }

    public Single<List<ThemeRecord>> getRecommendedThemesSingle() {
        return Single.fromCallable(this::getAllRecommendedThemes);
    }

    public Single<List<ThemeRecord>> getTrendThemesSingle() {
        return Single.fromCallable(this::getTrendThemes);
    }

    public Single<List<ThemeRecord>> getAllThemesInCategory(final int id) {
        // The lambda captures id, and fromCallable re-runs on each subscription, so every
        // subscriber filters against the table contents at that moment.
        return Single.fromCallable(() -> getThemesInCategory(id));
    }

    @WorkerThread
    public List<CategoryRecord> getAllCategories() {
        List<CategoryRecord> results = new ArrayList<>();
        Cursor cursor;

        // The cursor is drained completely before the transaction ends; setTransactionSuccessful
        // is reached only if every row maps, and otherwise endTransaction in the outer finally
        // ends the transaction without marking it successful.
        database.beginTransaction();
        try {
            cursor = database.rawQuery(CategoryRecord.FACTORY.selectAll().statement, null);
            try {
                while (cursor.moveToNext()) {
                    CategoryRecord item = selectAllCategoriesMapper.map(cursor);
                    results.add(item);
                }

                database.setTransactionSuccessful();
            } finally {
                // If rawQuery itself throws, this inner block is never entered and only the outer
                // finally runs, so the transaction is still ended.
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }
    
    @WorkerThread
    public List<ThemeRecord> getAllThemes() {
        List<ThemeRecord> results = new ArrayList<>();
        Cursor cursor;

        database.beginTransaction();
        try {
            cursor = database.rawQuery(ThemeRecord.FACTORY.selectAllThemes().statement, null);
            try {
                while (cursor.moveToNext()) {
                    ThemeRecord item = selectAllThemes.map(cursor);
                    results.add(item);
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }

    @WorkerThread
    public List<ThemeRecord> getAllHomeThemes() {
        List<ThemeRecord> results = new ArrayList<>();
        Cursor cursor;

        database.beginTransaction();
        try {
            // The query takes two boolean arguments, both fixed to true here; its rows are mapped
            // with the selectAllThemes mapper, the same one getAllThemes uses.
            cursor = database.rawQuery(ThemeRecord.FACTORY.selectHomeThemes(true, true).statement, null);
            try {
                while (cursor.moveToNext()) {
                    ThemeRecord item = selectAllThemes.map(cursor);
                    results.add(item);
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }

    @WorkerThread
    public List<ThemeRecord> getAllRecommendedThemes() {
        List<ThemeRecord> results = new ArrayList<>();
        Cursor cursor;

        database.beginTransaction();
        try {
            // The single boolean argument is fixed to true, as it is in the trend, hot and banner
            // queries below.
            cursor = database.rawQuery(ThemeRecord.FACTORY.selectAllRec(true).statement, null);
            try {
                while (cursor.moveToNext()) {
                    ThemeRecord item = selectRecommendedThemes.map(cursor);
                    results.add(item);
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }

    @WorkerThread
    public List<ThemeRecord> getTrendThemes() {
        List<ThemeRecord> results = new ArrayList<>();
        Cursor cursor;

        database.beginTransaction();
        try {
            cursor = database.rawQuery(ThemeRecord.FACTORY.selectAllTrendThemes(true).statement, null);
            try {
                while (cursor.moveToNext()) {
                    ThemeRecord item = selectAllTrendThemes.map(cursor);
                    results.add(item);
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }

    @WorkerThread
    public List<ThemeRecord> getThemesInCategory(int categoryId) {
        List<ThemeRecord> results = new ArrayList<>();
        Cursor cursor;

        database.beginTransaction();
        try {
            // The whole theme table is loaded, and rows are filtered by category in Java below
            // rather than in SQL.
            cursor = database.rawQuery(ThemeRecord.FACTORY.selectAllThemes().statement, null);
            try {
                while (cursor.moveToNext()) {
                    // A fresh mapper is requested from the factory for each row here, unlike the
                    // other reads, which reuse a mapper field.
                    ThemeRecord item = ThemeRecord.FACTORY.selectAllThemesMapper().map(cursor);
                    // category_id() is keyed by the category id as a string, so categoryId 7
                    // matches only the key "7"; rows whose category_id() is null are skipped
                    // rather than failing.
                    if (item.category_id() != null && item.category_id().containsKey("" + categoryId)) {
                        results.add(item);
                    }
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }

    @WorkerThread
    public List<ThemeRecord> getHotThemes() {
        List<ThemeRecord> results = new ArrayList<>();
        Cursor cursor;

        database.beginTransaction();
        try {
            cursor = database.rawQuery(ThemeRecord.FACTORY.selectAllHot(true).statement, null);
            try {
                while (cursor.moveToNext()) {
                    ThemeRecord item = selectAllHot.map(cursor);
                    results.add(item);
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }

    @WorkerThread
    public List<ThemeRecord> getAllBanners() {
        List<ThemeRecord> results = new ArrayList<>();
        Cursor cursor;

        database.beginTransaction();
        try {
            cursor = database.rawQuery(ThemeRecord.FACTORY.selectAllBanners(true).statement, null);
            try {
                while (cursor.moveToNext()) {
                    ThemeRecord item = selectAllBanners.map(cursor);
                    results.add(item);
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            database.endTransaction();
        }

        return results;
    }

    @Override
    public void close() throws IOException {

    }
}
