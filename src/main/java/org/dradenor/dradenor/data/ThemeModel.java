/*
 * Maps Android SQLite rows of the theme table to and from model objects through SQLDelight types.
 * Writes go through InsertTheme and RemoveRow, which are compiled once and rebound per call, or
 * through Marshal, which fills ContentValues; the deprecated Factory methods build the same insert
 * and delete as SQL text. Reads build SELECT statements in Factory and turn each cursor row into a
 * model with Mapper, or into a theme paired with its category with SelectAllForCategoryMapper.
 * Every path shares one Factory's creator and its two column adapters, which turn the category map
 * into text and the screenshot list into a blob and back.
 */
package org.dradenor.dradenor.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;
import com.squareup.sqldelight.internal.SqliteLiterals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The column name constants are used for the table definition, every statement and the
 * ContentValues keys, so renaming one changes all of them together; the mappers, however, read by
 * column position, not by name.
 */
public interface ThemeModel {
    String TABLE_NAME = "theme";

    String _ID = "_id";
    String CATEGORY_ID = "category_id";
    String ICON_URL = "icon_url";
    String BANNER_URL = "banner_url";
    String SCREEN_URL = "screen_url";
    String AD_URL = "ad_url";
    String STORE_URL = "store_url";
    String RANK = "rank";
    String IS_VIP = "is_vip";
    String IS_REC = "is_rec";
    String IS_BANNER = "is_banner";
    String IS_HOT = "is_hot";
    String IS_BEST = "is_best";
    String IS_TREND = "is_trend";
    String IS_AD = "is_ad";
    String SCREENSHOTS = "screenshots";

    /**
     * Column order here fixes the positions 0 to 15 that Mapper and SelectAllForCategoryMapper
     * read, so a new column must go at the end or both mappers must be renumbered. The DEFAULT 0
     * on each flag applies only when a column is left out of an insert; the writers below bind an
     * explicit NULL for a null flag, and that stores NULL instead of 0.
     */
    String CREATE_TABLE = ""
            + "CREATE TABLE " + TABLE_NAME + " (\n"
            + "    " + _ID + " INTEGER NOT NULL PRIMARY KEY,\n"
            + "    " + CATEGORY_ID + " TEXT,\n"
            + "    " + ICON_URL + " TEXT,\n"
            + "    " + BANNER_URL + " TEXT,\n"
            + "    " + SCREEN_URL + " TEXT,\n"
            + "    " + AD_URL + " TEXT,\n"
            + "    " + STORE_URL + " TEXT,\n"
            + "    " + RANK + " INTEGER,\n"
            + "    " + IS_VIP + " INTEGER DEFAULT 0,\n"
            + "    " + IS_REC + " INTEGER DEFAULT 0,\n"
            + "    " + IS_BANNER + " INTEGER DEFAULT 0,\n"
            + "    " + IS_HOT + " INTEGER DEFAULT 0,\n"
            + "    " + IS_BEST + " INTEGER DEFAULT 0,\n"
            + "    " + IS_TREND + " INTEGER DEFAULT 0,\n"
            + "    " + IS_AD + " INTEGER DEFAULT 0,\n"
            + "    " + SCREENSHOTS + " BLOB\n"
            + ")";

    /**
     * Builds the caller's model type from one decoded row; the mappers pass the sixteen values in
     * table column order, with SQL NULL already turned into Java null and each flag already turned
     * from an integer into a Boolean.
     */
    interface Creator<T extends ThemeModel> {
        T create(long _id, @Nullable Map<String, String> category_id, @Nullable String icon_url,
                 @Nullable String banner_url, @Nullable String screen_url, @Nullable String ad_url, @Nullable String store_url,
                 @Nullable Integer rank, @Nullable Boolean is_vip, @Nullable Boolean is_rec, @Nullable Boolean is_banner,
                 @Nullable Boolean is_hot, @Nullable Boolean is_best, @Nullable Boolean is_trend, @Nullable Boolean is_ad,
                 @Nullable List<Screenshot> screenshots);
    }

