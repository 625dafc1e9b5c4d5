package com.albelio.hdwallpapers.hd.uhd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.albelio.hdwallpapers.hd.uhd.app.model.latest.Latest_dataJson;
import com.albelio.hdwallpapers.hd.uhd.network.ApiClient;
import com.albelio.hdwallpapers.hd.uhd.network.ApiService;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Base of the tests that run the app against the stub server on the address of R.string.server_url.
 * A file lock keeps test JVMs on one machine from sharing the port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static FileLock portLock;
    protected ApiService api;
    protected String token;

    @BeforeClass
    public static void startServer() throws Exception {
        portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stub-8765.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        portLock.release();
        portLock.channel().close();
    }

    /** As after the app's first run: a token from the stub where the app reads it, storage allowed. */
    protected void signIn() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        api = ApiClient.createClient().create(ApiService.class);
        token = api.fetchSplashData("me", "tester", "pkg", "1").execute().body().getAuthToken();
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("auth_token", token).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Until closed, the server's address answers every call with this HTTP status and no body, or, for 0,
     * refuses connections; closing starts a fresh stub and signs in again.
     */
    protected AutoCloseable serverAnswering(int status) throws IOException {
        server.stop();
        HttpServer failing = status > 0 ? HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.DEFAULT_PORT), 0) : null;
        if (failing != null) {
            failing.createContext("/", ex -> {
                ex.sendResponseHeaders(status, -1);
                ex.close();
            });
            failing.start();
        }
        return () -> {
            if (failing != null) failing.stop(0);
            server = StubServer.start(StubServer.DEFAULT_PORT);
            signIn();
        };
    }

    /** A page of the stub's wallpapers, newest first. */
    protected List<Latest_dataJson> latest(int offset) {
        try {
            return api.fetchLatestWallpapers("tester", token, "" + offset, "latest").execute().body()
                    .getWallpaperList().getLatestList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stub's current record of a wallpaper, with its counts. */
    protected Latest_dataJson stubWallpaper(String imageId) {
        for (int offset = 0; offset < 100; offset += 10) {
            for (Latest_dataJson w : latest(offset)) if (w.getImageId().equals(imageId)) return w;
        }
        throw new AssertionError("no wallpaper " + imageId);
    }

    /** Runs the main looper, letting background work (network, image loads) go on, until done or 15 s. */
    protected static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The text of the latest toast: the app's toasts show it in their own view, in R.id.catItem. */
    public static String toastText() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.catItem)).getText().toString();
    }

    /** Runs the main looper for this much clock time (delayed posts included), in real time too. */
    protected static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
