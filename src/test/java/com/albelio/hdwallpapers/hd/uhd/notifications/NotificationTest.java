/*
 * Drives the push handlers the application gave OneSignal by reading them out of the init builder
 * with reflection, feeding them hand-built notifications, and checking the intent or log line each
 * produced. open builds an Opened result from a JSON string, calls the opened handler and takes
 * the next activity the application started, so each call consumes exactly one started intent. The
 * foreground cases run first in each test and toBackground comes after them, because the process
 * list it sets stays in place for the rest of that test. The image-screen tests launch
 * NotificationImageActivity with the intent open returned and press its buttons.
 */
package com.albelio.hdwallpapers.hd.uhd.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.albelio.hdwallpapers.hd.uhd.AppTest;
import com.albelio.hdwallpapers.hd.uhd.NotificationImageActivity;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SplashActivity;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Pushes: the handlers MyApplication gives OneSignal, and the wallpaper screen a push opens. */
public class NotificationTest extends AppTest {
    /**
     * Application context for the test; open reads started activities from its shadow, and the
     * no-handler tests switch on activity checking there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the roots it read in a static cache, but each Robolectric test has its own storage folder. */
    @Before
    public void forgetFileProviderRoots() {
        // Clearing the existing map makes FileProvider read its roots again, now under this test's
        // folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void openedImagePushOpensImageScreenWithItsWallpaper() throws Exception {
        // Every key sits in the push's data JSON, so this checks that each one is copied to an
        // extra of the same name; app_service is foreground because toBackground has not run yet.
        Intent intent = open("{activityToBeOpened:'NotificationImage', Image_id:'4', Image_name:'wall_04.png', Cat_id:'1', Cat_name:'Nature'}");
        assertEquals(NotificationImageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("4", intent.getStringExtra("Image_id"));
        assertEquals("wall_04.png", intent.getStringExtra("Image_name"));
        assertEquals("1", intent.getStringExtra("Cat_id"));
        assertEquals("Nature", intent.getStringExtra("Cat_name"));
        assertEquals("foreground", intent.getStringExtra("app_service"));
    }

    @Test
    public void openedPushInBackgroundOrWithUrlOrOtherDataGoesWhereItSays() throws Exception {
        Intent url = open("{activityToBeOpened:'OpenUrl', url:'https://example.com/app'}");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(Uri.parse("https://example.com/app"), url.getData());
        assertTrue((url.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An unknown activityToBeOpened and a push with no data at all (open(null) leaves
        // additionalData null) both fall back to the splash screen.
        assertEquals(SplashActivity.class.getName(), open("{activityToBeOpened:'Other'}").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), open(null).getComponent().getClassName());

        // From here the process reports itself cached, so the same image push carries app_service
        // background instead of foreground.
        toBackground();
        Intent image = open("{activityToBeOpened:'NotificationImage', Image_id:'4', Image_name:'wall_04.png'}");
        assertEquals(NotificationImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("background", image.getStringExtra("app_service"));
    }

    @Test
    public void openedUrlPushThatNoAppOpensShowsAnErrorInFrontOrBehind() throws Exception {
        shadowOf(app).checkActivities(true); // no store app and no browser
        // With no activity able to take the VIEW intent nothing is started, so open returns null
        // and the failure shows only as the its_wrong toast.
        assertNull(open("{activityToBeOpened:'OpenUrl', url:'https://example.com/app'}"));
        assertEquals(app.getString(R.string.its_wrong), toastText());

        toBackground();
        ShadowToast.reset();
        assertNull(open("{activityToBeOpened:'OpenUrl', url:'https://example.com/app'}"));
        assertEquals(app.getString(R.string.its_wrong), toastText());
    }

    @Test
    public void receivedPushLogsItsCustomKey() throws Exception {
        // The received handler is read from the same builder; it logs under tag Example only when
        // customkey is present, so two notifications give one log line.
        OneSignal.NotificationReceivedHandler handler =
                ReflectionHelpers.getField(OneSignal.getCurrentOrNewInitBuilder(), "mNotificationReceivedHandler");
        handler.notificationReceived(notification("{customkey:'sale'}"));
        handler.notificationReceived(notification("{}"));
        assertEquals(1, ShadowLog.getLogsForTag("Example").size());
        assertEquals("customkey set with value: sale", ShadowLog.getLogsForTag("Example").get(0).msg);
    }

    @Test
    public void imageScreenShowsWallpaperKeepsFavouriteSharesAndLeadsToCategory() throws Exception {
        // The intent open returned is reused to launch the screen, so it sees exactly the extras
        // the handler set, app_service foreground included.
        NotificationImageActivity screen = Robolectric.buildActivity(NotificationImageActivity.class,
                open("{activityToBeOpened:'NotificationImage', Image_id:'4', Image_name:'wall_04.png', Cat_id:'1', Cat_name:'Nature'}"))
                .setup().get();
        ImageView wallpaper = screen.findViewById(R.id.imgWallpaper);
        // Both conditions must hold together: the image is in the view and the spinner is gone.
        assertTrue(waitFor(() -> wallpaper.getDrawable() != null
                && screen.findViewById(R.id.progressBar_cyclic).getVisibility() == View.GONE));

        // A second database helper reads the count the screen writes, so each tap toggles the
        // favourite: 1 after the first tap, 0 after the second, each with its own toast.
        BookmarkDatabase favourites = new BookmarkDatabase(app);
        screen.findViewById(R.id.fabLike).performClick();
        assertEquals(1, favourites.getLikeCountForImage("4"));
        assertEquals(app.getString(R.string.add_to_bookmarks), toastText());
        screen.findViewById(R.id.fabLike).performClick();
        assertEquals(0, favourites.getLikeCountForImage("4"));
        assertEquals(app.getString(R.string.remove_bookmarks), toastText());

        screen.findViewById(R.id.fabShare).performClick(); // not saved yet: downloads, then shares
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream shared is a content URI, and the downloaded file must now sit non-empty in
        // the download folder.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(new File(WallpaperApplication.getDownloadFolder(app), "wall_04.png").length() > 0);

        screen.findViewById(R.id.fabCategory).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImgListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("img_Cat_id"));
        assertEquals("Nature", more.getStringExtra("img_Cat_name"));

        screen.findViewById(R.id.imgBack).performClick(); // opened while the app was in front
        // Because app_service is foreground, back starts the splash screen; the next test shows
        // the background case.
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageScreenDownloadsOnceThenSharesTheFileAndBacksOutQuietly() throws Exception {
        Intent intent = open("{activityToBeOpened:'NotificationImage', Image_id:'5', Image_name:'wall_05.png', Cat_id:'1', Cat_name:'Nature'}");
        // Set to background by hand rather than through toBackground, which is enough for back to
        // finish without starting anything.
        intent.putExtra("app_service", "background");
        NotificationImageActivity screen = Robolectric.buildActivity(NotificationImageActivity.class, intent).setup().get();
        File saved = new File(WallpaperApplication.getDownloadFolder(app), "wall_05.png");
        screen.findViewById(R.id.fabDownload).performClick();
        // Download Complete is compared as a literal string; the saved file must then have the
        // same length as the server's copy.
        assertTrue(waitFor(() -> "Download Complete".equals(toastText())));
        assertEquals(new File("stubs/server/data/images/wall_05.png").length(), saved.length());
        // A second download of a file already saved is refused with the img_download toast.
        screen.findViewById(R.id.fabDownload).performClick();
        assertEquals(app.getString(R.string.img_download), toastText());

        screen.findViewById(R.id.fabShare).performClick(); // saved: shared at once
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void imageScreenReportsAFailedDownloadAndKeepsNoFile() throws Exception {
        NotificationImageActivity screen = Robolectric.buildActivity(NotificationImageActivity.class,
                open("{activityToBeOpened:'NotificationImage', Image_id:'6', Image_name:'wall_06.png', Cat_id:'1', Cat_name:'Nature'}"))
                .setup().get();
        // The click is made inside the block, while the server answers 500, so the download gets
        // the error response.
        try (AutoCloseable failing = serverAnswering(500)) {
            screen.findViewById(R.id.fabDownload).performClick();
            assertTrue(waitFor(() -> app.getString(R.string.its_wrong).equals(toastText())));
        }
        assertFalse(new File(WallpaperApplication.getDownloadFolder(app), "wall_06.png").exists());
    }

    // ------------------------------------------------------------------ helpers

    /** As when the app's process is cached: not in front. */
    private void toBackground() {
        // A cached-importance entry for the app's own package is what this helper uses for not in
        // front; the one-element list replaces whatever the shadow reported before.
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo();
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        cached.pkgList = new String[] {app.getPackageName()};
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(cached));
    }

    /** Opens a push with this additional data through the handler MyApplication registered; returns what it started. */
    private Intent open(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification(data);
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        // The opened handler is read from a private field of the current init builder, where the
        // application registered it.
        OneSignal.NotificationOpenedHandler handler =
                ReflectionHelpers.getField(OneSignal.getCurrentOrNewInitBuilder(), "mNotificationOpenedHandler");
        handler.notificationOpened(result);
        return shadowOf(app).getNextStartedActivity();
    }

    private static OSNotification notification(String data) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        // Null keeps additionalData null, a push with no custom data; otherwise JSONObject's
        // lenient parser accepts the single-quoted, unquoted-key text the tests write.
        notification.payload.additionalData = data == null ? null : new JSONObject(data);
        return notification;
    }
}
