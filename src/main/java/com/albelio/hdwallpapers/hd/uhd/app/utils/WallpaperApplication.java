/*
 * Holds app-wide static state and helpers. initConfig fills static fields through nested
 * decryptValue calls, and decryptValue returns null when Cylinder.decrypt throws. The URL and key
 * builders (buildApiUrl, buildThumbnailPath, buildFullImagePath, the secretKey methods,
 * buildSecondaryKey, getDeviceKey) join those fields, so they expect initConfig to have run first.
 * The URL builders fall back to the server_url resource while baseUrl is null. Other helpers show
 * styled toasts, load and show ads kept in static fields, start share, store and mail intents,
 * format sizes and counts, and delete files and their media entries.
 */
package com.albelio.hdwallpapers.hd.uhd.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.tabs.TabLayout;
import com.albelio.hdwallpapers.hd.uhd.R;

import crypto.core.util.Cylinder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member shown is static, so callers reach this state through the class name rather than an
 * instance, and the fields live as long as the process does.
 */
public class WallpaperApplication extends Application {
    /**
     * Both storage permissions, passed together by requestStoragePermission; the array order is
     * the order in which they appear in the request.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Character.toChars gives two chars (a surrogate pair) for code points above 0xFFFF, so the
     * result can have length 2; an invalid code point makes toChars throw
     * IllegalArgumentException.
     */
    public static String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
    public static String formatFileSize(long size) {
        // Zero and negative sizes return "0" with no unit, which also keeps Math.log10 away from
        // non-positive input.
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // digitGroups is the base-1024 exponent: for 1,500,000 bytes, log10 ≈ 6.176 divided by
        // log10(1024) ≈ 3.010 gives 2.05, truncated to 2, which selects "MB". The units array
        // covers exponents 0 through 4.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat myFormatter = new DecimalFormat("#,##0.#");
        // Continuing the example: 1,500,000 / 1024^2 ≈ 1.43, and "#,##0.#" keeps at most one
        // decimal, so the result is "1.4 MB".
        return myFormatter.format(size / Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];
    }

