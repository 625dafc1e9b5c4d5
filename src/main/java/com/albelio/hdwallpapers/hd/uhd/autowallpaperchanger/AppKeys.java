/*
 * Three static string constants that serve as preference or lookup keys elsewhere in the app.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

public class AppKeys {

    public static String storeKey = "Store";
    public static String setWallpaperPathKey = "SetWallpaperPath";
    public static String unlockKey = "Unlock";
}
