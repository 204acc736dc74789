/*
 * Declares Retrofit GET endpoints that download a file from a full URL, returned either as a Call
 * or an RxJava Observable.
 */
package org.dradenor.dradenor.thememanager;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitInterface {

    @Streaming
    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String url);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFileByUrlRx(@Url String url);

}