    /**
     * Holds one compiled INSERT OR REPLACE for reuse: a row whose _id already exists is deleted
     * and written again whole, so a null argument overwrites the stored value with NULL instead of
     * keeping it.
     */
    final class InsertTheme extends SqlDelightCompiledStatement.Insert {
        /**
         * Supplies the two adapters that encode the map and list arguments before they are bound.
         */
        private final Factory<? extends ThemeModel> themeModelFactory;

        /**
         * The column list and the sixteen ? marks must stay in the same order as the positions
         * that bind uses, because binding is purely positional.
         */
        public InsertTheme(SQLiteDatabase database, Factory<? extends ThemeModel> themeModelFactory) {
            super(TABLE_NAME, database.compileStatement(""
                    + "INSERT OR REPLACE INTO " + TABLE_NAME + " (" + _ID + ", " + CATEGORY_ID
                    + ", " + ICON_URL + ", " + BANNER_URL + ", " + SCREEN_URL + ", " + AD_URL + "\n, "
                    + STORE_URL + "," + RANK + "," + IS_VIP + "," + IS_REC + "," + IS_BANNER + "," + IS_HOT
                    + "," + IS_BEST + "," + IS_TREND + "," + IS_AD + "," + SCREENSHOTS + ")\n"
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"));
            this.themeModelFactory = themeModelFactory;
        }

        /**
         * Sets all sixteen parameters on every call, each either to a value or to NULL, so nothing
         * left from an earlier bind on the reused statement carries into the next row. Parameter
         * positions start at 1 and follow the column list in the constructor.
         */
        public void bind(long _id, @Nullable Map<String, String> category_id, @Nullable String icon_url,
                         @Nullable String banner_url, @Nullable String screen_url, @Nullable String ad_url, @Nullable String store_url,
                         @Nullable Integer rank, @Nullable Boolean is_vip, @Nullable Boolean is_rec, @Nullable Boolean is_banner,
                         @Nullable Boolean is_hot, @Nullable Boolean is_best, @Nullable Boolean is_trend, @Nullable Boolean is_ad,
                         @Nullable List<Screenshot> screenshots) {
            program.bindLong(1, _id);
            if(category_id==null){
                program.bindNull(2);
            }else{
                // The map is stored as the adapter's text encoding, which is the text that the
                // LIKE test in selectAllForCategory searches.
                program.bindString(2, themeModelFactory.category_idAdapter.encode(category_id));
            }
            if(icon_url==null){
                program.bindNull(3);
            }else{
                program.bindString(3, icon_url);
            }
            if(banner_url==null){
                program.bindNull(4);
            }else{
                program.bindString(4, banner_url);
            }
            if(screen_url==null){
                program.bindNull(5);
            }else{
                program.bindString(5, screen_url);
            }
            if(ad_url==null){
                program.bindNull(6);
            }else{
                program.bindString(6, ad_url);
            }
            if(store_url==null){
                program.bindNull(7);
            }else{
                program.bindString(7, store_url);
            }
            if(rank==null){
                program.bindNull(8);
            }else{
                // The Integer unboxes to a long here, matching the INTEGER column.
                program.bindLong(8, rank);
            }
            if(is_vip==null){
                program.bindNull(9);
            }else{
                // Flags are stored as 1 or 0; the mappers turn only 1 back into true.
                program.bindLong(9, is_vip?1L:0L);
            }
            if(is_rec==null){
                program.bindNull(10);
            }else{
                program.bindLong(10, is_rec?1L:0L);
            }
            if(is_banner==null){
                program.bindNull(11);
            }else{
                program.bindLong(11, is_banner?1L:0L);
            }
            if(is_hot==null){
                program.bindNull(12);
            }else{
                program.bindLong(12, is_hot?1L:0L);
            }
            if(is_best==null){
                program.bindNull(13);
            }else{
                program.bindLong(13, is_best?1L:0L);
            }
            if(is_trend==null){
                program.bindNull(14);
            }else{
                program.bindLong(14, is_trend?1L:0L);
            }
            if(is_ad==null){
                program.bindNull(15);
            }else{
                program.bindLong(15, is_ad?1L:0L);
            }
            if(screenshots==null){
                program.bindNull(16);
            }else{
                // The list becomes a blob through the screenshots adapter; the mappers decode it
                // with the same adapter taken from the Factory.
                program.bindBlob(16, themeModelFactory.screenshotsAdapter.encode(screenshots));
            }
        }
    }

    /**
     * Deletes the one row with the given primary key; an _id that matches no row deletes nothing.
     */
    final class RemoveRow extends SqlDelightCompiledStatement.Delete {
        public RemoveRow(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "DELETE FROM " + TABLE_NAME + "\n"
                    + "WHERE " + _ID + " = ?"));
        }

