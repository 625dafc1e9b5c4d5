/*
 * Application subclass that sets up process-wide services once at startup: multidex loading, a
 * static application Context, the Fresco image pipeline and the OneSignal push client with its
 * notification handlers. Android calls attachBaseContext before onCreate, so multidex is installed
 * before any of this setup runs.
 */
package com.albelio.hdwallpapers.hd.uhd.app.utils;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.onesignal.OneSignal;
import com.albelio.hdwallpapers.hd.uhd.notifications.NotificationOpenedHandler;
import com.albelio.hdwallpapers.hd.uhd.notifications.NotificationReceivedHandler;

public class MyApplication extends MultiDexApplication {

    /**
     * Written only in onCreate, so getAppContext returns null for anything that runs earlier.
     */
    private static Context applicationContext;

    public static Context getAppContext() {
        return MyApplication.applicationContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs at the earliest hook so classes held in secondary dex files can load before
        // onCreate or any component touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        // Fresco must be initialized before any Drawee view is inflated or any image is requested,
        // so it runs here before any activity starts.
        Fresco.initialize(applicationContext);

        OneSignal.Builder builder = OneSignal.startInit(applicationContext);
        // With the Notification option, a push that arrives while the app is in the foreground
        // still shows as a system notification.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.setNotificationOpenedHandler(new NotificationOpenedHandler());
        builder.setNotificationReceivedHandler(new NotificationReceivedHandler());
        // Settings made on the builder apply only once init runs, so this call has to come after
        // every builder option.
        builder.init();
    }
}
