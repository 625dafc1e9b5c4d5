/*
 * Routes a tapped push notification to a screen chosen by its additional data. With no data, or an
 * activityToBeOpened value other than NotificationImage or OpenUrl, the splash screen opens.
 * NotificationImage opens NotificationImageActivity with the image and category ids and names from
 * the payload. OpenUrl views the payload url and falls back to WallpaperApplication.openWebStore.
 * The foreground and background branches differ only in the app_service extra, which is set from
 * WallpaperApplication.isAppInBackground. Every start uses the application context, so each intent
 * carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.albelio.hdwallpapers.hd.uhd.notifications;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.albelio.hdwallpapers.hd.uhd.NotificationImageActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SplashActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.MyApplication;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /*
     This callback is fired when a notification is opened by the user
     */

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        // A null payload routes to the splash screen in both branches.
        JSONObject data = result.notification.payload.additionalData;
        // Anything not reported as background counts as foreground; the result only changes the
        // app_service extra passed on.
        if (!WallpaperApplication.isAppInBackground(MyApplication.getAppContext(), MyApplication.getAppContext().getPackageName())) {
            if (data == null) {
                Intent intent = new Intent(MyApplication.getAppContext(), SplashActivity.class);
                // NEW_TASK is required to start an activity from a non-activity context, and
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApplication.getAppContext().startActivity(intent);
            } else {
                // The null default makes a missing key yield null rather than an empty string,
                // which is why each comparison below checks for null first.
                String activityToBeOpened = data.optString("activityToBeOpened", null);
                if (activityToBeOpened != null && activityToBeOpened.equals("NotificationImage")) {
                    Intent intent = new Intent(MyApplication.getAppContext(), NotificationImageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // optString without a default returns an empty string for a missing key, so
                    // the target activity can receive empty extras.
                    intent.putExtra("Image_id", data.optString("Image_id"));
                    intent.putExtra("Image_name", data.optString("Image_name"));
                    intent.putExtra("Cat_id", data.optString("Cat_id"));
                    intent.putExtra("Cat_name", data.optString("Cat_name"));
                    intent.putExtra("app_service", "foreground");
                    MyApplication.getAppContext().startActivity(intent);
                } else if (activityToBeOpened != null && activityToBeOpened.equals("OpenUrl")) {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                        // NEW_DOCUMENT gives the viewer its own task entry, and addFlags keeps any
                        // flags already set on the intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        MyApplication.getAppContext().startActivity(intent);
                        // Returning here skips the action-button check at the end of the method.
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Fallback when no activity can handle the parsed URL, using the same task
                        // flags.
                        WallpaperApplication.openWebStore(MyApplication.getAppContext(), data.optString("url"),
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    }
                } else {
                    Intent intent = new Intent(MyApplication.getAppContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MyApplication.getAppContext().startActivity(intent);
                }
            }
        } else {
            if (data == null) {
                Intent intent = new Intent(MyApplication.getAppContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApplication.getAppContext().startActivity(intent);
            } else {
                String activityToBeOpened = data.optString("activityToBeOpened", null);
                if (activityToBeOpened != null && activityToBeOpened.equals("NotificationImage")) {
                    Intent intent = new Intent(MyApplication.getAppContext(), NotificationImageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("Image_id", data.optString("Image_id"));
                    intent.putExtra("Image_name", data.optString("Image_name"));
                    intent.putExtra("Cat_id", data.optString("Cat_id"));
                    intent.putExtra("Cat_name", data.optString("Cat_name"));
                    // The only line that differs from the foreground branch.
                    intent.putExtra("app_service", "background");
                    MyApplication.getAppContext().startActivity(intent);
                } else if (activityToBeOpened != null && activityToBeOpened.equals("OpenUrl")) {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        MyApplication.getAppContext().startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        WallpaperApplication.openWebStore(MyApplication.getAppContext(), data.optString("url"),
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    }
                } else {
                    Intent intent = new Intent(MyApplication.getAppContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MyApplication.getAppContext().startActivity(intent);
                }
            }
        }
        // Reached after routing unless an OpenUrl launch succeeded; ActionTaken marks a tap on an
        // action button rather than on the notification body.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            // action buttons have no handling of their own
            if (result.action.actionID.equals("ActionOne")) {

            } else if (result.action.actionID.equals("ActionTwo")) {

            }
        }
    }
}