        public void bind(long _id) {
            program.bindLong(1, _id);
        }
    }

    /**
     * The creator builds models and the two adapters convert the map and list columns for every
     * reader and writer here, so for a row to read back as it was written, each adapter's decode
     * must undo its encode.
     */
    final class Factory<T extends ThemeModel> {
        public final Creator<T> creator;
        public final ColumnAdapter<Map<String, String>, String> category_idAdapter;
        public final ColumnAdapter<List<Screenshot>, byte[]> screenshotsAdapter;

        public Factory(Creator<T> creator, ColumnAdapter<Map<String, String>, String> category_idAdapter,
                       ColumnAdapter<List<Screenshot>, byte[]> screenshotsAdapter) {
            this.creator = creator;
            this.category_idAdapter = category_idAdapter;
            this.screenshotsAdapter = screenshotsAdapter;
        }

        /**
         * Starts a Marshal with no columns set.
         */
        @Deprecated
        public Marshal marshal() {
            return new Marshal(null, category_idAdapter, screenshotsAdapter);
        }

        /**
         * Starts a Marshal with all sixteen columns copied from the given model.
         */
        @Deprecated
        public Marshal marshal(ThemeModel copy) {
            return new Marshal(copy, category_idAdapter, screenshotsAdapter);
        }

        /**
         * Builds the same insert as InsertTheme as SQL text. Only the strings and the encoded map
         * go into args, as numbered ?N placeholders; _id, rank and flags are written as literals
         * and the screenshots as a blob literal. Example: _id 7, category_id present, icon_url
         * null and banner_url present gives VALUES (7, ?1, null, ?2, with args holding the encoded
         * map and then the banner URL.
         */
        @Deprecated
        public SqlDelightStatement insertTheme(long _id, @Nullable Map<String, String> category_id,
                                               @Nullable String icon_url, @Nullable String banner_url, @Nullable String screen_url,
                                               @Nullable String ad_url, @Nullable String store_url, @Nullable Integer rank,
                                               @Nullable Boolean is_vip, @Nullable Boolean is_rec, @Nullable Boolean is_banner,
                                               @Nullable Boolean is_hot, @Nullable Boolean is_best, @Nullable Boolean is_trend,
                                               @Nullable Boolean is_ad, @Nullable List<Screenshot> screenshots) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("INSERT OR REPLACE INTO ").append(TABLE_NAME).append(" (")
                    .append(_ID).append(", ").append(CATEGORY_ID).append(", ").append(ICON_URL).append(", ")
                    .append(BANNER_URL).append(", ").append(SCREEN_URL).append(", ").append(AD_URL).append("\n, ")
                    .append(STORE_URL).append(",").append(RANK).append(",").append(IS_VIP).append(",").append(IS_REC)
                    .append(",").append(IS_BANNER).append(",").append(IS_HOT).append(",").append(IS_BEST).append(",")
                    .append(IS_TREND).append(",").append(IS_AD).append(",").append(SCREENSHOTS).append(")\n")
                    .append("VALUES (").append(_id).append(", ");
            if(category_id==null){
                query.append("null");
            }else{
                args.add(category_idAdapter.encode(category_id));
                // Appending right after the add makes the placeholder number equal the argument's
                // 1-based position in args, so null values leave no gaps: with category_id null
                // and icon_url set, icon_url becomes ?1.
                query.append('?').append(args.size());
            }
            query.append(", ");
            if(icon_url==null){
                query.append("null");
            }else{
                args.add(icon_url);
                query.append('?').append(args.size());
            }
            query.append(", ");
            if(banner_url==null){
                query.append("null");
            }else{
                args.add(banner_url);
                query.append('?').append(args.size());
            }
            query.append(", ");
            if(screen_url==null){
                query.append("null");
            }else{
                args.add(screen_url);
                query.append('?').append(args.size());
            }
            query.append(", ");
            if(ad_url==null){
                query.append("null");
            }else{
                args.add(ad_url);
                query.append('?').append(args.size());
            }
            query.append(", ");
            if(store_url==null){
                query.append("null");
            }else{
                args.add(store_url);
                query.append('?').append(args.size());
            }
            query.append(", ");
            if(rank==null){
                query.append("null");
            }else{
                // rank goes into the SQL text as a number, so it takes no argument slot.
                query.append(rank);
            }
            query.append(", ");
            if(is_vip==null){
                query.append("null");
            }else{
                query.append(is_vip ? 1 : 0);
            }
            query.append(", ");
            if(is_rec==null){
                query.append("null");
            }else{
                query.append(is_rec ? 1 : 0);
            }
            query.append(", ");
            if(is_banner==null){
                query.append("null");
            }else{
                query.append(is_banner ? 1 : 0);
            }
            query.append(", ");
            if(is_hot==null){
                query.append("null");
            }else{
                query.append(is_hot ? 1 : 0);
            }
            query.append(", ");
            if(is_best==null){
                query.append("null");
            }else{
                query.append(is_best ? 1 : 0);
            }
            query.append(", ");
            if(is_trend==null){
                query.append("null");
            }else{
                query.append(is_trend ? 1 : 0);
            }
            query.append(", ");
            if(is_ad==null){
                query.append("null");
            }else{
                query.append(is_ad ? 1 : 0);
            }
            query.append(", ");
            if(screenshots==null){
                query.append("null");
            }else{
                // The encoded bytes are written into the text as a blob literal rather than passed
                // as an argument, since args holds only strings.
                query.append(SqliteLiterals.forBlob(screenshotsAdapter.encode(screenshots)));
            }
            query.append(")");
            // The third argument names the table the statement writes.
            return new SqlDelightStatement(query.toString(),args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        /**
         * Same delete as RemoveRow with the id written into the SQL text, so args stays empty.
         */
        @Deprecated
        public SqlDelightStatement removeRow(long _id) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("DELETE FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(_ID).append(" = ").append(_id);
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),Collections.singleton(TABLE_NAME));
        }