    // Decodes the obfuscated configuration values; on failure the remaining values of that batch stay unset.
    public static void initConfig() {
        // Each value is peeled in three layers. The innermost call decrypts one ConfigParts joint
        // with a ConfigParts secret, its result is the secret for the middle call, and that result
        // is the secret for the outermost call. A null from an inner layer is passed on as the
        // next secret.
        try {
            // baseUrl is the prefix for buildApiUrl, the two image path builders and all four
            // secretKey methods. While it is null, the URL builders switch to serverUrl, and the
            // secretKey methods produce text that begins with "null".
            baseUrl = decryptValue(ConfigParts.K0 + ConfigParts.n + ConfigParts.G0 + ConfigParts.s + ConfigParts.F0 + ConfigParts.Z0,
                    decryptValue(ConfigParts.H0 + ConfigParts.k0 + ConfigParts.z + ConfigParts.r + ConfigParts.r1 + ConfigParts.D + ConfigParts.h1,
                            decryptValue(ConfigParts.H0 + ConfigParts.k0 + ConfigParts.z + ConfigParts.r + ConfigParts.r1 + ConfigParts.D + ConfigParts.h1, ConfigParts.g0)));
            // result unused
            decryptValue(ConfigParts.v0 + ConfigParts.r0 + ConfigParts.t1 + ConfigParts.C0 + ConfigParts.s1,
                    decryptValue(ConfigParts.m0 + ConfigParts.j1 + ConfigParts.e1 + ConfigParts.r0 + ConfigParts.E + ConfigParts.l1,
                            decryptValue(ConfigParts.O0 + ConfigParts.H0 + ConfigParts.o + ConfigParts.Z0 + ConfigParts.b1 + ConfigParts.X0, ConfigParts.a)));
            // adKeyR appears twice in buildApiUrl and in each secretKey method, so a change to it
            // alters all five results.
            adKeyR = decryptValue(ConfigParts.p0 + ConfigParts.o0 + ConfigParts.m1 + ConfigParts.d1 + ConfigParts.d1,
                    decryptValue(ConfigParts.p0 + ConfigParts.o0 + ConfigParts.t + ConfigParts.n1 + ConfigParts.q1 + ConfigParts.U0,
                            decryptValue(ConfigParts.s1 + ConfigParts.r1 + ConfigParts.i1 + ConfigParts.p + ConfigParts.z0 + ConfigParts.M0, ConfigParts.b)));
            // adKeyS is read only as the tail of buildApiUrl.
            adKeyS = decryptValue(ConfigParts.H0 + ConfigParts.T0 + ConfigParts.Z0 + ConfigParts.i1 + ConfigParts.B0,
                    decryptValue(ConfigParts.W0 + ConfigParts.R0 + ConfigParts.p1 + ConfigParts.s0,
                            decryptValue(ConfigParts.b1 + ConfigParts.A0 + ConfigParts.q + ConfigParts.z0 + ConfigParts.u0, ConfigParts.c)));
            // adKeyT is the fourth part of secretKeyF, secretKeyC and secretKeyE, but not of
            // secretKeyD.
            adKeyT = decryptValue(ConfigParts.H0 + ConfigParts.e1 + ConfigParts.b1 + ConfigParts.B0 + ConfigParts.E0,
                    decryptValue(ConfigParts.f1 + ConfigParts.e1 + ConfigParts.a1 + ConfigParts.f1 + ConfigParts.E0,
                            decryptValue(ConfigParts.B0 + ConfigParts.d1 + ConfigParts.l0 + ConfigParts.r + ConfigParts.A0 + ConfigParts.E0, ConfigParts.d)));
            // adKeyU is the last part of secretKeyE.
            adKeyU = decryptValue(ConfigParts.m0 + ConfigParts.o0 + ConfigParts.V0 + ConfigParts.e1 + ConfigParts.f1,
                    decryptValue(ConfigParts.m0 + ConfigParts.o0 + ConfigParts.L + ConfigParts.X0 + ConfigParts.h1 + ConfigParts.X0,
                            decryptValue(ConfigParts.n0 + ConfigParts.b1 + ConfigParts.W0 + ConfigParts.s + ConfigParts.w0 + ConfigParts.X0, ConfigParts.e)));
            // adKeyV is the last part of secretKeyF.
            adKeyV = decryptValue(ConfigParts.y0 + ConfigParts.A0 + ConfigParts.g1 + ConfigParts.o1 + ConfigParts.D0,
                    decryptValue(ConfigParts.q0 + ConfigParts.B0 + ConfigParts.K + ConfigParts.T0 + ConfigParts.l1 + ConfigParts.E0,
                            decryptValue(ConfigParts.X0 + ConfigParts.e1 + ConfigParts.m0 + ConfigParts.l0 + ConfigParts.D0, ConfigParts.f)));
            // adKeyW is the last part of secretKeyC.
            adKeyW = decryptValue(ConfigParts.u0 + ConfigParts.x0 + ConfigParts.i1 + ConfigParts.U0 + ConfigParts.Y0,
                    decryptValue(ConfigParts.O0 + ConfigParts.m1 + ConfigParts.X0 + ConfigParts.x + ConfigParts.b1 + ConfigParts.v0,
                            decryptValue(ConfigParts.y0 + ConfigParts.l0 + ConfigParts.t + ConfigParts.j1 + ConfigParts.u + ConfigParts.f1 + ConfigParts.d1, ConfigParts.g)));
            // adKeyX is the last part of secretKeyD, directly after the doubled adKeyR.
            adKeyX = decryptValue(ConfigParts.D0 + ConfigParts.z0 + ConfigParts.m1 + ConfigParts.S0 + ConfigParts.Z0,
                    decryptValue(ConfigParts.d1 + ConfigParts.q + ConfigParts.Z0 + ConfigParts.e1 + ConfigParts.C0 + ConfigParts.y0,
                            decryptValue(ConfigParts.d1 + ConfigParts.h1 + ConfigParts.q + ConfigParts.F0 + ConfigParts.v + ConfigParts.w + ConfigParts.V0 + ConfigParts.t0, ConfigParts.h)));
        } catch (OutOfMemoryError | Exception e) {
            // The catch covers OutOfMemoryError as well as Exception, so a failure ends only this
            // first batch; the second try block below still runs.
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=")).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        // The second batch has its own try, so it runs even when the first failed.
        // buildSecondaryKey and getDeviceKey decode adKeyY, secondaryKeyA, secondaryKeyB and
        // adKeyZ again on demand if this block leaves them null.
        try {
            // adKeyY is the first half of buildSecondaryKey's result.
            adKeyY = decryptValue(ConfigParts.l0 + ConfigParts.p0 + ConfigParts.O0 + ConfigParts.P0 + ConfigParts.X0,
                    decryptValue(ConfigParts.l0 + ConfigParts.l0 + ConfigParts.C0 + ConfigParts.J + ConfigParts.Z0 + ConfigParts.E0,
                            decryptValue(ConfigParts.l0 + ConfigParts.Z0 + ConfigParts.x + ConfigParts.b1 + ConfigParts.a1, ConfigParts.i)));
            // adKeyZ is the leading part of getDeviceKey's result.
            adKeyZ = decryptValue(ConfigParts.p1 + ConfigParts.Y0 + ConfigParts.r0 + ConfigParts.s0 + ConfigParts.t0,
                    decryptValue(ConfigParts.p1 + ConfigParts.I + ConfigParts.Y0 + ConfigParts.U0 + ConfigParts.H + ConfigParts.k1 + ConfigParts.h1,
                            decryptValue(ConfigParts.p1 + ConfigParts.o1 + ConfigParts.b1 + ConfigParts.y + ConfigParts.B0, ConfigParts.j)));
            // secondaryKeyA is the second half of buildSecondaryKey's result, after the
            // ConfigParts.m separator.
            secondaryKeyA = decryptValue(ConfigParts.u0 + ConfigParts.D0 + ConfigParts.g1 + ConfigParts.J0 + ConfigParts.Q0 + ConfigParts.M0,
                    decryptValue(ConfigParts.u0 + ConfigParts.B0 + ConfigParts.G + ConfigParts.N0 + ConfigParts.Z0 + ConfigParts.F0 + ConfigParts.Z0,
                            decryptValue(ConfigParts.t0 + ConfigParts.G0 + ConfigParts.z + ConfigParts.A + ConfigParts.a1 + ConfigParts.B + ConfigParts.o1, ConfigParts.k)));
            // secondaryKeyB is the trailing part of getDeviceKey's result, after the device id.
            secondaryKeyB = decryptValue(ConfigParts.v0 + ConfigParts.W0 + ConfigParts.c1 + ConfigParts.h1 + ConfigParts.k1,
                    decryptValue(ConfigParts.b1 + ConfigParts.Z0 + ConfigParts.h1 + ConfigParts.F + ConfigParts.u0 + ConfigParts.l1 + ConfigParts.g1,
                            decryptValue(ConfigParts.p1 + ConfigParts.s + ConfigParts.t1 + ConfigParts.R0 + ConfigParts.C + ConfigParts.v0 + ConfigParts.g1, ConfigParts.l)));
            extraKeyC = decryptValue(ConfigParts.G0 + ConfigParts.W0 + ConfigParts.t1 + ConfigParts.s1 + ConfigParts.B0,
                    decryptValue(ConfigParts.H0 + ConfigParts.B0 + ConfigParts.m1 + ConfigParts.O + ConfigParts.G0 + ConfigParts.U + ConfigParts.I0,
                            decryptValue(ConfigParts.K0 + ConfigParts.M + ConfigParts.G0 + ConfigParts.e1 + ConfigParts.F0 + ConfigParts.Z0, ConfigParts.Z)));
            // results unused
            decryptValue(ConfigParts.l0 + ConfigParts.R0 + ConfigParts.W0 + ConfigParts.B0 + ConfigParts.q1,
                    decryptValue(ConfigParts.m0 + ConfigParts.B0 + ConfigParts.R0 + ConfigParts.N0 + ConfigParts.M + ConfigParts.l1,
                            decryptValue(ConfigParts.y0 + ConfigParts.H0 + ConfigParts.N + ConfigParts.e1 + ConfigParts.b1 + ConfigParts.N0, ConfigParts.a0)));
            decryptValue(ConfigParts.U0 + ConfigParts.z0 + ConfigParts.c1 + ConfigParts.H0 + ConfigParts.E0,
                    decryptValue(ConfigParts.p0 + ConfigParts.o0 + ConfigParts.U + ConfigParts.J0 + ConfigParts.q1 + ConfigParts.K0,
                            decryptValue(ConfigParts.s1 + ConfigParts.r1 + ConfigParts.i1 + ConfigParts.O + ConfigParts.z0 + ConfigParts.M0, ConfigParts.b0)));
            decryptValue(ConfigParts.U0 + ConfigParts.L0 + ConfigParts.S0 + ConfigParts.B0 + ConfigParts.E0,
                    decryptValue(ConfigParts.W0 + ConfigParts.H0 + ConfigParts.p1 + ConfigParts.h1,
                            decryptValue(ConfigParts.b1 + ConfigParts.A0 + ConfigParts.P + ConfigParts.z0 + ConfigParts.u0, ConfigParts.c0)));
            decryptValue(ConfigParts.H0 + ConfigParts.e1 + ConfigParts.b1 + ConfigParts.B0 + ConfigParts.E0,
                    decryptValue(ConfigParts.f1 + ConfigParts.G0 + ConfigParts.a1 + ConfigParts.n1 + ConfigParts.E0,
                            decryptValue(ConfigParts.B0 + ConfigParts.d1 + ConfigParts.l0 + ConfigParts.N + ConfigParts.A0 + ConfigParts.E0, ConfigParts.d0)));
            decryptValue(ConfigParts.f1 + ConfigParts.A0 + ConfigParts.B0 + ConfigParts.Z0 + ConfigParts.o1,
                    decryptValue(ConfigParts.m0 + ConfigParts.l0 + ConfigParts.N + ConfigParts.X0 + ConfigParts.R0 + ConfigParts.b1,
                            decryptValue(ConfigParts.n0 + ConfigParts.I0 + ConfigParts.W0 + ConfigParts.Q + ConfigParts.w0 + ConfigParts.X0, ConfigParts.e0)));
            decryptValue(ConfigParts.e1 + ConfigParts.n1 + ConfigParts.C0 + ConfigParts.w0 + ConfigParts.Z0,
                    decryptValue(ConfigParts.q0 + ConfigParts.B0 + ConfigParts.W + ConfigParts.e1 + ConfigParts.l1 + ConfigParts.E0,
                            decryptValue(ConfigParts.X0 + ConfigParts.e1 + ConfigParts.m0 + ConfigParts.l0 + ConfigParts.D0, ConfigParts.f0)));
            extraKeyD = decryptValue(ConfigParts.M0 + ConfigParts.r1 + ConfigParts.G0 + ConfigParts.t0 + ConfigParts.w0,
                    decryptValue(ConfigParts.O0 + ConfigParts.m1 + ConfigParts.T0 + ConfigParts.X + ConfigParts.b1 + ConfigParts.v0,
                            decryptValue(ConfigParts.p0 + ConfigParts.l0 + ConfigParts.M + ConfigParts.j1 + ConfigParts.R + ConfigParts.f1 + ConfigParts.d1, ConfigParts.h0)));
            extraKeyE = decryptValue(ConfigParts.T0 + ConfigParts.y0 + ConfigParts.G0 + ConfigParts.i1 + ConfigParts.m1,
                    decryptValue(ConfigParts.d1 + ConfigParts.M + ConfigParts.b1 + ConfigParts.e1 + ConfigParts.A0 + ConfigParts.X0,
                            decryptValue(ConfigParts.d1 + ConfigParts.h1 + ConfigParts.M + ConfigParts.F0 + ConfigParts.S + ConfigParts.T + ConfigParts.L0 + ConfigParts.t0, ConfigParts.i0)));
            extraKeyF = decryptValue(ConfigParts.C0 + ConfigParts.v0 + ConfigParts.T0 + ConfigParts.c1 + ConfigParts.U0,
                    decryptValue(ConfigParts.l0 + ConfigParts.G0 + ConfigParts.C0 + ConfigParts.Y + ConfigParts.Z0 + ConfigParts.E0,
                            decryptValue(ConfigParts.l0 + ConfigParts.Z0 + ConfigParts.U + ConfigParts.b1 + ConfigParts.a1, ConfigParts.j0)));
            // result unused
            decryptValue(ConfigParts.W0 + ConfigParts.c1 + ConfigParts.Y0 + ConfigParts.Z0 + ConfigParts.t0,
                    decryptValue(ConfigParts.p1 + ConfigParts.U + ConfigParts.Y0 + ConfigParts.U0 + ConfigParts.N + ConfigParts.k1 + ConfigParts.h1,
                            decryptValue(ConfigParts.M0 + ConfigParts.o1 + ConfigParts.b1 + ConfigParts.V + ConfigParts.m0, ConfigParts.k0)));
            // These four folder values feed buildThumbnailPath and buildFullImagePath. If they are
            // still null there, the text "null" ends up inside the path.
            wallpaperFolder = decryptValue(ConfigParts.Z0 + ConfigParts.D0 + ConfigParts.Y0 + ConfigParts.b1 + ConfigParts.n0,
                    decryptValue(ConfigParts.M0 + ConfigParts.o1 + ConfigParts.I0 + ConfigParts.V + ConfigParts.m0,
                            decryptValue(ConfigParts.p1 + ConfigParts.U + ConfigParts.n1 + ConfigParts.U0 + ConfigParts.N + ConfigParts.X0 + ConfigParts.g1, ConfigParts.u1)));
            // categoryFolder sits between wallpaperFolder and the last segment in both image
            // paths, so changing it moves thumbnails and full images alike.
            categoryFolder = decryptValue(ConfigParts.W0 + ConfigParts.c1 + ConfigParts.Y0 + ConfigParts.Z0 + ConfigParts.t0,
                    decryptValue(ConfigParts.J0 + ConfigParts.U + ConfigParts.Y0 + ConfigParts.U0 + ConfigParts.N + ConfigParts.H0 + ConfigParts.h1,
                            decryptValue(ConfigParts.M0 + ConfigParts.o1 + ConfigParts.I0 + ConfigParts.V + ConfigParts.m0, ConfigParts.v1)));
            // Read only as the final segment of buildThumbnailPath.
            thumbnailFolder = decryptValue(ConfigParts.W0 + ConfigParts.c1 + ConfigParts.O0 + ConfigParts.Z0 + ConfigParts.t0,
                    decryptValue(ConfigParts.p1 + ConfigParts.U + ConfigParts.Y0 + ConfigParts.K0 + ConfigParts.N + ConfigParts.k1 + ConfigParts.h1,
                            decryptValue(ConfigParts.M0 + ConfigParts.o1 + ConfigParts.I0 + ConfigParts.V + ConfigParts.m0, ConfigParts.w1)));
            // Read only as the final segment of buildFullImagePath. This is the last assignment,
            // so a throw anywhere earlier in the batch leaves it null.
            fullImageFolder = decryptValue(ConfigParts.W0 + ConfigParts.c1 + ConfigParts.Y0 + ConfigParts.Z0 + ConfigParts.t0,
                    decryptValue(ConfigParts.M0 + ConfigParts.U + ConfigParts.Y0 + ConfigParts.U0 + ConfigParts.N + ConfigParts.k1 + ConfigParts.O0,
                            decryptValue(ConfigParts.M0 + ConfigParts.L0 + ConfigParts.I0 + ConfigParts.V + ConfigParts.m0, ConfigParts.x1)));
        } catch (OutOfMemoryError | Exception e) {
            // Nothing is rethrown and initConfig returns void, so callers can tell whether
            // decoding worked only by checking the fields for null.
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=")).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
    }

    // Values the splash call and the screens share: the device's ids, the auth token, the ads
    // and version data, the server's sort tags and the auto wallpaper interval.
    public static String appIdSuffix;
    public static String androidId;
    public static String defaultAuthToken;
    public static String admobAppId;
    public static String admobBannerId;
    /**
     * The version and update texts start as empty strings rather than null, so they can be
     * compared or shown before anything assigns them.
     */
    public static String updateFlag = "";
    public static String latestVersionCode = "";
    public static String updateMessage = "";
    public static String forceUpdateMessage = "";
    public static String forceUpdateUrl = "";
    public static String playStoreUrl;
    /**
     * The sort tags start with fixed text, so they are never null before anything replaces them.
     */
    public static String defaultSortType = "latest";
    public static String sortMostViewed = "view";
    public static String sortMostDownloaded = "down";
    public static String sortMostFavorited = "like";
    /**
     * The interval is split into hours and minutes; the defaults give zero hours and one minute.
     */
    public static int timerHours = 0;
    public static int timerMinutes = 1;

    /**
     * The server address setting, used while the hidden base address is not decoded.
     */
    public static String serverUrl() {
        // Reads the resource through MyApplication.getAppContext() on every call, with no caching,
        // so it needs that context to be available.
        return MyApplication.getAppContext().getString(R.string.server_url);
    }

    /**
     * Shared flags and counters. No method in this class reads or writes them, so their meaning
     * lives with the callers.
     */
    public static boolean initialized = false;
    public static boolean updateDialogDue=true;
    public static int homeTab = 1;
    /**
     * retryCount starts at 0 and maxRetries at 2; no method here compares them.
     */
    public static int retryCount = 0;
    public static int maxRetries = 2;
    public static String adKeyB;
    public static String adKeyC;
    public static String adKeyD;
    public static String adKeyE;
    public static String adKeyF;
    /**
     * These ad ids and the availability flag are assigned by callers. The ad helpers in this class
     * take their unit ids from string resources instead.
     */
    public static String admobInterstitialId;
    public static String admobNativeId;
    public static String admobVideoId;
    public static String fbAppId;
    public static String fbBannerId;
    public static String fbFullScreenId;
    public static String fbNativeMediumId;
    public static String fbNativeSmallId;
    public static String fbVideoId;
    public static String fbAdsAvailable;
    public static String adKeyR;
    public static String adKeyS;
    public static String adKeyT;
    public static String adKeyU;
    public static String adKeyV;
    public static String adKeyW;
    public static String adKeyX;
    public static String extraKeyC;
    public static String extraKeyD;
    public static String extraKeyE;
    public static String extraKeyF;
    public static String extraKeyN;
    public static String extraKeyO;
    public static String extraKeyP;
    public static String extraKeyQ;
    public static String extraKeyR;
    public static String extraKeyS;

    /**
     * Joins baseUrl, adKeyR twice, adKeyT and adKeyV. String concatenation writes a null part as
     * the text "null" rather than throwing, so the catch is not reached by a missing part and the
     * result is not null.
     */
    public static String secretKeyF() {
        String key = null;
        try {
            key = baseUrl + adKeyR + adKeyR + adKeyT + adKeyV;
        } catch (Exception e) {

        }
        return key;
    }

    /**
     * Same layout as secretKeyF with adKeyW as the last part, so the two keys differ only in their
     * tails.
     */
    public static String secretKeyC() {
        String key = null;
        try {
            key = baseUrl + adKeyR + adKeyR + adKeyT + adKeyW;
        } catch (Exception e) {

        }
        return key;
    }
    /**
     * Leaves out adKeyT: it joins baseUrl, adKeyR twice and adKeyX.
     */
    public static String secretKeyD() {
        String key = null;
        try {
            key = baseUrl + adKeyR + adKeyR + adKeyX;
        } catch (Exception e) {

        }
        return key;
    }
    /**
     * Same layout as secretKeyF with adKeyU as the last part.
     */
    public static String secretKeyE() {
        String key = null;
        try {
            key = baseUrl + adKeyR + adKeyR + adKeyT + adKeyU;
        } catch (Exception e) {

        }
        return key;
    }
    /**
     * The only key text here that is a plain literal rather than a decoded value.
     */
    public static String mainBackKey = "mainBack";
    public static String secondaryKeyA;
    public static String secondaryKeyB;

    // Decodes the two key parts on first use and joins them.
    public static String buildSecondaryKey() {
        // Each part is decoded only while it is still null, so after a successful initConfig
        // nothing is decoded here. A part that decodes to null stays null and is tried again on
        // the next call.
        try {
            if (adKeyY == null) {
                adKeyY = decryptValue(ConfigParts.l0 + ConfigParts.p0 + ConfigParts.O0 + ConfigParts.P0 + ConfigParts.X0,
                        decryptValue(ConfigParts.l0 + ConfigParts.l0 + ConfigParts.C0 + ConfigParts.J + ConfigParts.Z0 + ConfigParts.E0,
                                decryptValue(ConfigParts.l0 + ConfigParts.Z0 + ConfigParts.x + ConfigParts.b1 + ConfigParts.a1, ConfigParts.i)));
            }
            if (secondaryKeyA == null) {
                secondaryKeyA = decryptValue(ConfigParts.u0 + ConfigParts.D0 + ConfigParts.g1 + ConfigParts.J0 + ConfigParts.Q0 + ConfigParts.M0,
                        decryptValue(ConfigParts.u0 + ConfigParts.B0 + ConfigParts.G + ConfigParts.N0 + ConfigParts.Z0 + ConfigParts.F0 + ConfigParts.Z0,
                                decryptValue(ConfigParts.t0 + ConfigParts.G0 + ConfigParts.z + ConfigParts.A + ConfigParts.a1 + ConfigParts.B + ConfigParts.o1, ConfigParts.k)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // ConfigParts.m goes between the two parts. A null part shows up as "null" inside the
            // key rather than throwing, so the catch below is not reached because of a missing
            // part.
            return adKeyY + ConfigParts.m + secondaryKeyA;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String baseUrl;
    public static String wallpaperFolder;
    public static String categoryFolder;
    public static String fullImageFolder;
    public static String thumbnailFolder;
    public static String adKeyY;
    public static String adKeyZ;

    /**
     * Always returns null.
     */
    public static String getPlaceholder() {
        return null;
    }

    /**
     * baseUrl, adKeyR twice, then adKeyS. While baseUrl is unset, the server setting instead.
     */
    public static String buildApiUrl() {
        String url = null;
        try {

            // The choice depends on baseUrl alone. Example: baseUrl "B", adKeyR "R" and adKeyS "S"
            // give "BRRS". If baseUrl is set but adKeyS is null, the result ends in "null".
            url = baseUrl == null ? serverUrl() : baseUrl + adKeyR + adKeyR + adKeyS;
        } catch (Exception e) {

        }
        // The log records only whether the URL exists, never the URL itself.
        Log.e("Splash", "ApiLinkKey: " + (url == null ? "null" : "set"));
        return url;
    }


    /**
     * Returns false once any foreground-importance process lists this app's package. The package
     * is taken from the context, and the appPackageName argument is not read.
     */
    public static boolean isAppInBackground(Context context, String appPackageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

        boolean isInBackground = true;
        // From API 21 on it scans running processes by importance; on older versions it compares
        // the package of the top activity in the most recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Several packages can share one process, so a match anywhere in pkgList
                    // counts.
                    for (String pName : processInfo.pkgList) {
                        if (pName.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
            ComponentName cName = list.get(0).topActivity;
            if (cName.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }


    /**
     * A loaded interstitial is shown at once. Otherwise loadInterstitialAd starts a fresh load
     * whose listener shows the ad when it arrives, so the ad still appears, only later.
     */
    public static void showInterstitialAd(Context context) {
        try {

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                loadInterstitialAd(context);


            }
        } catch (Exception e) {

        }

    }


    /**
     * Inflates custom_toast, colours its card yellow and its text black, sets the bold bundled
     * font at size 16 and shows it for LENGTH_SHORT. The font is loaded from the assets on every
     * call.
     */
    public static void showErrorToast(Context context, String msgItem) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast, null);
        TextView text = view.findViewById(R.id.catItem);

        CardView cardView = view.findViewById(R.id.card_viewLan);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        text.setTextColor(context.getResources().getColor(R.color.black));

        Toast toast = Toast.makeText(context, msgItem, Toast.LENGTH_SHORT);
        text.setText(msgItem);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/encodesans.ttf");
        text.setTypeface(tf, Typeface.BOLD);
        text.setTextSize(16);
        // setView replaces makeText's default layout, so the message reaches the screen through
        // text.setText, not through makeText's text argument.
        toast.setView(view);
        toast.show();

    }



    /**
     * Destroys the held ad before replacing it, so only one interstitial is kept. Unlike
     * loadInterstitialAd it attaches no listener, so a loaded ad waits until showInterstitialAd is
     * called.
     */
    public static void reloadInterstitialAd(Context context) {
        try {

            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd=null;
            }

            interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_interstitial));
            String deviceId = "dc326ab4-e108-4b06-9154-2805efce2597";
            // Registers a device id as a test device with the ads SDK before the load request is
            // sent.
            AdSettings.addTestDevice(deviceId);
            interstitialAd.loadAd();
        } catch (Exception e) {


        }
    }
    /**
     * Builds and shows exactly the same toast as showErrorToast.
     */
    public static void showShortToast(Context context, String msgItem) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast, null);

        TextView text = view.findViewById(R.id.catItem);
        CardView cardView = view.findViewById(R.id.card_viewLan);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        text.setTextColor(context.getResources().getColor(R.color.black));


        Toast toast = Toast.makeText(context, msgItem, Toast.LENGTH_SHORT);
        text.setText(msgItem);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/encodesans.ttf");
        text.setTypeface(tf, Typeface.BOLD);
        text.setTextSize(16);
        toast.setView(view);
        toast.show();

    }

    public static void shareApp(Context context) {
        try {
            // When offline, the check_internet toast replaces the chooser. Any exception from the
            // chooser, such as a missing activity, is only printed.
            if (isNetworkConnected(context)) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                context.startActivity(Intent.createChooser(sendIntent, "Share msg via.."));
            } else {
                showErrorToast(context, context.getResources().getString(
                        R.string.check_internet));
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo reports CONNECTED. A missing
     * ConnectivityManager or a null list gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void showCustomToast(Context mContext, String msgItem) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast, null);
        TextView text = view.findViewById(R.id.catItem);
        CardView cardView = view.findViewById(R.id.card_viewLan);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
        text.setTextColor(mContext.getResources().getColor(R.color.black));

        // 2200 is neither LENGTH_SHORT (0) nor LENGTH_LONG (1), the two constants Toast's duration
        // argument is normally given.
        Toast toast = Toast.makeText(mContext, msgItem, 2200);
        text.setText(msgItem);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/encodesans.ttf");
        text.setTypeface(tf, Typeface.BOLD);
        // Size 18 here, against the 16 used by the other toast helpers.
        text.setTextSize(18);
        toast.setView(view);
        toast.show();
    }


    /**
     * Same layout and styling as showErrorToast, but shown for LENGTH_LONG.
     */
    public static void showLongToast(Context context, String msgItem) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast, null);
         TextView text = view.findViewById(R.id.catItem);

        CardView cardView = view.findViewById(R.id.card_viewLan);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        text.setTextColor(context.getResources().getColor(R.color.black));


        Toast toast = Toast.makeText(context, msgItem, Toast.LENGTH_LONG);
        text.setText(msgItem);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/encodesans.ttf");
        text.setTypeface(tf, Typeface.BOLD);
        text.setTextSize(16);
        toast.setView(view);
        toast.show();


    }

