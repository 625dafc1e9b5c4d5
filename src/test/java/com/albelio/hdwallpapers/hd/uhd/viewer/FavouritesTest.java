/*
 * Covers favourites: rows are put straight into BookmarkDatabase from the first two stub latest
 * wallpapers, then the list screen and the full view it opens are driven through their buttons and
 * checked against the database counts. The list test unlikes rows until the empty state shows,
 * seeds again and takes the screen through pause and resume so it reloads, then checks that
 * clear-all deletes only after yes. The full-view tests follow a row tap into
 * MyFavoriteFullActivity through the intent the list started, then exercise unlike, download, set
 * and share, and a download while the stub server answers 500.
 */
package com.albelio.hdwallpapers.hd.uhd.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SetWallpaperActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.main.fullview.MyFavoriteFullActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.FavouriteActivity;
import com.albelio.hdwallpapers.hd.uhd.app.model.BookmarkList;
import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The favourites list (FavouriteActivity) and the full view it opens (MyFavoriteFullActivity). */
public class FavouritesTest extends ViewerTest {

    /** Two stub wallpapers made favourites, as the full views' heart button does. */
    private BookmarkDatabase likeTwo() {
        // The database object is returned so the tests can read the counts the screens change.
        BookmarkDatabase db = new BookmarkDatabase(app);
        // subList(0, 2) needs at least two wallpapers on stub page 0; a second call adds the same
        // two again.
        for (Latest_dataJson w : latest(0).subList(0, 2)) db.addLike(w.getImageId(), w.getCatId(), w.getCatName(), w.getImageName());
        return db;
    }

    @Test
    public void listRemovesRowsDownToItsEmptyStateAndClearsOnlyAfterConfirming() {
        BookmarkDatabase db = likeTwo();
        ActivityController<FavouriteActivity> screen = Robolectric.buildActivity(FavouriteActivity.class).setup();
        RecyclerView list = FavouriteActivity.favouriteList;
        assertEquals(2, list.getAdapter().getItemCount());
        // The heart on a row unlikes it, removing both the row and the database entry at once.
        row(list, 0).findViewById(R.id.imageLike).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, db.getLikeCount());
        // After the first removal the former second row sits at position 0, so the same position
        // is clicked again.
        row(list, 0).findViewById(R.id.imageLike).performClick();
        assertEquals(0, db.getLikeCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, FavouriteActivity.noDataLayout.getVisibility());

        likeTwo();
        // The favourites added again only show up after pause and resume; the count of 2 below
        // checks that reload.
        screen.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        FavouriteActivity.deleteImage.performClick();
        // No keeps both favourites.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyNo).performClick();
        assertEquals(2, db.getLikeCount());
        FavouriteActivity.deleteImage.performClick();
        // Only yes clears them, and the list then switches to the empty-state layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertEquals(0, db.getLikeCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, FavouriteActivity.noDataLayout.getVisibility());
    }

    @Test
    public void fullViewShowsFavouritesRemovesOneAndDownloadsSharesSets() throws Exception {
        BookmarkDatabase db = likeTwo();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // Row 1 is tapped, so the full view opens on page 1, as asserted next.
        row(FavouriteActivity.favouriteList, 1).performClick();
        MyFavoriteFullActivity full = Robolectric.buildActivity(MyFavoriteFullActivity.class,
                next(favourites, MyFavoriteFullActivity.class)).setup().get();
        assertEquals(1, MyFavoriteFullActivity.pager.getCurrentItem());
        assertTrue(waitFor(() -> pagesLoaded(MyFavoriteFullActivity.pager)));
        // The full view's own bookmark list, indexed like its pages, gives the favourite on
        // screen.
        BookmarkList shown = MyFavoriteFullActivity.bookmarks.get(1);
        // The imgMore container is empty here, unlike FullActivity, where it opens the details
        // dialog.
        assertEquals(0, ((ViewGroup) full.findViewById(R.id.imgMore)).getChildCount()); // no details button here
        // Read before the click, so the check below expects exactly one more download on the stub.
        int downloadsBefore = downloads(shown.getImageId());

        // A favourite shows the like icon; unliking deletes it from the database and switches the
        // icon to dislike.
        assertEquals(R.drawable.like, iconOf(MyFavoriteFullActivity.likeButton));
        MyFavoriteFullActivity.likeButton.performClick();
        assertEquals(0, db.getLikeCountForImage(shown.getImageId()));
        assertEquals(R.drawable.dislike, iconOf(MyFavoriteFullActivity.likeButton));

        MyFavoriteFullActivity.downloadButton.performClick();
        // The toast and the stub's count must hold in the same check, so a complete download is
        // also a counted one.
        assertTrue(waitFor(() -> "Download Complete".equals(toastText())
                && downloads(shown.getImageId()) == downloadsBefore + 1));
        File file = downloaded(shown.getImageName());
        assertTrue(file.length() > 0);
        // Set wallpaper is handed the downloaded file's path, not a remote address.
        MyFavoriteFullActivity.wallpaperButton.performClick();
        assertEquals(file.getAbsolutePath(), next(full, SetWallpaperActivity.class).getStringExtra("wallpaperurl"));
        MyFavoriteFullActivity.shareButton.performClick();
        assertEquals(shared(file), shareOf(full));
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesNoFile() throws Exception {
        likeTwo();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        row(FavouriteActivity.favouriteList, 0).performClick();
        Robolectric.buildActivity(MyFavoriteFullActivity.class, next(favourites, MyFavoriteFullActivity.class)).setup();
        // The stub answers 500 only inside this block; closing the handle ends that, and the file
        // check runs after it.
        try (AutoCloseable failing = serverAnswering(500)) {
            MyFavoriteFullActivity.downloadButton.performClick();
            assertTrue(waitFor(() -> app.getString(R.string.its_wrong).equals(toastText())));
        }
        // A failed download must not leave a partial file under the image's name.
        assertFalse(downloaded(MyFavoriteFullActivity.bookmarks.get(0).getImageName()).exists());
    }
}
