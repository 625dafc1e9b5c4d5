/*
 * Static wrappers over one private SharedPreferences file named by prefsName. UpdateService
 * registers a change listener on the same file name as a literal, so the two strings must stay
 * equal.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static String prefsName = "man_ride_suit_shared_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getStringWithDefault(Context context, String prop, String defaultValue) {
        return getPrefs(context).getString(prop, defaultValue);
    }

    public static void putInt(Context context, String prop, int value) {
        // commit writes synchronously, so the value is stored before the call returns.
        getPrefs(context).edit().putInt(prop, value).commit();
    }

    public static boolean contains(Context context, String prop) {
        return getPrefs(context).contains(prop);
    }

    /**
     * A missing key reads as 0, the same as a stored 0; use contains to tell them apart.
     */
    public static int getInt(Context context, String prop) {
        return getPrefs(context).getInt(prop, 0);
    }

    public static String getStringOrEmpty(Context context, String prop) {
        return getPrefs(context).getString(prop, "");
    }
}
