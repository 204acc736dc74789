/*
 * Declares two GET requests that Retrofit turns into RxJava Singles. Both ask for JSON and both
 * send a dashboard query value.
 */
package com.velririx.dev.network.services;

import com.velririx.dev.network.data.SmsCategoryItem;
import com.velririx.dev.network.data.ThemeResponseBody;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the theme categories, beside ThemesService.
 */
public interface CategoriesService {
    @GET("categories")
    @Headers({"Accept: application/json"})
    Single<List<SmsCategoryItem>> getCategories(@Query("dashboard") int dashboard);

    /**
     * Pages through one category's themes: limit is the page size and offset the count already
     * loaded. For example, limit 20 with offset 40 asks for the third page.
     */
    @GET("themes")
    @Headers({"Accept: application/json"})
    Single<ThemeResponseBody> getThemesInCategory(@Query("limit") int limit,
                                                  @Query("offset") int offset,
                                                  @Query("category") int categoryId,
                                                  @Query("dashboard") int dashboard,
                                                  @Query("ordering") String ordering);
}
