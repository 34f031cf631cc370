/*
 * Declares the Retrofit calls whose XML bodies are parsed into TamilAPIResponse; each relative
 * path is resolved against the base URL of whichever Retrofit instance creates the interface.
 */
package com.elrorex.tamiljathagam;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TamilHoroScopeApiInterface {
    /**
     * The query string is fixed in the path and the methods take no arguments, so each call sends
     * the same request every time.
     */
    @POST("horoscope-rss.asp?Language=ta")
    Call<TamilAPIResponse> tamil_getHoroScopeTodayData();

    @POST("horoscope-rss-tomorrow.asp?day=1&language=ta")
    Call<TamilAPIResponse> tamil_getHoroScopeTomorrowData();

    @POST("horoscope-prediction-rss-v3.asp?type=yearly&language=tamil&RequestedYear")
    Call<TamilAPIResponse> tamil_getHoroScopeYearData();



    @Headers({
            "Accept: application/xml",
            "User-Agent: Retrofit-Sample-App"
    })
    @GET("xml/simple.xml")
    Call<TamilAPIResponse> getBreakfastMenu();
}
