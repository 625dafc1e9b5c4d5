/*
 * Drives FullActivity and FullListActivity, the full views opened from the latest list and from a
 * category, with intents built the way their adapters build them, against the stub server and the
 * download folder. The tests cover paging, like toggling, downloads counted on the server, set
 * wallpaper and share on the downloaded file, and the category button. They also cover the details
 * dialog and report form with its input checks, one counted download per file, and downloads and
 * reports the server answers with 500 on both screens. Widgets are reached through the activities'
 * static fields. Dialogs are reached as the latest one shown, so each form is fetched right after
 * the click that opens it.
 */
package com.albelio.hdwallpapers.hd.uhd.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.fragment.ImgListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.FullListActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.img_list.ImgList_Data;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The full views opened from the latest list (FullActivity) and from a category (FullListActivity). */
public class FullViewTest extends ViewerTest {

    /** Opened as LatestAdapter opens it (WallpaperAdapter differs only in "viewPager"). */
    private FullActivity openFromLatest(List<Latest_dataJson> list, int position) {
        // "videoList" is read as a Serializable extra, hence the cast of the list.
        Intent intent = new Intent(app, FullActivity.class).putExtra("position", position)
                .putExtra("videoList", (Serializable) list).putExtra("viewPager", 1);
        // setup() takes the activity through create, start and resume, so its static widgets are
        // set when this returns.
        return Robolectric.buildActivity(FullActivity.class, intent).setup().get();
    }

    @Test
    public void fullViewSwipesLikesDownloadsSharesAndOpensNext() throws Exception {
        List<Latest_dataJson> list = latest(0);
        // The wallpaper at index 2 is checked after opening at 1 and moving one page on.
        Latest_dataJson shown = list.get(2);
        int downloadsBefore = downloads(shown.getImageId());
        FullActivity full = openFromLatest(list, 1);
        // The pager starts on the position extra.
        assertEquals(1, FullActivity.viewPager.getCurrentItem());
        assertTrue(waitFor(() -> pagesLoaded(FullActivity.viewPager)));

        FullActivity.viewPager.setCurrentItem(2);
        // The category button's label is built from the current page's category name.
        assertEquals("More for '" + shown.getCatName() + "'", FullActivity.fabCategory.getLabelText());
        BookmarkDatabase favourites = new BookmarkDatabase(app);
        // Like toggles: the first click stores a favourite and shows the like icon, the second
        // removes it and shows dislike.
        FullActivity.fabLike.performClick();
        assertEquals(1, favourites.getLikeCountForImage(shown.getImageId()));
        assertEquals(R.drawable.like, iconOf(FullActivity.fabLike));
        FullActivity.fabLike.performClick();
        assertEquals(0, favourites.getLikeCountForImage(shown.getImageId()));
        assertEquals(R.drawable.dislike, iconOf(FullActivity.fabLike));

        // The target file is known before the click: the image name inside the download folder.
        File file = downloaded(shown.getImageName());
        FullActivity.fabDownload.performClick();
        assertTrue(waitFor(() -> "Download Complete".equals(toastText())));
        assertTrue(file.length() > 0);
        // The stub's count is waited for on its own, after the toast and the file.
        assertTrue(waitFor(() -> downloads(shown.getImageId()) == downloadsBefore + 1));
        FullActivity.fabSetWallpaper.performClick();
        assertEquals(file.getAbsolutePath(), next(full, SetWallpaperActivity.class).getStringExtra("wallpaperurl"));
        FullActivity.fabShare.performClick();
        assertEquals(shared(file), shareOf(full));
        FullActivity.fabCategory.performClick();
        // The category button opens ImgListActivity with the shown wallpaper's category id as
        // "img_Cat_id".
        assertEquals(shown.getCatId(), next(full, ImgListActivity.class).getStringExtra("img_Cat_id"));
    }

    @Test
    public void detailsShowTheWallpaperAndTheReportFormRefusesBadInput() throws Exception {
        Latest_dataJson shown = latest(0).get(0);
        // On FullActivity imgMore opens the details dialog for the wallpaper at position 0.
        openFromLatest(latest(0), 0).findViewById(R.id.imgMore).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(shown.getImageName(), text(details, R.id.txtImageName));
        // The size is the stub's byte count string parsed and formatted by formatFileSize.
        assertEquals(WallpaperApplication.formatFileSize(Long.parseLong(shown.getImageSize())), text(details, R.id.txtImageSize));
        assertEquals("64*96", text(details, R.id.txtImageResoultion));
        assertEquals(shown.getImageViewer(), text(details, R.id.txtView));
        assertEquals(shown.getImageDownload(), text(details, R.id.txtDwnlad));
        assertEquals(shown.getImageLike(), text(details, R.id.txtLike));

        // Report opens a second dialog, so the latest dialog is now the form.
        details.findViewById(R.id.txtImageReport).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        TextView send = form.findViewById(R.id.txtReportItem);
        // Sent empty, the form is refused with the all-fields-mandatory toast.
        send.performClick();
        assertEquals(app.getString(R.string.all_field_mandatory), toastText());
        ((RadioGroup) form.findViewById(R.id.radioGroup)).check(R.id.rbReasonLowQuality);
        ((EditText) form.findViewById(R.id.edtEmail)).setText("me@example");
        ((EditText) form.findViewById(R.id.edtReportText)).setText("Blurry");
        send.performClick();
        assertEquals(app.getString(R.string.email_not_valid), toastText());
        // The report count before sending makes index reports the new report.
        int reports = server.reports().size();
        ((EditText) form.findViewById(R.id.edtEmail)).setText("me@example.com");
        send.performClick();
        assertTrue(waitFor(() -> server.reports().size() == reports + 1));
        Map<String, String> report = server.reports().get(reports);
        assertEquals(shown.getImageId(), report.get("img_id"));
        assertEquals("me@example.com", report.get("report_email"));
        // The report type sent is the chosen radio button's text, not its id.
        assertEquals(((RadioButton) form.findViewById(R.id.rbReasonLowQuality)).getText().toString(), report.get("report_type"));
        assertTrue(waitFor(() -> toastText().startsWith("Thank you, your report for wallpaper " + shown.getImageId())));
        // A report the server accepts closes the form.
        assertFalse(form.isShowing());
    }

