/*
 * Builds Retrofit instances for the app's web API, each with a fresh OkHttp client that logs full
 * bodies and a lenient Gson converter. Every factory first calls WallpaperApplication.initConfig
 * so the URL builders read current configuration, then sets the base URL; if building throws, it
 * reinitialises the configuration and tries once more, and a second failure propagates to the
 * caller. Nothing is reused: each call makes a new instance and only records it in a static field,
 * with createClient and createBackupClient both writing client and createAltClient writing
 * altClient.
 */
package com.albelio.hdwallpapers.hd.uhd.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * These hold only the most recently built instances; no method reads them back before building
     * a new one.
     */
    private static Retrofit altClient, client;

    public static Retrofit createClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Timeouts are connect 1 minute, read 3000 s (50 minutes) and write 1500 s (25 minutes).
        httpClientBuilder.connectTimeout(1, TimeUnit.MINUTES);
        httpClientBuilder.readTimeout(3000, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(1500, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(logging);
        OkHttpClient okHttpClient = httpClientBuilder.build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        WallpaperApplication.initConfig();
        String baseUrl = WallpaperApplication.buildApiUrl();
        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Retrofit throws IllegalArgumentException for a base URL that cannot be parsed or
            // whose path does not end in "/", which sends control to the retry below.
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(okHttpClient);
            client = retrofitBuilder.build();
        } catch (Exception e) {
            // Retry with a freshly read base URL
            WallpaperApplication.initConfig();
            // This second attempt is outside any try, so an exception here reaches the caller.
            String fallbackBaseUrl = WallpaperApplication.buildApiUrl();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(fallbackBaseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(okHttpClient);
            client = retrofitBuilder.build();
        }
        return client;
    }

    public static Retrofit createAltClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(1, TimeUnit.MINUTES);
        httpClientBuilder.readTimeout(3000, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(1500, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(logging);
        OkHttpClient okHttpClient = httpClientBuilder.build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        WallpaperApplication.initConfig();
        // Same setup as createClient, but the base URL comes from buildThumbnailPath and the
        // result goes to altClient.
        String baseUrl = WallpaperApplication.buildThumbnailPath();
        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(okHttpClient);
            altClient = retrofitBuilder.build();
        } catch (Exception e) {
            WallpaperApplication.initConfig();
            String fallbackBaseUrl = WallpaperApplication.buildThumbnailPath();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(fallbackBaseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(okHttpClient);
            altClient = retrofitBuilder.build();
        }
        return altClient;
    }

    public static Retrofit createBackupClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(1, TimeUnit.MINUTES);
        httpClientBuilder.readTimeout(3000, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(1500, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(logging);
        OkHttpClient okHttpClient = httpClientBuilder.build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // Builds the same configuration as createClient and replaces the shared client field with
        // the new instance.
        WallpaperApplication.initConfig();
        String baseUrl = WallpaperApplication.buildApiUrl();
        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(okHttpClient);
            client = retrofitBuilder.build();
        } catch (Exception e) {
            WallpaperApplication.initConfig();
            String fallbackBaseUrl = WallpaperApplication.buildApiUrl();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(fallbackBaseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(okHttpClient);
            client = retrofitBuilder.build();
        }
        return client;
    }
}
