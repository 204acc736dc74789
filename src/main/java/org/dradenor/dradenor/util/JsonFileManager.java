/*
 * Loads the catalogue bundled in assets into the local database, inserting every category and then
 * every theme. Each array element becomes an item through Gson and then a repository insert.
 */
package org.dradenor.dradenor.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velririx.dev.network.data.CategoryItem;
import com.velririx.dev.network.data.ThemeItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.dradenor.dradenor.data.DatabaseRepository;

import timber.log.Timber;

/**
 * Loads the theme catalogue shipped in assets (an object with a "categories" and a "themes" array)
 * into the local database.
 */
public class JsonFileManager {

    public static final String LOCAL_CATALOGUE = "catalogue.json";

    public static void parseLocalJsonFile(Context context, DatabaseRepository databaseRepository) {
        Gson gson = new Gson();
        // try-with-resources closes the asset stream on both success and failure; the file is
        // decoded as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open(LOCAL_CATALOGUE), "UTF-8")) {
            JsonObject catalogue = JsonParser.parseReader(reader).getAsJsonObject();
            // Categories go in first, ahead of any theme.
            for (JsonElement category : catalogue.getAsJsonArray("categories"))
                databaseRepository.insertCategoryRecord(gson.fromJson(category, CategoryItem.class));
            for (JsonElement theme : catalogue.getAsJsonArray("themes"))
                databaseRepository.insertThemeRecord(gson.fromJson(theme, ThemeItem.class));
        } catch (IOException e) {
            // Only I/O errors are caught; records inserted before the failure stay in the
            // database.
            Timber.e(e, "Could not read %s", LOCAL_CATALOGUE);
        }
    }
}
