/*
 * Opens the "flashsms.db" database at version 2. On first creation it runs the category and theme
 * CREATE statements in order. On upgrade it runs the MigrationVersion steps, and on every open it
 * turns on foreign-key enforcement. One shared helper is kept in a static field, set by init or
 * created lazily by getInstance.
 */
package org.dradenor.dradenor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

import timber.log.Timber;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * init always replaces this field, while getInstance creates a helper only when none exists
     * yet.
     */
    private static DatabaseOpenHelper sInstance;
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "flashsms.db";

    /**
     * Run in array order by onCreate. The theme table gives each flag a default of 0 and stores
     * screenshots as a BLOB and category_id as TEXT.
     */
    private static final String[] CREATE_TABLE_STATEMENTS = new String[] {
            CategoryModel.CREATE_TABLE,
            "CREATE TABLE theme (\n"
                    + "    _id INTEGER NOT NULL PRIMARY KEY,\n"
                    + "    category_id TEXT,\n"
                    + "    icon_url TEXT,\n"
                    + "    banner_url TEXT,\n"
                    + "    screen_url TEXT,\n"
                    + "    ad_url TEXT,\n"
                    + "    store_url TEXT,\n"
                    + "    rank INTEGER,\n"
                    + "    is_vip INTEGER DEFAULT 0,\n"
                    + "    is_rec INTEGER DEFAULT 0,\n"
                    + "    is_banner INTEGER DEFAULT 0,\n"
                    + "    is_hot INTEGER DEFAULT 0,\n"
                    + "    is_best INTEGER DEFAULT 0,\n"
                    + "    is_trend INTEGER DEFAULT 0,\n"
                    + "    is_ad INTEGER DEFAULT 0,\n"
                    + "    screenshots BLOB\n"
                    + ")"
    };

    public static void init(Context context) {
        sInstance = new DatabaseOpenHelper(context);
    }

    public static DatabaseOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseOpenHelper(context);
        }
        return sInstance;
    }

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : CREATE_TABLE_STATEMENTS) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs every constant in declaration order without consulting shouldMigrate. The first one
        // that returns false stops the upgrade with an IllegalStateException naming the old
        // version, the new version and the failing constant.
        for (MigrationVersion version : MigrationVersion.values()) {
            if (!version.migrate(db, oldVersion)) {
                throw new IllegalStateException(String.format(Locale.US,
                        "Failed to migrate from version %d to version %d, failure at %s",
                        oldVersion, newVersion, version));
            }
            Timber.d("Successfully executed migration %s", version);
        }
        Timber.d("Finished upgrading database from version %d to version %d", oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite leaves foreign-key enforcement off for each new connection, so it is enabled
        // again on every open.
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * Each constant holds the schema version it upgrades to. shouldMigrate is true when the
     * existing version is lower; for example, an existing version of 1 with TWO gives 1 < 2, which
     * is true.
     */
    private enum MigrationVersion {
        TWO(2) {
            @Override
            boolean migrate(SQLiteDatabase db, int fromVersion) {
                return false;
            }
        };

        private final int version;

        MigrationVersion(int version) {
            this.version = version;
        }

        protected boolean shouldMigrate(int existingVersion) {
            return existingVersion < version;
        }

        /**
         * onUpgrade treats a false return as a failed migration and aborts.
         */
        abstract boolean migrate(SQLiteDatabase db, int fromVersion);
    }
}
