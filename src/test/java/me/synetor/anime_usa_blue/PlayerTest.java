/*
 * Exercises the two players reached from the play screen. The web player test checks the page URL
 * that wraps the link, the desktop user agent used for type pc, and how the WebChromeClient adds a
 * fullscreen view to the decor and removes it. The media tests drive ExoPlayerActivity through an
 * ActivityController. play() keeps turning the main looper so playback advances, touch() feeds
 * synthetic gestures to the player view's listener, and turn() applies an orientation change and
 * checks the player's size. Requests, including their host and referer, are checked in the backend
 * log through BoardListTest.logHas.
 */
package me.synetor.anime_usa_blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.source.hls.HlsManifest;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import me.synetor.anime_usa_blue.Activity.ExoPlayerActivity;
import me.synetor.anime_usa_blue.Activity.PlayActivity;
import me.synetor.anime_usa_blue.Activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String SELF = PlayTest.SELF;
    /**
     * The agent expected for type pc, compared whole, trailing space included.
     */
    static final String DESKTOP = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0 ";

    @Test
    public void webPlayerLoadsTheLinkWithDesktopAgentAndShowsFullscreenVideo() throws Exception {
        PlayActivity play = PlayTest.openPlay();
        PlayTest.link(play, 0).webButton.performClick();
        VideoActivity video = (VideoActivity) AppTestSupport.follow(play);
        // The link is URL-encoded into the "link" parameter of the backend's /video page.
        assertEquals("http://" + SELF + "/video?link=" + Uri.encode("http://" + SELF + "/media/1001/embed"),
                shadowOf(video.webView).getLastLoadedUrl());
        assertEquals(DESKTOP, video.webSettings.getUserAgentString());

        FrameLayout decor = (FrameLayout) video.getWindow().getDecorView();
        View fullscreen = new View(video);
        boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(video.webView).getWebChromeClient();
        // The callback records that onHideCustomView called it back.
        chrome.onShowCustomView(fullscreen, () -> hidden[0] = true);
        assertSame(decor, fullscreen.getParent());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // Hiding removes the view from the decor, runs the callback and clears the fullscreen
        // flag.
        chrome.onHideCustomView();
        assertNull(fullscreen.getParent());
        assertTrue(hidden[0]);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // another type keeps the WebView's own agent
        // and a link with its own query reaches the page whole
        String link = "http://" + SELF + "/media/1001/embed?start=5&lang=en";
        Intent mobile = new Intent(video.getIntent()).putExtra("type", "mobile").putExtra("url", link);
        VideoActivity other = Robolectric.buildActivity(VideoActivity.class, mobile).setup().get();
        // A type other than pc keeps the WebView's default agent, which contains "Mobile ".
        assertTrue(other.webSettings.getUserAgentString().contains("Mobile "));
        // Decoding the link parameter must give back the whole link, its own query included.
        assertEquals(link, Uri.parse(shadowOf(other.webView).getLastLoadedUrl()).getQueryParameter("link"));
    }

    /** Turns the main looper and advances the Robolectric clock, which ExoPlayer's playback thread waits on. */
    static void play(java.util.function.BooleanSupplier cond) {
        // Each check first idles the main looper for 100 ms, advancing the clock so the playback
        // thread can move on.
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    static ActivityController<ExoPlayerActivity> openMedia(int link) throws Exception {
        PlayActivity play = PlayTest.openPlay();
        // Link 1 is the HLS stream and link 2 the mp4. Building from the recorded intent yields a
        // controller, so the test can pause, stop and reconfigure the activity.
        PlayTest.link(play, link).mediaButton.performClick();
        Intent intent = shadowOf(play).getNextStartedActivity();
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
    }

    /** A touch at the given time through the player's touch listener: down, moves, up along xs (one x: a tap). */
    static void touch(ExoPlayerActivity media, long time, float... xs) {
        View.OnTouchListener listener = shadowOf(media.playerView).getOnTouchListener();
        // A single x is doubled into a down and an up at the same spot, which makes a tap.
        if (xs.length == 1) xs = new float[]{xs[0], xs[0]};
        for (int i = 0; i < xs.length; i++) {
            // The first point is a down, the last an up and any in between a move; each event
            // comes 20 ms after the previous one, at y 200.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            listener.onTouch(media.playerView, MotionEvent.obtain(time, time + 20 * i, action, xs[i], 200, 0));
        }
    }

    /**
     * Reads the text view with the given id inside the custom view of the latest toast.
     */
    static String seekToast(int id) {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void mediaPlayerPlaysHlsWithHeadersSeeksByGestureAndGoesFullscreen() throws Exception {
        ActivityController<ExoPlayerActivity> controller = openMedia(1);
        ExoPlayerActivity media = controller.get();
        play(() -> media.player.getCurrentManifest() instanceof HlsManifest);
        // The manifest request carried the host and referer passed in the intent.
        assertTrue(BoardListTest.logHas("GET /media/1001.m3u8 host=" + SELF + " referer=http://" + SELF + "/video"));

        int width = media.getResources().getDisplayMetrics().widthPixels;
        // Two taps 100 ms apart near the right edge seek forward: the toast's right text reads "10
        // Seconds" and the position goes from 0 to 10000 ms.
        touch(media, 1000, width - 10);
        touch(media, 1100, width - 10);
        assertEquals("10 Seconds", seekToast(R.id.text_right));
        assertEquals(10000, media.player.getCurrentPosition());

        // Fullscreen hides the notice and asks for sensor landscape; back while fullscreen only
        // leaves fullscreen and asks for portrait, without finishing.
        media.fullscreenIcon.performClick();
        assertTrue(media.fullscreen);
        assertEquals(View.GONE, media.noticeView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, media.getRequestedOrientation());
        turn(controller, "+land");
        media.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(media.fullscreen);
        assertEquals(View.VISIBLE, media.noticeView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, media.getRequestedOrientation());
        assertFalse(media.isFinishing());
        turn(controller, "+port");

        // Stopping releases the player but keeps its position in startPosition, which the restart
        // restores.
        controller.pause().stop();
        assertNull(media.player);
        assertEquals(10000, media.startPosition);
        controller.start().resume();
        assertEquals(10000, media.player.getCurrentPosition());
        // A swipe from near the right edge through the middle to near the left seeks back 10
        // seconds, from 10000 to 0, with the toast in the left text.
        touch(media, 5000, width - 10, width / 2, 10);
        assertEquals("10 Seconds", seekToast(R.id.text_left));
        assertEquals(0, media.player.getCurrentPosition());
        controller.pause().stop().destroy();
    }

    /** Turns the screen as the player asked; the player then fills the turned screen. */
    static void turn(ActivityController<ExoPlayerActivity> controller, String orientation) {
        // Setting qualifiers changes the Robolectric configuration, which the controller then
        // delivers. Afterwards the player view's layout params must equal the display's width and
        // height.
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange();
        DisplayMetrics screen = controller.get().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams size = controller.get().playerView.getLayoutParams();
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, size.width + "x" + size.height);
    }

    @Test
    public void mp4PlaysProgressivelyAndHttpsIsAccepted() throws Exception {
        ActivityController<ExoPlayerActivity> controller = openMedia(2);
        ExoPlayerActivity media = controller.get();
        play(() -> BoardListTest.logHas("GET /media/1001.mp4 host=" + SELF + " referer=http://" + SELF + "/video"));
        // An mp4 has no manifest, so getCurrentManifest stays null during progressive playback.
        assertNull(media.player.getCurrentManifest());
        controller.pause().stop().destroy();

        // An https URL makes the activity install a different default socket factory; the old one
        // is saved here and put back at the end.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        Intent https = new Intent(media.getIntent()).putExtra("url", "https://" + SELF + "/media/1001.mp4");
        ActivityController<ExoPlayerActivity> secure = Robolectric.buildActivity(ExoPlayerActivity.class, https).setup();
        assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertNotNull(secure.get().player);
        secure.pause().stop().destroy();
        HttpsURLConnection.setDefaultSSLSocketFactory(before);
    }
}
