/*
 * Describes the category table: its column names, its CREATE statement, the accessors a row model
 * must provide, and helpers to read and write rows. Mapper turns a cursor row into a model by
 * calling the Factory's Creator. Marshal gathers column values into ContentValues. InsertCategory
 * and RemoveRow wrap precompiled statements that are bound anew for each call. Factory also builds
 * plain SqlDelightStatements, and selectAll returns rows with the highest rank first.
 */
package org.dradenor.dradenor.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface CategoryModel {
    String TABLE_NAME = "category";

    String _ID = "_id";

    String NAME = "name";

    String URL = "url";

    String RANK = "rank";

    /**
     * _id is the primary key and must not be null; name, url and rank may be null.
     */
    String CREATE_TABLE = "CREATE TABLE category (\n"
            + "    _id INTEGER NOT NULL PRIMARY KEY,\n"
            + "    name TEXT,\n"
            + "    url TEXT,\n"
            + "    rank INTEGER\n"
            + ")";

    int _id();

    @Nullable
    String name();

    @Nullable
    String url();

    @Nullable
    Integer rank();

    final class Mapper<T extends CategoryModel> implements RowMapper<T> {
        private final Factory<T> categoryModelFactory;

        public Mapper(Factory<T> categoryModelFactory) {
            this.categoryModelFactory = categoryModelFactory;
        }

        @Override
        public T map(@NonNull Cursor cursor) {
            return categoryModelFactory.creator.create(
                    cursor.getInt(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.isNull(3) ? null : cursor.getInt(3)
            );
        }
    }

    interface Creator<T extends CategoryModel> {
        T create(int _id, @Nullable String name, @Nullable String url, @Nullable Integer rank);
    }

    final class Marshal {
        /**
         * Returned as is by asContentValues. Each setter overwrites its key, so the last value set
         * for a column wins.
         */
        protected final ContentValues contentValues = new ContentValues();

        /**
         * With a null copy the values start empty and only the columns later set are included.
         */
        Marshal(@Nullable CategoryModel copy) {
            if (copy != null) {
                this._id(copy._id());
                this.name(copy.name());
                this.url(copy.url());
                this.rank(copy.rank());
            }
        }

        public ContentValues asContentValues() {
            return contentValues;
        }

        public Marshal _id(int _id) {
            contentValues.put(CategoryModel._ID, _id);
            return this;
        }

        public Marshal name(String name) {
            contentValues.put(CategoryModel.NAME, name);
            return this;
        }

        public Marshal url(String url) {
            contentValues.put(CategoryModel.URL, url);
            return this;
        }

        public Marshal rank(Integer rank) {
            contentValues.put(CategoryModel.RANK, rank);
            return this;
        }
    }

    /**
     * Because of OR REPLACE, inserting an _id that already exists replaces that row instead of
     * failing.
     */
    final class InsertCategory extends SqlDelightCompiledStatement.Insert {
        public InsertCategory(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "INSERT OR REPLACE INTO category (_id, name, url, rank)\n"
                    + "VALUES (?, ?, ?, ?)"));
        }

        public void bind(int _id, @Nullable String name, @Nullable String url, @Nullable Integer rank) {
            // Parameters are numbered from 1 in column order. A null string or rank is bound with
            // bindNull instead of being passed to bindString or bindLong. rank is widened from
            // Integer to long.
            program.bindLong(1, _id);
            if (name == null) {
                program.bindNull(2);
            } else {
                program.bindString(2, name);
            }
            if (url == null) {
                program.bindNull(3);
            } else {
                program.bindString(3, url);
            }
            if (rank == null) {
                program.bindNull(4);
            } else {
                program.bindLong(4, rank);
            }
        }
    }

    final class RemoveRow extends SqlDelightCompiledStatement.Delete {
        public RemoveRow(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "DELETE FROM category\n"
                    + "WHERE _id = ?"));
        }

        public void bind(int _id) {
            program.bindLong(1, _id);
        }
    }

    final class Factory<T extends CategoryModel> {
        public final Creator<T> creator;

        public Factory(Creator<T> creator) {
            this.creator = creator;
        }

        @Deprecated
        public Marshal marshal() {
            return new Marshal(null);
        }

        @Deprecated
        public Marshal marshal(CategoryModel copy) {
            return new Marshal(copy);
        }

        @Deprecated
        public SqlDelightStatement insertCategory(int _id, @Nullable String name, @Nullable String url, @Nullable Integer rank) {
            List<String> args = new ArrayList<>();
            StringBuilder query = (new StringBuilder())
                    .append("INSERT OR REPLACE INTO category (_id, name, url, rank)\nVALUES (")
                    .append(_id).append(", ");
            int argIndex = 1;
            if (name == null) {
                query.append("null");
            } else {
                query.append('?').append(argIndex++);
                args.add(name);
            }
            query.append(", ");
            if (url == null) {
                query.append("null");
            } else {
                query.append('?').append(argIndex++);
                args.add(url);
            }
            query.append(", ");
            if (rank == null) {
                query.append("null");
            } else {
                query.append(rank);
            }
            query.append(")");
            // The singleton set names category as the one table this statement touches.
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        public SqlDelightStatement selectAll() {
            // Highest rank comes first. SQLite sorts NULL below every value, so rows with a null
            // rank come last.
            String query = "SELECT *\n" +
                    "FROM category ORDER BY category.rank DESC";
            return new SqlDelightStatement(query, new String[0], Collections.singleton(TABLE_NAME));
        }

        @Deprecated
        public SqlDelightStatement removeRow(int _id) {
            List<String> args = new ArrayList<>();
            StringBuilder query = (new StringBuilder())
                    .append("DELETE FROM category\n" +
                            "WHERE _id = ")
                    .append(_id);
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
        }

        /**
         * The returned Mapper reads by column position, matching the SELECT * that selectAll
         * produces.
         */
        public Mapper<T> selectAllMapper() {
            return new Mapper<>(this);
        }
    }
}
