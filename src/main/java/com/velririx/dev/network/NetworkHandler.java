package com.velririx.dev.network;

import android.content.Context;

import com.lornerel.app.R;
import com.velririx.dev.network.services.CategoriesService;
import com.velririx.dev.network.services.ThemesService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Owns the Retrofit instance of the theme catalogue. Its base URL is the string resource
 * store_base_url.
 */
public class NetworkHandler {

    private static NetworkHandler instance;
    private Retrofit retrofit;
    private ThemesService themesService;
    private CategoriesService categoriesService;

    public static synchronized NetworkHandler getInstance() {
        if (instance == null) instance = new NetworkHandler();
        return instance;
    }

    /**
     * Called by every store screen; the Retrofit instance is built once.
     */
    public synchronized void init(Context context) {
        if (retrofit != null) return;
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.store_base_url))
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