    /** Opened as ImageListAdapter opens it; a download counts once, and a file already there not at all. */
    @Test
    public void categoryFullViewCountsOneDownloadPerFile() throws Exception {
        // The category list comes straight from the stub server, with the same call categoryList
        // makes.
        List<ImgList_Data> list = api.fetchWallpaperList("t6", token, "1", "0", "latest").execute().body()
                .getWallpaperList().getLatestList();
        ImgList_Data shown = list.get(1);
        int downloadsBefore = downloads(shown.getImageId());
        Intent intent = new Intent(app, FullListActivity.class).putExtra("position", 1).putExtra("videoList", (Serializable) list)
                .putExtra("imageName", shown.getImageName()).putExtra("catName", shown.getCatName());
        Robolectric.buildActivity(FullListActivity.class, intent).setup();
        assertTrue(waitFor(() -> pagesLoaded(FullListActivity.viewPager)));

        FullListActivity.downloadButton.performClick();
        assertTrue(waitFor(() -> "Download Complete".equals(toastText())));
        // The first click downloads and counts.
        assertTrue(downloaded(shown.getImageName()).length() > 0);
        FullListActivity.downloadButton.performClick();
        // A second click on a file already in the folder only shows the img_download toast.
        assertEquals(app.getString(R.string.img_download), toastText());
        // The pause gives a late count update time to arrive, so the check below shows the second
        // click added none.
        Thread.sleep(1000);
        assertEquals(downloadsBefore + 1, downloads(shown.getImageId()));
    }

    /** A download the server answers with an error is reported as failed, on both full views, and leaves no file. */
    @Test
    public void aFailedDownloadIsReportedAndLeavesNoFile() throws Exception {
        List<Latest_dataJson> latest = latest(0);
        List<ImgList_Data> list = categoryList();
        // Both screens are opened in turn, and each download button is reached through its own
        // class's static field.
        openFromLatest(latest, 0);
        openFromCategory(list);
        try (AutoCloseable failing = serverAnswering(500)) {
            FullActivity.fabDownload.performClick();
            assertTrue(waitFor(() -> app.getString(R.string.its_wrong).equals(toastText())));
            FullListActivity.downloadButton.performClick();
            assertTrue(waitFor(() -> app.getString(R.string.its_wrong).equals(toastText())));
        }
        // Neither failed download leaves a file.
        assertFalse(downloaded(latest.get(0).getImageName()).exists());
        assertFalse(downloaded(list.get(0).getImageName()).exists());
    }

    /** A report the server answers with an error leaves the form open, on both full views. */
    @Test
    public void aReportTheServerRefusesLeavesTheFormOpen() throws Exception {
        openFromLatest(latest(0), 0).findViewById(R.id.imgMore).performClick();
        // filledReportForm reads the latest dialog, so it must follow the imgMore click straight
        // away.
        Dialog first = filledReportForm();
        openFromCategory(categoryList()).findViewById(R.id.imgMore).performClick();
        Dialog second = filledReportForm();
        try (AutoCloseable failing = serverAnswering(500)) {
            first.findViewById(R.id.txtReportItem).performClick();
            second.findViewById(R.id.txtReportItem).performClick();
            // The sleep and run(100) happen while the server still refuses, so the forms react to
            // the 500 answers before they are checked.
            Thread.sleep(1500);
            run(100);
        }
        assertTrue(first.isShowing());
        assertTrue(second.isShowing());
    }

    private List<ImgList_Data> categoryList() throws Exception {
        return api.fetchWallpaperList("t6", token, "1", "0", "latest").execute().body().getWallpaperList().getLatestList();
    }

    /** Opened on the first wallpaper, as ImageListAdapter opens it. */
    private FullListActivity openFromCategory(List<ImgList_Data> list) {
        // Opens on position 0, passing the first wallpaper's name and category as separate extras.
        Intent intent = new Intent(app, FullListActivity.class).putExtra("position", 0).putExtra("videoList", (Serializable) list)
                .putExtra("imageName", list.get(0).getImageName()).putExtra("catName", list.get(0).getCatName());
        return Robolectric.buildActivity(FullListActivity.class, intent).setup().get();
    }

    /** Opens the report form from the details dialog just shown, and fills it in. */
    private static Dialog filledReportForm() {
        // Expects the latest dialog to be the details dialog, so it must run right after imgMore
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtImageReport).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((RadioGroup) form.findViewById(R.id.radioGroup)).check(R.id.rbReasonLowQuality);
        ((EditText) form.findViewById(R.id.edtEmail)).setText("me@example.com");
        ((EditText) form.findViewById(R.id.edtReportText)).setText("Blurry");
        return form;
    }

    private static String text(Dialog dialog, int id) {
        // Expects the id to be a TextView inside this dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
