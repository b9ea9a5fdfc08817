/*
 * Test helper that boots MainActivity under Robolectric with its settings page served from a
 * folder. page() writes a temporary root holding a settings file. start() serves a root through
 * WebHost, builds the activity and waits for the WebView's first load, and loaded() reads that URL
 * back. The host is stopped before start returns, so requests made after that get no answer.
 */
package wudi.opensudoku;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import webhost.WebHost;

/** Starts MainActivity as the app starts, its settings page served by the web-host stand-in. */
final class Launch {
    /** The settings page that stubs/ ships. */
    static final Path STUBS = Path.of("stubs/webhost");

    /** Starts MainActivity with the pages under root and waits until its settings are applied. */
    static ActivityController<MainActivity> start(Path root) throws Exception {
        HttpServer host = WebHost.start(root);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            WebView web = controller.get().findViewById(R.id.video_webview);
            // Polls at most 200 times at 50 ms, about ten seconds. Each pass runs pending
            // main-looper tasks so a result fetched in the background can be delivered. If nothing
            // loads in that time, the controller is still returned and loaded() gives null.
            for (int i = 0; i < 200 && shadowOf(web).getLastLoadedUrl() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return controller;
        } finally {
            host.stop(0);
        }
    }

    /** A root whose settings page holds the given body. */
    static Path page(String body) throws Exception {
        Path root = Files.createTempDirectory("host");
        Path file = root.resolve("blog.example/s/settings.html");
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(UTF_8));
        return root;
    }

    /** The URL that the activity's WebView loaded last. */
    static String loaded(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.video_webview)).getLastLoadedUrl();
    }
}
