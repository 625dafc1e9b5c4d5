/*
 * Logs the customkey value from an incoming notification's additional data; a null payload or a
 * missing key logs nothing.
 */
package com.albelio.hdwallpapers.hd.uhd.notifications;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    /*
     This callback is fired when a notification is received
     */

    @Override
    public void notificationReceived(OSNotification notificationReceived) {
        JSONObject data = notificationReceived.payload.additionalData;
        if (data != null) {
            // The null default lets a missing key be told apart from an empty value.
            String customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("Example", "customkey set with value: " + customKey);
        }
    }
}