        /**
         * Returns every theme, highest rank first; rows with a NULL rank come last, because SQLite
         * orders NULL below every value and DESC reverses that.
         */
        public SqlDelightStatement selectAllThemes() {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n")
                    .append("FROM ").append(TABLE_NAME).append("\n")
                    .append("ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),Collections.singleton(TABLE_NAME));
        }

        /**
         * SELECT * on the theme table alone returns columns in table definition order, which is
         * the layout Mapper reads.
         */
        public Mapper<T> selectAllThemesMapper() {
            return new Mapper<>(this);
        }

        /**
         * The join pairs each matching theme with the one category row whose _id equals the
         * argument, so an id with no category row returns no rows even when themes name it. The
         * quote marks around the id in the pattern keep id 3 from matching key 13: the pattern
         * becomes %"3":% and in "13": the character before 3 is 1, not a quote.
         */
        public SqlDelightStatement selectAllForCategory(int _id) {
            List<String> args = new ArrayList<>();

            StringBuilder query = new StringBuilder();
            // The category id is written into the SQL text, and rows come back highest rank first.
            // A theme belongs to the category whose id is a key of its category_id JSON map.
            query.append("SELECT *").append("\n")
                    .append("FROM ").append(TABLE_NAME).append("\n")
                    .append("JOIN ").append("category").append(" ON ")
                    .append(" category._id =").append(_id)
                    .append(" AND ").append(TABLE_NAME + "." + CATEGORY_ID).append(" LIKE '%\"' || category._id || '\":%'")
                    .append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            // Both tables are listed because the result depends on the category table as well as
            // the theme table.
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
                    Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(TABLE_NAME, "category")))
            );
        }

        /**
         * The join's SELECT * puts the sixteen theme columns first and the category columns after
         * them, which is the layout SelectAllForCategoryMapper reads.
         */
        public <T2 extends CategoryModel, R extends SelectAllForCategoryModel<T, T2>> SelectAllForCategoryMapper<T, T2, R> selectAllForCategoryMapper(SelectAllForCategoryCreator<T, T2, R> creator, CategoryModel.Factory<T2> categoryModelFactory) {
            return new SelectAllForCategoryMapper<>(creator, this,categoryModelFactory);
        }

        /**
         * Returns themes whose is_banner equals the given flag, written into the SQL as 1 or 0. A
         * null argument writes the comparison = null, which SQL never treats as true, so it
         * returns no rows; it does not select rows whose flag is NULL.
         */
        public SqlDelightStatement selectAllBanners(@Nullable Boolean is_banner) {
            List<String> args = new ArrayList<>();

            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n")
                    .append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_BANNER).append(" = ");

            if(is_banner==null) {
                query.append("null");
            } else {
                query.append(is_banner ? 1 : 0);
            }

            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
                    Collections.singleton(TABLE_NAME)
            );
        }

        /**
         * The plain Mapper serves this query too, since it returns only theme columns in table
         * order.
         */
        public Mapper<T> selectAllBannersMapper() {
            return new Mapper<>(this);
        }

        /**
         * Same form as selectAllBanners, on is_trend: true matches 1, false matches 0, and a null
         * argument matches no row.
         */
        public SqlDelightStatement selectAllTrendThemes(@Nullable Boolean is_trend) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n").append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_TREND).append(" = ");
            if(is_trend==null) {
                query.append("null");
            } else {
                query.append(is_trend ? 1 : 0);
            }
            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public Mapper<T> selectAllTrendThemesMapper() {
            return new Mapper<>(this);
        }

        /**
         * Same form as selectAllBanners, on is_vip.
         */
        public SqlDelightStatement selectAllVip(@Nullable Boolean is_vip) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n").append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_VIP).append(" = ");
            if(is_vip==null) {
                query.append("null");
            } else {
                query.append(is_vip ? 1 : 0);
            }
            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public Mapper<T> selectAllVipMapper() {
            return new Mapper<>(this);
        }

        /**
         * Both flags must match at once; for example true and false give WHERE theme.is_rec = 1
         * AND theme.is_hot=0, which leaves out a theme with both flags set. A null for either
         * argument makes the condition false or NULL for every row, so nothing is returned.
         */
        public SqlDelightStatement selectHomeThemes(@Nullable Boolean is_rec,@Nullable Boolean is_hot) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n").append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_REC).append(" = ");
            if(is_rec==null) {
                query.append("null");
            } else {
                query.append(is_rec ? 1 : 0);
            }
            query.append(" AND ").append(TABLE_NAME + "." + IS_HOT).append("=");
            if(is_hot==null) {
                query.append("null");
            } else {
                query.append(is_hot ? 1 : 0);
            }
            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public Mapper<T> selectHomeThemesMapper() {
            return new Mapper<>(this);
        }

        /**
         * Same form as selectAllBanners, on is_rec alone, so unlike selectHomeThemes it ignores
         * is_hot.
         */
        public SqlDelightStatement selectAllRec(@Nullable Boolean is_rec) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n").append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_REC).append(" = ");
            if(is_rec==null) {
                query.append("null");
            } else {
                query.append(is_rec ? 1 : 0);
            }
            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public Mapper<T> selectAllRecMapper() {
            return new Mapper<>(this);
        }

        /**
         * Same form as selectAllBanners, on is_hot alone.
         */
        public SqlDelightStatement selectAllHot(@Nullable Boolean is_hot) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n").append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_HOT).append(" = ");
            if(is_hot==null) {
                query.append("null");
            } else {
                query.append(is_hot ? 1 : 0);
            }
            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public Mapper<T> selectAllHotMapper() {
            return new Mapper<>(this);
        }

        /**
         * Same form as selectAllBanners, on is_best.
         */
        public SqlDelightStatement selectAllBest(@Nullable Boolean is_best) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n").append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_BEST).append(" = ");
            if(is_best==null) {
                query.append("null");
            } else {
                query.append(is_best ? 1 : 0);
            }
            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public Mapper<T> selectAllBestMapper() {
            return new Mapper<>(this);
        }

        /**
         * Same form as selectAllBanners, on is_ad.
         */
        public SqlDelightStatement selectAllAds(@Nullable Boolean is_ad) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT *").append("\n").append("FROM ").append(TABLE_NAME).append("\n")
                    .append("WHERE ").append(TABLE_NAME + "." + IS_AD).append(" = ");
            if(is_ad==null) {
                query.append("null");
            } else {
                query.append(is_ad ? 1 : 0);
            }
            query.append(" ORDER BY ").append(TABLE_NAME + "." + RANK).append(" DESC");
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public Mapper<T> selectAllAdsMapper() {
            return new Mapper<>(this);
        }
    }

    /**
     * Collects column values into one ContentValues for a caller's insert or update; each setter
     * writes one key and returns this for chaining. Keys that are never set stay absent, so an
     * update through these values leaves those columns as they are, and an insert leaves them to
     * the table defaults.
     */
    final class Marshal {
        /**
         * asContentValues returns this object itself, so setter calls made after it still change
         * what the caller holds.
         */
        protected final ContentValues contentValues = new ContentValues();
        private final ColumnAdapter<Map<String, String>, String> category_idAdapter;
        private final ColumnAdapter<List<Screenshot>, byte[]> screenshotsAdapter;

        /**
         * A copy sets every column, so a Marshal built from a model writes a full row, _id
         * included.
         */
        Marshal(@Nullable ThemeModel copy, ColumnAdapter<Map<String, String>, String> category_idAdapter,
                ColumnAdapter<List<Screenshot>, byte[]> screenshotsAdapter) {
            this.category_idAdapter = category_idAdapter;
            this.screenshotsAdapter = screenshotsAdapter;
            if (copy != null) {
                this._id(copy._id());
                this.category_id(copy.category_id());
                this.icon_url(copy.icon_url());
                this.banner_url(copy.banner_url());
                this.screen_url(copy.screen_url());
                this.ad_url(copy.ad_url());
                this.store_url(copy.store_url());
                this.rank(copy.rank());
                this.is_vip(copy.is_vip());
                this.is_rec(copy.is_rec());
                this.is_banner(copy.is_banner());
                this.is_hot(copy.is_hot());
                this.is_best(copy.is_best());
                this.is_trend(copy.is_trend());
                this.is_ad(copy.is_ad());
                this.screenshots(copy.screenshots());
            }
        }

        public ContentValues asContentValues() {
            return contentValues;
        }

        public Marshal _id(long _id) {
            contentValues.put(_ID, _id);
            return this;
        }

        /**
         * Null becomes an explicit NULL entry, not a missing key, so the column is cleared rather
         * than skipped.
         */
        public Marshal category_id(@Nullable Map<String, String> category_id) {
            if(category_id!=null) {
                contentValues.put(CATEGORY_ID, category_idAdapter.encode(category_id));
            }else {
                contentValues.putNull(CATEGORY_ID);
            }
            return this;
        }

        /**
         * ContentValues keeps a null String as a NULL entry, so the plain string setters need no
         * null branch.
         */
        public Marshal icon_url(String icon_url) {
            contentValues.put(ICON_URL, icon_url);
            return this;
        }

        public Marshal banner_url(String banner_url) {
            contentValues.put(BANNER_URL, banner_url);
            return this;
        }

        public Marshal screen_url(String screen_url) {
            contentValues.put(SCREEN_URL, screen_url);
            return this;
        }

        public Marshal ad_url(String ad_url) {
            contentValues.put(AD_URL, ad_url);
            return this;
        }

        public Marshal store_url(String store_url) {
            contentValues.put(STORE_URL, store_url);
            return this;
        }

        /**
         * A null Integer is kept as a NULL entry in the same way.
         */
        public Marshal rank(Integer rank) {
            contentValues.put(RANK, rank);
            return this;
        }

        /**
         * Flags go in as the Integer 1 or 0, the form the mappers read back; null becomes an
         * explicit NULL entry.
         */
        public Marshal is_vip(Boolean is_vip) {
            if(is_vip==null) {
                contentValues.putNull(IS_VIP);
            } else {
                contentValues.put(IS_VIP, is_vip ? 1 : 0);
            }
            return this;
        }

        public Marshal is_rec(Boolean is_rec) {
            if(is_rec==null) {
                contentValues.putNull(IS_REC);
            } else {
                contentValues.put(IS_REC, is_rec ? 1 : 0);
            }
            return this;
        }

        public Marshal is_banner(Boolean is_banner) {
            if(is_banner==null) {
                contentValues.putNull(IS_BANNER);
            } else {
                contentValues.put(IS_BANNER, is_banner ? 1 : 0);
            }
            return this;
        }

        public Marshal is_hot(Boolean is_hot) {
            if(is_hot==null) {
                contentValues.putNull(IS_HOT);
            } else {
                contentValues.put(IS_HOT, is_hot ? 1 : 0);
            }
            return this;
        }

        public Marshal is_best(Boolean is_best) {
            if(is_best==null) {
                contentValues.putNull(IS_BEST);
            } else {
                contentValues.put(IS_BEST, is_best ? 1 : 0);
            }
            return this;
        }

        public Marshal is_trend(Boolean is_trend) {
            if(is_trend==null) {
                contentValues.putNull(IS_TREND);
            } else {
                contentValues.put(IS_TREND, is_trend ? 1 : 0);
            }
            return this;
        }

        public Marshal is_ad(Boolean is_ad) {
            if(is_ad==null) {
                contentValues.putNull(IS_AD);
            } else {
                contentValues.put(IS_AD, is_ad ? 1 : 0);
            }
            return this;
        }

        /**
         * Same handling as category_id: a list is encoded to bytes by the adapter and null becomes
         * an explicit NULL entry.
         */
        public Marshal screenshots(@Nullable List<Screenshot> screenshots) {
            if(screenshots!=null) {
                contentValues.put(SCREENSHOTS, screenshotsAdapter.encode(screenshots));
            }else {
                contentValues.putNull(SCREENSHOTS);
            }
            return this;
        }
    }

    /**
     * Reads one row by column position, 0 to 15 in table definition order, so it fits only queries
     * whose first sixteen columns are the theme columns in that order.
     */
    final class Mapper<T extends ThemeModel> implements RowMapper<T> {
        private final Factory<T> themeModelFactory;

        public Mapper(Factory<T> themeModelFactory) {
            this.themeModelFactory = themeModelFactory;
        }

        @Override
        public T map(@NonNull Cursor cursor) {
            // _id is NOT NULL in the table, so it is read without a null check.
            long _id = cursor.getLong(0);
            // Each nullable column is checked with isNull first, because a getter's result for
            // NULL would not be Java null and could not be told apart from a stored value.
            Map<String, String> category_id = cursor.isNull(1) ? null : themeModelFactory.category_idAdapter.decode(cursor.getString(1));
            String icon_url = cursor.isNull(2) ? null : cursor.getString(2);
            String banner_url = cursor.isNull(3) ? null : cursor.getString(3);
            String screen_url = cursor.isNull(4) ? null : cursor.getString(4);
            String ad_url = cursor.isNull(5) ? null : cursor.getString(5);
            String store_url = cursor.isNull(6) ? null : cursor.getString(6);
            Integer rank = cursor.isNull(7) ? null : cursor.getInt(7);
            // Only a stored 1 reads as true and any other number reads as false; the writers here
            // store only 1 or 0.
            Boolean is_vip = cursor.isNull(8) ? null : cursor.getInt(8) == 1;
            Boolean is_rec = cursor.isNull(9) ? null : cursor.getInt(9) == 1;
            Boolean is_banner = cursor.isNull(10) ? null : cursor.getInt(10) == 1;
            Boolean is_hot= cursor.isNull(11) ? null : cursor.getInt(11) == 1;
            Boolean is_best = cursor.isNull(12) ? null : cursor.getInt(12) == 1;
            Boolean is_trend = cursor.isNull(13) ? null : cursor.getInt(13) == 1;
            Boolean is_ad = cursor.isNull(14) ? null : cursor.getInt(14) == 1;
            // The blob is decoded with the same adapter that InsertTheme and Marshal encode with.
            List<Screenshot> screenshots = cursor.isNull(15) ? null : themeModelFactory.screenshotsAdapter.decode(cursor.getBlob(15));
            // Arguments are passed in the order Creator.create declares, which is the table's
            // column order.
            return themeModelFactory.creator.create(_id, category_id, icon_url, banner_url, screen_url, ad_url,
                    store_url, rank, is_vip, is_rec, is_banner,is_hot,is_best, is_trend, is_ad,screenshots);
        }
    }

    // model

    @Nullable
    Map<String, String> category_id();

    long _id();

    @Nullable
    String icon_url();

    @Nullable
    String banner_url();

    @Nullable
    String screen_url();

    @Nullable
    String ad_url();

    @Nullable
    String store_url();

    @Nullable
    Integer rank();

    /**
     * For a model built by Mapper, each flag is null when its column holds NULL, true for a stored
     * 1 and false for any other number.
     */
    @Nullable
    Boolean is_vip();


    @Nullable
    Boolean is_rec();

    @Nullable
    Boolean is_banner();

    @Nullable
    Boolean is_hot();

    @Nullable
    Boolean is_best();

    @Nullable
    Boolean is_trend();

    @Nullable
    Boolean is_ad();

    /**
     * For a model built by Mapper, null means the blob column was NULL, which is not the same as
     * an empty list.
     */
    @Nullable
    List<Screenshot> screenshots();

    /**
     * Combines the theme model and the category model built from one joined row into the caller's
     * pair type.
     */
    interface SelectAllForCategoryCreator<T1 extends ThemeModel, T2 extends CategoryModel, T extends SelectAllForCategoryModel<T1, T2>> {
        T create(@NonNull T1 theme,
                 @NonNull T2 category);
    }

    interface SelectAllForCategoryModel<T1 extends ThemeModel, T2 extends CategoryModel> {
        @NonNull
        T1 theme();

        @NonNull
        T2 category();
    }

    /**
     * Splits one row of the selectAllForCategory join: columns 0 to 15 are decoded exactly as
     * Mapper decodes them, and columns 16 to 19 go to the category creator.
     */
    final class SelectAllForCategoryMapper<T1 extends ThemeModel, T2 extends CategoryModel, T extends SelectAllForCategoryModel<T1, T2>> implements RowMapper<T> {
        private final SelectAllForCategoryCreator<T1, T2, T> creator;
        private final ThemeModel.Factory<T1> themeModelFactory;
        private final CategoryModel.Factory<T2> categoryModelFactory;

        public SelectAllForCategoryMapper(SelectAllForCategoryCreator<T1, T2, T> creator, ThemeModel.Factory<T1> themeModelFactory,
                                          CategoryModel.Factory<T2> categoryModelFactory) {
            this.creator = creator;
            this.themeModelFactory = themeModelFactory;
            this.categoryModelFactory = categoryModelFactory;
        }

        @NonNull
        @Override
        public T map(@NonNull Cursor cursor) {
            // The theme is built before the category and both go to the pair creator. Column 16 is
            // read without a null check; the join condition requires it to equal the requested id,
            // so it is never NULL in these rows.
            return creator.create(
                    themeModelFactory.creator.create(
                            cursor.getLong(0),
                            cursor.isNull(1) ? null : themeModelFactory.category_idAdapter.decode(cursor.getString(1)),
                            cursor.isNull(2) ? null : cursor.getString(2),
                            cursor.isNull(3) ? null : cursor.getString(3),
                            cursor.isNull(4) ? null : cursor.getString(4),
                            cursor.isNull(5) ? null : cursor.getString(5),
                            cursor.isNull(6) ? null : cursor.getString(6),

                            cursor.isNull(7) ? null : cursor.getInt(7),
                            cursor.isNull(8) ? null : cursor.getInt(8) == 1,
                            cursor.isNull(9) ? null : cursor.getInt(9) == 1,
                            cursor.isNull(10) ? null : cursor.getInt(10) == 1,

                            cursor.isNull(11) ? null : cursor.getInt(11) == 1,
                            cursor.isNull(12) ? null : cursor.getInt(12) == 1,
                            cursor.isNull(13) ? null : cursor.getInt(13) == 1,
                            cursor.isNull(14) ? null : cursor.getInt(14) == 1,

                            cursor.isNull(15) ? null : themeModelFactory.screenshotsAdapter.decode(cursor.getBlob(15))
                    ),
                    categoryModelFactory.creator.create(
                            cursor.getInt(16),
                            cursor.isNull(17) ? null : cursor.getString(17),
                            cursor.isNull(18) ? null : cursor.getString(18),
                            cursor.isNull(19) ? null : cursor.getInt(19)
                    )
            );
        }
    }
}
