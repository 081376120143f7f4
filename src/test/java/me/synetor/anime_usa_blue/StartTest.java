/*
 * Checks how the splash screen starts the app in three cases. With the stub backend up, the main
 * screen opens carrying the app-info values. With no network, or with the backend down, the splash
 * shows a dialog whose OK button closes it without starting another screen. appInfo reads the
 * expected values straight from the stub data file, and okCloses does the shared dialog check.
 */
package me.synetor.anime_usa_blue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;

import app.anime.core.callback.AppInfoTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import me.synetor.anime_usa_blue.Activity.MainActivity;
import me.synetor.anime_usa_blue.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The "info" lines of stubs/data.tsv. */
    static Map<String, String> appInfo() throws Exception {
        Map<String, String> info = new LinkedHashMap<>();
        // Fields are tab-separated as kind, key and value, and only "info" rows are kept. A
        // repeated key keeps its first place in the map but takes the later value.
        for (String line : Files.readAllLines(Paths.get("stubs/data.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals("info")) info.put(f[1], f[2]);
        }
        return info;
    }

    /** Checks the splash's dialog, presses OK and checks that the app closed without going on. */
    static void okCloses(SplashActivity splash, String shown) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title, message and button label are expected joined by " | ", as in
        // "Network | No network connection. ... | OK".
        assertEquals(shown + " | OK", MainScreenTest.shown(dialog));
        MainScreenTest.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        // After OK the splash finishes and no activity has been started, which is what closing
        // means here.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backendUpOpensMainScreen() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        // The tag list and the first page of items load from the backend after the screen opens,
        // so the test polls for both before checking.
        AppTestSupport.waitUntil(() -> main.tags.size() > 0 && MainScreenTest.page(main, 0).items.size() > 0);
        System.out.println("Main screen: " + AppTestSupport.screen(main.getWindow().getDecorView()));
        assertEquals("on", main.versionCheck);
        Map<String, String> info = appInfo();
        // Each key is its own assertion message, so a mismatch names the key. Every key
        // AppInfoTask lists must reach the intent with the value the data file gives it.
        for (String key : AppInfoTask.KEYS) assertEquals(key, info.get(key), main.getIntent().getStringExtra(key));
    }

    @Test
    public void noNetworkShowsDialogAndOkCloses() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // With both Wi-Fi and mobile info cleared, the shadowed ConnectivityManager reports no
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No polling is needed here: the dialog is already up when setup() returns, unlike the
        // server dialog below.
        okCloses(splash, "Network | No network connection. Check Wi-Fi or mobile data and try again.");
    }

    @Test
    public void backendDownShowsServerDialogAndOkCloses() throws Exception {
        AppTestSupport.startBackend();
        AppTestSupport.stopBackend();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The server dialog appears only after the failed request, so the test polls for it.
            AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            okCloses(splash, "Server | The server does not answer. Please try again later.");
        } finally {
            // The backend is restarted even when an assertion fails, so tests that run after this
            // one still reach it.
            AppTestSupport.startBackend();
        }
    }
}
