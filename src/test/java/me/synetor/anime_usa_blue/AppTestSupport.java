package me.synetor.anime_usa_blue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import app.main.core.AppController;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import me.synetor.anime_usa_blue.Activity.MainActivity;
import me.synetor.anime_usa_blue.Activity.SplashActivity;

import org.robolectric.Robolectric;

/**
 * Test helpers: runs the backend stand-in from stubs/ on the port that the URL resources name,
 * starts screens the way the app does, and turns the main looper until the network has answered.
 */
public final class AppTestSupport {
    public static final int PORT = 18080;
    public static final File BACKEND_LOG = new File("target/backend.log");
    private static Process backend;

    private AppTestSupport() {}

    public static synchronized void startBackend() throws Exception {
        if (backend != null && backend.isAlive()) return;
        if (reachable()) throw new IllegalStateException("port " + PORT + " is taken by another program");
        backend = new ProcessBuilder("java", "stubs/Backend.java", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(BACKEND_LOG)).start();
        Process started = backend;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!reachable()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("backend did not start");
            Thread.sleep(100);
        }
    }

    public static synchronized void stopBackend() throws Exception {
        backend.destroy();
        backend.waitFor();
    }

    public static String backendLog() throws IOException {
        return new String(Files.readAllBytes(BACKEND_LOG.toPath()), "UTF-8");
    }

    private static boolean reachable() {
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Turns the main looper until the condition holds, failing after 20 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app from its launcher and returns the main screen that the splash opens. */
    public static MainActivity startApp() throws Exception {
        startBackend();
        // a new process per test, as Robolectric's new Application: a stale image loader may hold
        // a delivery that never runs
        AppController.instance = null;
        Robolectric.setupContentProvider(PicassoProvider.class, "me.synetor.anime_usa_blue.com.squareup.picasso");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) follow(splash);
    }

    /** Creates and shows the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
