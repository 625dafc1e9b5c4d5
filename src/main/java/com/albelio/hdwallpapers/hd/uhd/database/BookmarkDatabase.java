/*
 * Keeps a local SQLite store of liked wallpapers in a Wallpaper_Like table, and on first
 * construction seeds the database file by copying a same-named asset into the app's databases
 * directory. The constructor publishes that directory to the shared DatabasePaths.databasePath
 * before running ensureDatabase, because both the existence check and the copy build their file
 * path from it. Each like operation fetches the helper's writable handle into writableDatabase,
 * runs one SQL statement and closes its cursor, and close releases that handle before the helper
 * itself.
 */
package com.albelio.hdwallpapers.hd.uhd.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.albelio.hdwallpapers.hd.uhd.app.model.BookmarkList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BookmarkDatabase extends SQLiteOpenHelper {


    /**
     * Raising this above the version stored on the device makes the helper call onUpgrade, which
     * drops and recreates the table.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_NAME = "wallpapers.db";

    /**
     * Holds the last handle returned by getWritableDatabase; every query method reassigns it, and
     * close releases it.
     */
    private SQLiteDatabase writableDatabase;
    Context context;

    public BookmarkDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        DatabasePaths.databasePath = "data/data/" + this.context.getPackageName() + "/databases/";
        ensureDatabase();
    }


    /**
     * Probes with a read-only open at the shared path: a missing or unopenable file throws
     * SQLException and leaves tempDatabase null, so the result is true only when the open
     * succeeded, and the probe handle is closed at once.
     */
    private boolean databaseExists() {
        SQLiteDatabase tempDatabase = null;
        try {
            String myPath = DatabasePaths.databasePath + DATABASE_NAME;
            tempDatabase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException sqle) {
            // database does't exist yet.
        }

        if (tempDatabase != null) {
            tempDatabase.close();
        }

        return tempDatabase != null;
    }

    /**
     * Streams the packaged asset into the databases directory in 1024-byte chunks, replacing any
     * file the helper created; read returns -1 at end of stream, which ends the loop, and any
     * exception during the copy is caught here and not passed on.
     */
    private void copyDatabaseFromAssets() throws IOException {
        try {
            InputStream databaseInput = context.getAssets().open(DATABASE_NAME);
            String outputFileName = DatabasePaths.databasePath + DATABASE_NAME;
            OutputStream databaseOutput = new FileOutputStream(outputFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = databaseInput.read(buffer)) > 0) {
                databaseOutput.write(buffer, 0, length);
            }
            databaseOutput.flush();
            databaseOutput.close();
            databaseInput.close();
        } catch (Exception e) {
        }
    }



    public void ensureDatabase() {
        if (!databaseExists()) {
            // Opening through the helper first creates the databases directory and an empty
            // database via onCreate, so the FileOutputStream in the copy has a directory to write
            // into.
            this.getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error While Coping Data");
            }
        }
    }


    /**
     * Inserts one row per call with no check for an existing img_id, so liking the same image
     * twice stores two rows.
     */
    public void addLike(String imageId, String categoryId,
                        String categoryName, String imageName) {

        writableDatabase = getWritableDatabase();
        String insertQuery = "INSERT INTO  Wallpaper_Like (img_id,cate_id,cate_name,image_name)" +
                " VALUES (?, ?, ?, ?) ";
        // Each argument passes through String.valueOf, so a null argument binds as the text "null"
        // rather than SQL NULL.
        Cursor cursor = writableDatabase.rawQuery(insertQuery, new String[]{String.valueOf(imageId),
                String.valueOf(categoryId), String.valueOf(categoryName), String.valueOf(imageName)});

        // The cursor from rawQuery runs its statement only when first moved, so this moveToFirst
        // is what actually performs the insert; without it the table stays unchanged.
        cursor.moveToFirst();
        cursor.close();
    }

    public void removeLike(String imageId) {

        writableDatabase = getWritableDatabase();
        // Deletes every row with this img_id, including the duplicates that repeated addLike calls
        // leave.
        String deleteQuery = "delete from Wallpaper_Like where img_id = ? ";
        Cursor cursor = writableDatabase.rawQuery(deleteQuery, new String[]{String.valueOf(imageId)});

        cursor.moveToFirst();
        cursor.close();
    }

    public int getLikeCountForImage(String imageId) {
        writableDatabase = getWritableDatabase();
        // count(*) always yields exactly one row, so getInt(0) is safe and returns 0 when the
        // image has no likes.
        String countQuery = "Select count(*) from Wallpaper_Like where img_id = ? ";
        Cursor cursor = writableDatabase.rawQuery(countQuery, new String[]{String.valueOf(imageId)});

        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Override
    public synchronized void close() {

        // Errors while closing the cached handle are ignored so that super.close still runs.
        try {
            if (writableDatabase != null)
                writableDatabase.close();
        } catch (Exception e) {
        }

        super.close();

    }

    public void clearLikes() {
        writableDatabase = getWritableDatabase();
        String deleteQuery = "delete from Wallpaper_Like";
        Cursor cursor = writableDatabase.rawQuery(deleteQuery, null);

        cursor.moveToFirst();
        cursor.close();
    }


    public List<BookmarkList> getBookmarks() {
        writableDatabase = getWritableDatabase();
        // Rows come back newest first, since the AUTOINCREMENT id grows with each insert.
        String listQuery = "Select * from Wallpaper_Like ORDER BY id DESC";
        Cursor cursor = writableDatabase.rawQuery(listQuery, null);
        List<BookmarkList> bookmarks = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                BookmarkList bookmark = new BookmarkList();
                // Column positions follow the onCreate schema: 0 is id (stored as the summary),
                // then img_id, cate_id, cate_name and image_name.
                bookmark.setSummary(cursor.getString(0));
                bookmark.setImageId(cursor.getString(1));
                bookmark.setCatId(cursor.getString(2));
                bookmark.setCatName(cursor.getString(3));
                bookmark.setImageName(cursor.getString(4));
                bookmarks.add(bookmark);

            } while (cursor.moveToNext());
        }
        writableDatabase.close();
        return bookmarks;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Schema for a freshly created file; the id column is the only key, so nothing stops
            // two rows from sharing an img_id.
            String CREATE_Wallpaper_Like = "CREATE TABLE `Wallpaper_Like` (\n" +
                    "\t`id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "\t`img_id`\tTEXT,\n" +
                    "\t`cate_id`\tTEXT,\n" +
                    "\t`cate_name`\tTEXT,\n" +
                    "\t`image_name`\tTEXT\n" +
                    ");";
            db.execSQL(CREATE_Wallpaper_Like);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // Upgrading discards every stored like, because the table is dropped before onCreate
            // rebuilds it empty.
            db.execSQL("DROP TABLE IF EXISTS Wallpaper_Like");
            this.onCreate(db);
        } catch (Exception e) {
        }
    }

    public int getLikeCount() {
        writableDatabase = getWritableDatabase();
        // Counts all rows, so duplicate likes of one image each add to the total.
        String countAllBMQuery = "Select count(*) from Wallpaper_Like";
        Cursor cursor = writableDatabase.rawQuery(countAllBMQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
