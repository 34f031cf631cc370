/*
 * Builds and caches two Retrofit instances that parse responses as XML with Simple XML, one based
 * at URL_Norm and one at URL_YEAR. Each getter creates its instance on the first call, stores it
 * in a static field and returns that same instance afterwards, so the timeouts and converter take
 * effect only when it is first created.
 */
package com.elrorex.tamiljathagam;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class TamilHoroScopeApiClient {
    static String URL_Norm = "http://astrosage.com/";
    static String URL_YEAR = "http://app.astrosage.com/";

    private static Retrofit retrofit = null;
    private static Retrofit retrofitYear = null;
    public static Retrofit tamil_getClient() {
        if (retrofit==null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Connect, read and write each time out after two minutes.
            builder.connectTimeout(2, TimeUnit.MINUTES);
            builder.readTimeout(2, TimeUnit.MINUTES);
            builder.writeTimeout(2, TimeUnit.MINUTES);
            retrofit = new Retrofit.Builder()
                    .baseUrl(URL_Norm)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit tamil_getyearClient() {
        if (retrofitYear==null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(2, TimeUnit.MINUTES);
            builder.readTimeout(2, TimeUnit.MINUTES);
            builder.writeTimeout(2, TimeUnit.MINUTES);
            // Same setup as tamil_getClient except for the base URL.
            retrofitYear = new Retrofit.Builder()
                    .baseUrl(URL_YEAR)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return retrofitYear;
    }
}
