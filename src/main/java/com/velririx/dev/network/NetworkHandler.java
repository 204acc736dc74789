package com.velririx.dev.network;

import android.content.Context;

import com.lornerel.app.R;
import com.velririx.dev.network.services.CategoriesService;
import com.velririx.dev.network.services.ThemesService;

import org.dradenor.dradenor.util.thememanager.AppPreferences;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Owns the Retrofit instance of the theme catalogue. Its base URL is the setting store_base_url:
 * the preference of that name when set, else the string resource.
 */
public class NetworkHandler {

    public static final String BASE_URL_SETTING = "store_base_url";

    private static NetworkHandler instance;
    private String baseUrl;
    private ThemesService themesService;
    private CategoriesService categoriesService;

    public static synchronized NetworkHandler getInstance() {
        if (instance == null) instance = new NetworkHandler();
        return instance;
    }

    /**
     * Called by every store screen; the Retrofit instance is built again only when the base URL
     * setting has changed.
     */
    public synchronized void init(Context context) {
        String url = AppPreferences.getString(BASE_URL_SETTING);
        if (url == null) url = context.getString(R.string.store_base_url);
        if (url.equals(baseUrl)) return;
        baseUrl = url;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        themesService = retrofit.create(ThemesService.class);
        categoriesService = retrofit.create(CategoriesService.class);
    }

    public ThemesService getThemesService() {
        return themesService;
    }

    public CategoriesService getCategoriesService() {
        return categoriesService;
    }
}
