/*
 * Retrofit interface for the "themes" endpoint. Each call returns an RxJava Single that emits one
 * parsed response or an error. getThemes pages its results with limit and offset and sends its
 * filters as query parameters. getThemeDetails queries the same path by package name and expects a
 * JSON list.
 */
package com.velririx.dev.network.services;

import com.velririx.dev.network.data.SmsThemeItem;
import com.velririx.dev.network.data.ThemeResponseBody;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ThemesService {
    @GET("themes")
    @Headers({"Accept: application/json",
            "Content-Type: application/json; charset=utf-8"
    })
    Single<ThemeResponseBody> getThemes(@Query("limit") int limit,
                                        @Query("offset") int offset,
                                        @Query("recommended") String recommended,
                                        @Query("price_category") String priceCategory,
                                        @Query("dashboard") int dashboard,
                                        @Query("ordering") String ordering,
                                        @Query("random") boolean random
    );

    @GET("themes")
    Single<List<SmsThemeItem>> getThemeDetails(@Query("package_name") String packageName);
}
