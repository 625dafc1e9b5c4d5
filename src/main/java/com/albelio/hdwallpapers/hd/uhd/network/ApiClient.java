package com.albelio.hdwallpapers.hd.uhd.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;

import e.w;

import g.m;

import java.util.concurrent.TimeUnit;

/**
 * Each create method builds a new client and overwrites the matching static field; nothing here
 * reuses an earlier instance.
 */
public class ApiClient {
    private static m altClient, client;

    public static m createClient() {

        e.g0.a_2 logging = new e.g0.a_2();
        logging.a(e.g0.a_2.a_3.BODY);
        w.b_2 httpClientBuilder = new w.b_2();
        httpClientBuilder.a(1, TimeUnit.MINUTES);
        // The three builder values are 1 minute, 3000 s (50 minutes) and 1500 s (25 minutes).
        httpClientBuilder.b(3000, TimeUnit.SECONDS);
        httpClientBuilder.c(1500, TimeUnit.SECONDS);
        httpClientBuilder.a(logging);
        w okHttpClient = httpClientBuilder.a();
        // Lenient Gson accepts loosely formed JSON, such as unquoted names, in responses.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        WallpaperApplication.initConfig();
        String baseUrl = WallpaperApplication.logApiKey();
        try {
            m.b_2 retrofitBuilder = new m.b_2();
            retrofitBuilder.a(baseUrl);
            retrofitBuilder.a(g.p.a.a_2.a(gson));
            retrofitBuilder.a(okHttpClient);
            // On any exception the config is re-read and the build is tried once more; a second
            // failure reaches the caller.
            client = retrofitBuilder.a();
        } catch (Exception e) {
            // Retry with a freshly read base URL
            WallpaperApplication.initConfig();
            String fallbackBaseUrl = WallpaperApplication.logApiKey();
            m.b_2 retrofitBuilder = new m.b_2();
            retrofitBuilder.a(fallbackBaseUrl);
            retrofitBuilder.a(g.p.a.a_2.a(gson));
            retrofitBuilder.a(okHttpClient);
            client = retrofitBuilder.a();
        }
        return client;
    }

    public static m createAltClient() {
        e.g0.a_2 logging = new e.g0.a_2();
        logging.a(e.g0.a_2.a_3.BODY);
        w.b_2 httpClientBuilder = new w.b_2();
        httpClientBuilder.a(1, TimeUnit.MINUTES);
        httpClientBuilder.b(3000, TimeUnit.SECONDS);
        httpClientBuilder.c(1500, TimeUnit.SECONDS);
        httpClientBuilder.a(logging);
        w okHttpClient = httpClientBuilder.a();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        WallpaperApplication.initConfig();
        // Same setup as createClient, but the base URL comes from buildWallpaperPath and the
        // result goes to altClient.
        String baseUrl = WallpaperApplication.buildWallpaperPath();
        try {
            m.b_2 retrofitBuilder = new m.b_2();
            retrofitBuilder.a(baseUrl);
            retrofitBuilder.a(g.p.a.a_2.a(gson));
            retrofitBuilder.a(okHttpClient);
            altClient = retrofitBuilder.a();
        } catch (Exception e) {
            WallpaperApplication.initConfig();
            String fallbackBaseUrl = WallpaperApplication.buildWallpaperPath();
            m.b_2 retrofitBuilder = new m.b_2();
            retrofitBuilder.a(fallbackBaseUrl);
            retrofitBuilder.a(g.p.a.a_2.a(gson));
            retrofitBuilder.a(okHttpClient);
            altClient = retrofitBuilder.a();
        }
        return altClient;
    }

    public static m createBackupClient() {
        e.g0.a_2 logging = new e.g0.a_2();
        logging.a(e.g0.a_2.a_3.BODY);
        w.b_2 httpClientBuilder = new w.b_2();
        httpClientBuilder.a(1, TimeUnit.MINUTES);
        httpClientBuilder.b(3000, TimeUnit.SECONDS);
        httpClientBuilder.c(1500, TimeUnit.SECONDS);
        httpClientBuilder.a(logging);
        w okHttpClient = httpClientBuilder.a();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        WallpaperApplication.initConfig();
        String baseUrl = WallpaperApplication.logApiKey();
        try {
            m.b_2 retrofitBuilder = new m.b_2();
            retrofitBuilder.a(baseUrl);
            retrofitBuilder.a(g.p.a.a_2.a(gson));
            retrofitBuilder.a(okHttpClient);
            // Writes the same field as createClient, so it replaces that client.
            client = retrofitBuilder.a();
        } catch (Exception e) {
            WallpaperApplication.initConfig();
            String fallbackBaseUrl = WallpaperApplication.logApiKey();
            m.b_2 retrofitBuilder = new m.b_2();
            retrofitBuilder.a(fallbackBaseUrl);
            retrofitBuilder.a(g.p.a.a_2.a(gson));
            retrofitBuilder.a(okHttpClient);
            client = retrofitBuilder.a();
        }
        return client;
    }
}
