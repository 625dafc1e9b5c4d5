package com.albelio.hdwallpapers.hd.uhd.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albelio.hdwallpapers.hd.uhd.AppTest;
import com.albelio.hdwallpapers.hd.uhd.R;
import com.albelio.hdwallpapers.hd.uhd.app.utils.WallpaperApplication;
import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the viewer tests: the state after the splash screen, stub data, gestures, outcomes. */
abstract class ViewerTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** A stub token where the app reads it, storage permission granted. */
    @Before
    public void prepare() throws Exception {
        signIn();
        // FileProvider keeps the storage root it read first; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The download count the stub holds for a wallpaper. */
    protected int downloads(String imageId) {
        return Integer.parseInt(stubWallpaper(imageId).getImageDownload());
    }

    protected File downloaded(String name) {
        return new File(WallpaperApplication.getDownloadFolder(app), name);
    }

    /** Puts a stub image into the download folder, as an earlier download would have. */
    protected File saved(String name) throws IOException {
        File file = downloaded(name);
        Files.copy(Paths.get("stubs/server/data/images", name), file.toPath());
        return file;
    }

    /** Every page the pager holds shows its own image, and its progress bar is hidden or under the image. */
    protected static boolean pagesLoaded(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            View image = page.findViewById(R.id.imgBackground), bar = page.findViewById(R.id.progressBar_cyclic);
            if (((ImageView) image).getDrawable() == null || bar.getVisibility() != View.GONE
                    && page.indexOfChild(bar) > page.indexOfChild(image)) return false;
        }
        return pager.getChildCount() > 0;
    }

    /** The icon a floating button shows (not ImageView's drawable). */
    protected static int iconOf(FloatingActionButton button) {
        Drawable icon = ReflectionHelpers.callInstanceMethod(button, "getIconDrawable");
        return shadowOf(icon).getCreatedFromResId();
    }

    /** A list row as laid out once pending changes have run. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen started, checked to be of this class. */
    protected static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static Uri shareOf(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The address a share of this file carries. */
    protected Uri shared(File file) {
        return FileProvider.getUriForFile(app, app.getString(R.string.provider_name), file);
    }

    /** Texts of the toasts shown; the app's toasts carry them in a custom view. */
    protected List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) texts.add(((TextView) t.getView().findViewById(R.id.catItem)).getText().toString());
        return texts;
    }
}
