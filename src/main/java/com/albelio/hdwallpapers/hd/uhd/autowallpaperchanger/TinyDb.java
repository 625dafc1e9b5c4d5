/*
 * Key-value helper over the app's default SharedPreferences, a different file from the one
 * PrefsHelper uses. Writes use apply, so they reach memory at once and disk later. String lists
 * are stored as one string joined with a fixed separator and split on the same separator when
 * read. getPlaylistStates parses each list item as JSON.
 */
package com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.albelio.hdwallpapers.hd.uhd.autowallpaperchanger.model.PlaylistState;

import java.util.ArrayList;
import java.util.Arrays;

public class TinyDb {
    private SharedPreferences prefs;

    public TinyDb(Context appContext) {
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }


    /**
     * Only the put methods call the require checks. A null key or value throws
     * NullPointerException before anything is written.
     */
    public void requireKey(String key) {
        if (key == null) throw new NullPointerException();
    }

    public void putInt(String key, int value) {
        requireKey(key);
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);
        prefs.edit().putString(key, value).apply();
    }

    public void putList(String key, ArrayList<String> stringList) {
        requireKey(key);
        final String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // An element that itself contains the separator comes back from getList as several
        // elements.
        prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", myStringList)).apply();
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    public void requireValue(String value) {
        if (value == null) throw new NullPointerException();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);

    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }


    public ArrayList<PlaylistState> getPlaylistStates(String key) {

        Gson gson = new Gson();
        ArrayList<String> jsonItems = getList(key);
        ArrayList<PlaylistState> list = new ArrayList<>();
        // Each element must be JSON for a PlaylistState; Gson throws on malformed text.
        for (String element : jsonItems) {
            list.add(gson.fromJson(element, PlaylistState.class));
        }
        Log.e("TinyDB", "fav list" + list);
        return list;

    }

    public ArrayList<String> getList(String key) {
        // A missing key yields an empty string, which TextUtils.split turns into an empty list.
        String[] myList = TextUtils.split(prefs.getString(key, ""), "\u201a\u2017\u201a");
        return new ArrayList<String>(Arrays.asList(myList));
    }


    public String getString(String key) {

        return prefs.getString(key, "");
    }

}
