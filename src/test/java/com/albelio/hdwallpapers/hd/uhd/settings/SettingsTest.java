/*
 * Runs the settings screen and the screens reached from it: cache size and clearing, the rows for
 * policy, mail, rating, sharing and more apps, the language picker whose choice the home screen
 * applies, the policy web page, and the about and FAQ screens. offline and frescoOnJavaHeap are
 * also called by MoreAppsTest. Each row check reads the next started activity from the screen's
 * shadow, which removes it, so every check sees only the intent of the click just made.
 */
package com.albelio.hdwallpapers.hd.uhd.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.albelio.hdwallpapers.hd.uhd.AppTest;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.AboutActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SettingActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.FaqActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.PolicyActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.moreapp.MoreActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.tabs.TabLayout;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the screens it and the drawer open: policy, about, FAQ. */
public class SettingsTest extends AppTest {

    /**
     * Marks the default network inactive for the whole application, which the screens under test
     * treat as no internet; it stays so for the rest of the test.
     */
    static void offline() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    /** Fresco's default memory is native code that a JVM lacks; the Java-heap kind does the same work. */
    @Before
    public void frescoOnJavaHeap() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Shut down first so the new configuration replaces the one already in place.
        Fresco.shutDown();
        Fresco.initialize(ctx, ImagePipelineConfig.newBuilder(ctx).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }

    @Test
    public void cacheSizeShownThenClearedAfterConfirming() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Starts from an empty cache folder so the label counts only the file written next.
        WallpaperApplication.deleteRecursively(ctx.getCacheDir());
        File sub = new File(ctx.getCacheDir(), "thumbs");
        sub.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(sub, "a.bin"))) {
            // 2097152 bytes is 2 × 1024 × 1024, so the label reads 2.00 MB, which also shows the
            // size is summed through the thumbs subfolder.
            out.write(new byte[2097152]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.lblCacheSize);
        assertEquals("Cache size: 2.00 MB", label.getText().toString());

        // An icon put in Fresco's disk cache lets the test see that clearing reaches Fresco too,
        // not only the cache folder's files.
        Uri icon = Uri.parse(WallpaperApplication.buildFullImagePath() + "app_01.png");
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(icon), null);
        assertTrue(waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(icon)));

        settings.findViewById(R.id.lyCacheDesc).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.txtCacheClear).performClick();
        // After confirming, the folder holds 0 bytes, the label reads 0.00 MB at once, and
        // Fresco's copy of the icon goes as well.
        assertFalse(confirm.isShowing());
        assertEquals(0, WallpaperApplication.getFolderSize(ctx.getCacheDir()));
        assertEquals("Cache size: 0.00 MB", label.getText().toString());
        assertTrue(waitFor(() -> !Fresco.getImagePipeline().isInDiskCacheSync(icon)));
        assertEquals(ctx.getString(R.string.pref_data_cache_cleared), toastText());
    }

    @Test
    public void rowsOpenPolicyMailRateShareAndMoreApps() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lyPolicy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.lymainContactus).performClick();
        // Contact goes through a chooser, so the mail intent sits inside EXTRA_INTENT; its mailto
        // address is the developer_email string.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(settings.getString(R.string.developer_email), mail.getData().getSchemeSpecificPart());

        // Rating here uses a market URI, unlike the web store address the more-apps screens open.
        settings.findViewById(R.id.lymoreRateus).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.lymoreshareapps).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.sharess), share.getStringExtra(Intent.EXTRA_TEXT));

        // Set to mainBack first so the check below shows the more-apps row itself switches the key
        // to settingBack.
        WallpaperApplication.mainBackKey = "mainBack";
        settings.findViewById(R.id.lymoremoreapps).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("settingBack", WallpaperApplication.mainBackKey);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app and no browser
        settings.findViewById(R.id.lymoreRateus).performClick();
        assertEquals(settings.getString(R.string.its_wrong), toastText());
    }

    @Test
    public void offlineRowsShowCheckInternetAndOpenNothing() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Going offline after setup means each row must check the network at click time; each
        // round resets the toast and expects nothing started.
        offline();
        for (int row : new int[] {R.id.lyPolicy, R.id.lymainContactus, R.id.lymoreRateus, R.id.lymoreshareapps, R.id.lymoremoreapps}) {
            ShadowToast.reset();
            settings.findViewById(row).performClick();
            assertEquals(settings.getString(R.string.check_internet), toastText());
            assertNull(shadowOf(settings).getNextStartedActivity());
        }
    }

    @Test
    public void pickedLanguageIsSavedAndAppliedByHome() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lyLanguage).performClick();
        // Idling the main looper lets the picker show before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        // Item 1 is the French entry, saved as fr under lang_setting in the default shared
        // preferences.
        shadowOf(picker).clickOnItem(1);
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(settings).getString("lang_setting", null));

        // A home screen built afterwards applies the saved language to its configuration, so its
        // tab and settings labels come out in French.
        F_MainActivity home = Robolectric.buildActivity(F_MainActivity.class).setup().get();
        assertEquals("fr", home.getResources().getConfiguration().locale.getLanguage());
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Récents", tabs.getTabAt(1).getText().toString());
        assertEquals("Paramètres", ((TextView) ((ViewGroup) home.findViewById(R.id.lySettings)).getChildAt(0)).getText().toString());
    }

    @Test
    public void policyPageLoadsAndBackCloses() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.webviewPolicy);
        // The Robolectric WebView loads nothing, so the client callbacks are called by hand to
        // drive the loading dialog.
        assertEquals("https://policy.example/", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://policy.example/", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://policy.example/");
        assertFalse(loading.isShowing());

        shadowOf(web).performSuccessfulPageLoadClientCallbacks(); // a load would show its dialog
        // The dialog count is taken after that load, so the error must add no dialog, only the
        // check_internet toast.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", "https://policy.example/");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(policy.getString(R.string.check_internet), toastText());
        policy.findViewById(R.id.imgBack).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void aboutAndFaqShowAndCloseWithBack() {
        AppCompatActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppCompatActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // Each title comes from that screen's own string, and one back press finishes each screen.
        assertEquals(about.getString(R.string.about_title), about.getSupportActionBar().getTitle());
        assertEquals(faq.getString(R.string.faq_title), faq.getSupportActionBar().getTitle());
        about.onBackPressed();
        faq.onBackPressed();
        assertTrue(about.isFinishing() && faq.isFinishing());
    }
}
