/*
 * Checks three groups of app code: address builders that return the server setting while the
 * configuration stays hidden, favourites stored through BookmarkDatabase on the Robolectric
 * application, and the static helpers of WallpaperApplication for counts, file sizes and email
 * addresses.
 */
package com.albelio.hdwallpapers.hd.uhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.albelio.hdwallpapers.hd.uhd.database.BookmarkDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's core: its server address, the favourites database, the shared rules. */
public class CoreTest extends AppTest {

    @Test
    public void addressBuildersGiveServerSettingWhileConfigStaysHidden() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_url),
                WallpaperApplication.buildThumbnailPath());
    }

    @Test
    public void bookmarksAddCountRemoveClear() {
        BookmarkDatabase db = new BookmarkDatabase(RuntimeEnvironment.getApplication());
        db.addLike("7", "1", "Nature", "w7.png");
        db.addLike("8", "1", "Nature", "w8.png");
        // Each image was liked once, so the count for "7" is 1 even though the table holds two
        // rows.
        assertEquals(1, db.getLikeCountForImage("7"));
        // The test expects the later addition, w8.png, first in the list.
        assertEquals("w8.png", db.getBookmarks().get(0).getImageName());
        db.removeLike("7");
        assertEquals(0, db.getLikeCountForImage("7"));
        // Removing "7" leaves only "8" in the total.
        assertEquals(1, db.getLikeCount());
        db.clearLikes();
        assertEquals(0, db.getLikeCount());
    }

    @Test
    public void countsSizesAndEmails() {
        assertEquals("1000", WallpaperApplication.formatCount("1000"));
        // Worked examples: 2500 becomes 2.5k and 1500000 becomes 1.5m, while 1000 is kept as
        // written.
        assertEquals("2.5k", WallpaperApplication.formatCount("2500"));
        assertEquals("1.5m", WallpaperApplication.formatCount("1500000"));
        assertEquals("0", WallpaperApplication.formatFileSize(0));
        // 1536 bytes is 1.5 times 1024, so it shows as 1.5 KB; zero gives a bare 0 with no unit.
        assertEquals("1.5 KB", WallpaperApplication.formatFileSize(1536));
        assertTrue(WallpaperApplication.isValidEmail("a.b@example.com"));
        // An address whose domain has no dot is rejected.
        assertFalse(WallpaperApplication.isValidEmail("a.b@example"));
    }
}
