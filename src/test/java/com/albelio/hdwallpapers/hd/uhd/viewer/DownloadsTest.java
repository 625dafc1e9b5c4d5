/*
 * Drives the downloads grid end to end against real files: two stub images are copied into the
 * download folder as earlier downloads, the grid is opened, and a tap on its first row is followed
 * into the full view. The full view is built from the intent the grid started, so each screen gets
 * the extras the app itself sent. The full view's set, share and delete buttons are checked
 * against those files. The grid's delete-all button then removes the last file only after the
 * dialog's yes, leaving the empty-state layout.
 */
package com.albelio.hdwallpapers.hd.uhd.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.MyDownloadActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.MyDownloadFullActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The downloads grid (MyDownloadActivity) and the full view it opens (MyDownloadFullActivity). */
public class DownloadsTest extends ViewerTest {

    @Test
    public void gridOpensFullViewThatSetsSharesAndDeletesThenAllGoAfterConfirming() throws Exception {
        // The test expects page 1 of the full view to be wall_01, so the grid and pager list
        // wall_02 first.
        File older = saved("wall_01.png"), newer = saved("wall_02.png");
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView grid = MyDownloadActivity.downloadRecycler;
        // The adapter is filled asynchronously, so the count of 2 is waited for rather than read
        // at once.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        row(grid, 0).performClick();
        // next() asserts that the row tap started MyDownloadFullActivity and hands back that
        // intent, so the full view opens on the position the grid sent.
        MyDownloadFullActivity full = Robolectric.buildActivity(MyDownloadFullActivity.class,
                next(downloads, MyDownloadFullActivity.class)).setup().get();
        assertTrue(waitFor(() -> pagesLoaded(MyDownloadFullActivity.pager)));
        // The floating buttons act on the current page, so page 1 (older) is selected first.
        MyDownloadFullActivity.pager.setCurrentItem(1);
        MyDownloadFullActivity.fabWallpaper.performClick();
        assertEquals(older.getAbsolutePath(), next(full, SetWallpaperActivity.class).getStringExtra("wallpaperurl"));
        MyDownloadFullActivity.fabShare.performClick();
        assertEquals(shared(older), shareOf(full));

        MyDownloadFullActivity.fabDelete.performClick();
        // Delete only asks first; the file goes once the dialog's yes is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertFalse(older.exists());
        assertEquals(app.getString(R.string.del_img_msg), toastText());
        // With one file left the pager holds one page, and sharing now carries newer.
        assertEquals(1, MyDownloadFullActivity.pager.getAdapter().getCount());
        MyDownloadFullActivity.fabShare.performClick();
        assertEquals(shared(newer), shareOf(full));
        // The grid underneath also drops the deleted file's row.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 1));

        MyDownloadActivity.deleteAllButton.performClick();
        // Delete-all only opens the dialog, so the file is still there before yes.
        assertTrue(newer.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertFalse(newer.exists());
        // With no files left the grid is hidden and the empty-state layout is shown.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, MyDownloadActivity.noImageLayout.getVisibility());
    }
}
