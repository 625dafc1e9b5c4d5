package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the auto wallpaper changer. wallpaperList holds the image paths that
 * DoubleTapActivity last gave the live wallpaper; the settings screen resets the wallpaper on
 * turning the changer off only while it is not empty.
 */
public class AutoWallpaperData {

    public static List<String> wallpaperList = new ArrayList<>();
}