    // Email Validation
    public static boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * One banner shared by all screens; reloadBanner destroys the previous one before creating the
     * next.
     */
    public static AdView bannerAd;
    public static void reloadBanner(Context ctx, LinearLayout adContainer) {
        try {

            if (bannerAd!= null) {
                bannerAd.destroy();
                bannerAd=null;
            }
            // is_tablet selects the 90 dp banner on tablets and the 50 dp one elsewhere.
            boolean tabletSize = ctx.getResources().getBoolean(R.bool.is_tablet);
             bannerAd = new AdView(ctx, ctx.getResources().getString(R.string.fb_banner), tabletSize ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

            String deviceId = "dc326ab4-e108-4b06-9154-2805efce2597";

            AdSettings.addTestDevice(deviceId);
            // addView runs before loadAd, so the banner holds its place in the container while the
            // request is in flight. If adContainer is null, the exception is swallowed and
            // bannerAd stays assigned but never loads.
            adContainer.addView(bannerAd);

            bannerAd.loadAd();
        } catch (Exception e) {


        }


    }
    /**
     * Shared by showInterstitialAd, reloadInterstitialAd and loadInterstitialAd; each load assigns
     * a new ad to it.
     */
    public static InterstitialAd interstitialAd;
    public static void loadInterstitialAd(Context context) {

         // Assigns a new ad to the field without calling destroy on the previous one, unlike
         // reloadInterstitialAd.
         interstitialAd= new InterstitialAd(context, context.getResources().getString(R.string.fb_interstitial));

        //Facebook Ads
       String deviceId = "a9c4c752-3708-4f1f-92da-c9c039207677";

        AdSettings.addTestDevice(deviceId);

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }

                            // Load errors are ignored. The field keeps the failed ad, so the next
                            // showInterstitialAd finds it not loaded and starts another load.
                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Shows the ad as soon as it loads, so calling this method alone
                                // leads to a shown interstitial. The listener reads the static
                                // field, so if another load replaced the field in between, the
                                // newer ad is the one shown.
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }).build());


    }

    /**
     * No separator is added between baseUrl and wallpaperFolder, so baseUrl must carry its own
     * trailing slash. The result always ends with "/". While baseUrl is unset, the server setting
     * (server_url) is given instead.
     */
    public static String buildThumbnailPath() {
        String path = null;
        try {

            // Example: baseUrl "B/" with folders "w", "c" and "t" gives "B/w/c/t/". If baseUrl is
            // set but a folder is null, that segment reads "null".
            path = baseUrl == null ? serverUrl() : baseUrl + wallpaperFolder + "/" + categoryFolder + "/" + thumbnailFolder + "/";

        } catch (Exception e) {

        }
        return path;
    }

    /**
     * Same as buildThumbnailPath, but with fullImageFolder as the last segment, and the server
     * setting while baseUrl is unset.
     */
    public static String buildFullImagePath() {
        String path = null;
        try {

            // Example: baseUrl "B/" with folders "w", "c" and "f" gives "B/w/c/f/".
            path = baseUrl == null ? serverUrl() : baseUrl + wallpaperFolder + "/" + categoryFolder + "/" + fullImageFolder + "/";

        } catch (Exception e) {

        }
        return path;
    }

    /**
     * After a failed download: closes its streams and removes the half-written file. A file is
     * written only once its output stream is open, so it is removed only then.
     */
    public static void discardDownload(InputStream input, OutputStream output, File file) {
        try {
            if (output != null) {
                // The output is closed before the delete so no handle stays open on the file. If
                // close throws, both the delete and the input close are skipped.
                output.close();
                file.delete();
            }
            // The input is closed even when there was no output.
            if (input != null) input.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The store's web address for a "market://" app link, for when no store app opens the link.
     */
    public static String webStoreUrl(String url) {
        return url.replace("market://", "https://play.google.com/store/apps/");
    }

    /**
     * For a link that no app opened: opens its store web address with the same flags. Where that is
     * the link itself, or no app opens it either, an error toast says so instead.
     */
    public static void openWebStore(Context context, String url, int flags) {
        if (!webStoreUrl(url).equals(url)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webStoreUrl(url))).addFlags(flags));
                // Returning here skips the error toast once the web address has opened.
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        showErrorToast(context, context.getResources().getString(R.string.its_wrong));
    }

    public static void openPlayStore(Context mContext) {

        // When offline, the check_internet toast replaces the store page.
        if (isNetworkConnected(mContext)) {
            try {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + mContext.getPackageName()));
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the store page as its own document in the
                // recents list.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                mContext.startActivity(storeIntent);
            } catch (ActivityNotFoundException anfe) {
                // The link is the web address already: no app opens it, so it is not sent again.
                showErrorToast(mContext, mContext.getResources().getString(R.string.its_wrong));
            }

        } else {
             showErrorToast(mContext, mContext.getResources().getString(
                    R.string.check_internet));
        }
    }

    /**
     * Returns null when Cylinder.decrypt throws. A GeneralSecurityException is printed, and any
     * other exception is dropped silently. Callers nest this method, so a null result becomes the
     * secret of the next call.
     */
    public static String decryptValue(String value, String secret) {
        String decrypted = null;
        try {
            decrypted = Cylinder.decrypt(value, secret);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return decrypted;
    }
    public static void applyTabFont(Context context, TabLayout tabLyt) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/encodesans.ttf");
        // The TabLayout's first child is the strip that holds one view per tab. The method walks
        // each tab's children and, on every TextView, sets the bundled font and clears any
        // transformation method such as all caps. Tabs added after this call keep the default
        // font.
        ViewGroup vg = (ViewGroup) tabLyt.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                    ((TextView) tabViewChild).setTransformationMethod(null);
                }
            }
        }
    }
    public static String getAndroidId(Context context) {
        // Returns "" only if the lookup throws; a null returned by the lookup is passed through
        // unchanged.
        String androidId = "";
        try {
            androidId = android.provider.Settings.Secure
                    .getString(context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    // Decodes the two key parts on first use and wraps the device id with them.
    public static String getDeviceKey(Context context) {
        String androidId = getAndroidId(context);
        try {
            if (secondaryKeyB == null) {
                secondaryKeyB = decryptValue(ConfigParts.v0 + ConfigParts.W0 + ConfigParts.c1 + ConfigParts.h1 + ConfigParts.k1,
                        decryptValue(ConfigParts.b1 + ConfigParts.Z0 + ConfigParts.h1 + ConfigParts.F + ConfigParts.u0 + ConfigParts.l1 + ConfigParts.g1,
                                decryptValue(ConfigParts.p1 + ConfigParts.s + ConfigParts.t1 + ConfigParts.R0 + ConfigParts.C + ConfigParts.v0 + ConfigParts.g1, ConfigParts.l)));
            }
        } catch (Exception e) {

        }
        // As in buildSecondaryKey, each part is decoded only while it is still null, and a failure
        // leaves it null for the next call.
        try {
            if (adKeyZ == null) {
                adKeyZ = decryptValue(ConfigParts.p1 + ConfigParts.Y0 + ConfigParts.r0 + ConfigParts.s0 + ConfigParts.t0,
                        decryptValue(ConfigParts.p1 + ConfigParts.I + ConfigParts.Y0 + ConfigParts.U0 + ConfigParts.H + ConfigParts.k1 + ConfigParts.h1,
                                decryptValue(ConfigParts.p1 + ConfigParts.o1 + ConfigParts.b1 + ConfigParts.y + ConfigParts.B0, ConfigParts.j)));
            }
        } catch (Exception e) {

        }
        // Example: adKeyZ "Z", device id "abc" and secondaryKeyB "B" give "ZabcB". An empty id
        // gives "ZB", and a null part appears as the text "null".
        return adKeyZ + androidId + secondaryKeyB;
    }

    public static void setTransparentStatusBar(Activity activity) {
        // Does nothing below KitKat. KitKat gets the translucent status flag, while Lollipop and
        // later get a transparent status colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lays the content out behind the
                // status bar, so screens must pad their own top edge.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
    public static void sendFeedbackEmail(Context context) {
        try {
            // Offers a mailto chooser addressed to developer_email, with the app name in the
            // subject, and only when online; otherwise it shows the check_internet toast.
            if (isNetworkConnected(context)) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts(
                                "mailto",
                                context.getResources().getString(R.string.developer_email),
                                null));
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "Feedback : "
                                + context.getResources().getString(
                                R.string.app_name));

                context.startActivity(Intent.createChooser(emailIntent,
                        "Send email..."));

            } else {
                showErrorToast(context, context.getResources().getString(R.string.check_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean deleteRecursively(File path) {
        // Deletes depth first, children before their directory, because File.delete fails on a
        // directory that is not empty. Only the result for path itself is returned, and a child
        // that cannot be deleted makes that final delete fail.
        if (path.isDirectory()) {
            File[] children = path.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return path.delete();
    }
    public static long getFolderSize(File root) {
        // Adds up file lengths recursively. A missing root, or a directory whose listFiles returns
        // null, adds 0. A plain file passed as root also gives 0, since listFiles on a file
        // returns null.
        long length = 0;
        if (root.exists()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    length += file.isDirectory() ? getFolderSize(file) : file.length();
                }
            }

        }
        return length;
    }

    public static String formatCount(String counts) {
        String scaled = "";
        DecimalFormat format = new DecimalFormat("##.0");
        String suffix = "";
        // Example: "1500" gives thousands 1.5, so the result is "1.5k", and "2500000" gives
        // "2.5m". "1000" has thousands exactly 1.0, which is not above 1, so it comes back as
        // "1000". "1000000" has millions exactly 1.0, so it falls to thousands and becomes
        // "1000.0k". Text that is not a number throws NumberFormatException.
        double thousands = Double.valueOf(counts) / 1000.0d;
        double millions = Double.valueOf(counts) / 1000000.0d;
        if (Math.abs(thousands) > 1.0d) {
            if (Math.abs(millions) > 1.0d) {
                scaled = "" + millions;
                suffix = "m";
            } else if (Math.abs(thousands) > 1.0d) {
                scaled = "" + thousands;
                suffix = "k";
            }
            double value = Double.parseDouble(scaled);
            counts = format.format(value) + suffix;
        } else {
            counts = new DecimalFormat("##").format(Double.parseDouble(counts));
        }
        return counts;
    }
    public static void requestStoragePermission(Activity activity, Context context) {

        // Checks only the write permission and asks for both with request code 1; the answer
        // arrives in the activity's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission, so ask for it
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }
    public static void deleteFile(Context context, String path) {
        File fileToDelete = new File(path);
        // The media entry is removed whenever the file existed, whatever the result of the file
        // delete. A path that does not exist leaves the media database untouched.
        if (fileToDelete.exists()) {
            fileToDelete.delete();
            ContentResolver contentResolver = context.getContentResolver();
            deleteMediaEntry(contentResolver, fileToDelete);
        }
    }
    public static void deleteMediaEntry(ContentResolver contentResolver, File whichFile) {
        String canonicalPath;
        try {
            // getCanonicalPath resolves symbolic links and "." or ".." parts. If it throws, the
            // absolute path is used, the two paths are then equal, and the retry below is skipped.
            canonicalPath = whichFile.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = whichFile.getAbsolutePath();
        }
        // The "external" files table holds every media type, so one delete covers images and other
        // files alike.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        try {
// Delete the entry from the media database.
            int result = contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?",
                    new String[] { canonicalPath });
// If nothing matched the canonical path, retry with the absolute path.
            if (result == 0) {
                final String absolutePath = whichFile.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?",
                            new String[] { absolutePath });
                }
            }
        } catch (SecurityException e) {
            // The provider refused the delete (no such entry, or not the app's); the file is gone.
        }
    }
    public static String getDownloadFolder(Context mContext) {
        String mPath="";
        try {
            // dwnFolder is appended straight onto the external storage root, so the resource has
            // to begin with a path separator. The folder is created if missing, and its path is
            // returned whether or not mkdirs succeeded; "" comes back only when an exception is
            // thrown.
            File mFolder = new File(Environment.getExternalStorageDirectory() + mContext.getResources().getString(R.string.dwnFolder));
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            mPath = mFolder.getAbsolutePath();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return mPath;
    }

}
