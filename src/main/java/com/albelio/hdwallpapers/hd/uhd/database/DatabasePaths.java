/*
 * Holds the databases directory path that BookmarkDatabase sets when constructed and reads when
 * probing and copying.
 */
package com.albelio.hdwallpapers.hd.uhd.database;

public class DatabasePaths {
    public static String databasePath = "";
}
