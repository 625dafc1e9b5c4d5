/*
 * Starts the local stub server, launches the app's launcher activity under Robolectric and follows
 * up to five activity launches. Each hop builds and sets up the activity, lets time pass, prints
 * its visible view tree and renders its window to a PNG. The intent that activity started, if any,
 * becomes the next hop. The helpers run, dump and screenshot are called in that order on each hop,
 * and the server is stopped after the loop.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import stub.server.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): not a unit test (its name matches none of Surefire's includes). Starts the
 * stub server, launches the manifest's MAIN/LAUNCHER activity, lets it run, follows startActivity() hops,
 * writes a PNG per activity and dumps the view tree.
 * System properties: start.seconds (default 3), start.out (default target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        // Long.getLong falls back to 3 when the property is absent or is not a parseable long.
        long seconds = Long.getLong("start.seconds", 3);
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);

        // The five-hop cap ends a chain of activities that keep starting one another. The hop
        // number prefixes each PNG name, so files sort in launch order (0-…, 1-…).
        for (int hop = 0; intent != null && intent.getComponent() != null && hop < 5; hop++) {
            String cls = intent.getComponent().getClassName();
            System.out.println("START launching " + cls);
            long t0 = System.nanoTime();
            // setup() takes the activity through create, start, resume and visible, so the window
            // is attached and laid out before dump and screenshot read its sizes.
            Activity a = Robolectric.buildActivity(
                    Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
            run(seconds);
            System.out.println("START " + cls + " up after " + (System.nanoTime() - t0) / 1_000_000
                    + " ms, finishing=" + a.isFinishing());
            dump(a.getWindow().getDecorView(), "  ");
            screenshot(a, new File(out, hop + "-" + a.getClass().getSimpleName() + ".png"));
            // Returns the oldest intent started since the previous call, or null when none was
            // started, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    /** Lets background threads work (real time) while advancing the paused main looper's clock. */
    static void run(long seconds) throws InterruptedException {
        // With seconds = 3 this makes 60 steps of 50 ms: the looper clock advances 3000 ms, and
        // about 3 s of real time passes so worker threads can post their results back.
        for (long t = 0; t < seconds * 1000; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Runs tasks posted during the last sleep that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void screenshot(Activity a, File f) throws Exception {
        View root = a.getWindow().getDecorView();
        // createBitmap throws when the width or height is zero, so the decor view must already be
        // laid out. At xxhdpi (3x), 411x891 dp is 1233x2673 px.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("START screenshot " + f.getAbsolutePath());
    }

    static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        // The lookup throws for ids that are not resource ids, such as generated ones, and such
        // views are printed without an id.
        try { if (v.getId() != View.NO_ID) id = " @" + v.getResources().getResourceEntryName(v.getId()); }
        catch (Exception ignored) { }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("START " + indent + v.getClass().getName() + id + text
                + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first recursion: each level adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
