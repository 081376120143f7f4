/*
 * Plays one remote audio or video stream full-screen from a URL, host and referer passed as intent
 * extras. onCreate reads the extras and sizes the player view to the display. onStart builds a
 * player when none exists, wires the gesture, touch and fullscreen listeners, then picks an HLS or
 * progressive source from the decoded URL's last path segment and prepares it. onStop saves the
 * window, position and play-when-ready flag and releases the player, so the next onStart rebuilds
 * it and resumes from the saved point. Double taps and horizontal flings seek 10 seconds back or
 * forward, and the back key leaves fullscreen before it leaves the activity.
 */
package me.synetor.anime_usa_blue.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import app.core.common.support.FullscreenClickListener;
import app.core.common.support.PlayerEventListener;
import app.core.common.support.PlayerTouchListener;
import app.core.common.support.HostnameVerifierHolder;
import app.core.common.support.PlatformTrustManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import me.synetor.anime_usa_blue.R;

/**
 * 동영상 재생 Activity
 */

public class ExoPlayerActivity extends AppCompatActivity {
    //Intent 변수
    public Intent intent;
    //Bundle 변수
    public Bundle extras;
    //String 변수
    public String url;
    /**
     * Sent as the Host request header on mp3, mp4 and m3u8 sources; the fallback source sends no
     * custom headers.
     */
    public String host;
    /**
     * Percent-encoded like url; it goes through decodeUrl before it is sent as the Referer header.
     */
    public String referer;
    //객체
    public SimpleExoPlayer player;
    public ProgressBar progressBar;
    public GestureDetector gestureDetector;
    public TextView noticeView;
    public ImageView fullscreenIcon;
    public PlayerView playerView;
    /**
     * Saved by onStop and reapplied in onStart, so a paused stream stays paused when the activity
     * comes back to the foreground.
     */
    public boolean playWhenReady = true;
    /**
     * Window index and position in milliseconds of the resume point, written by onStop and passed
     * to seekTo in onStart; both are 0 on the first start, which means play from the beginning.
     */
    public int startWindow = 0;
    public long startPosition = 0;
    //boolean 값
    public boolean fullscreen = false;
    /**
     * Rewind and Forward Seek by Gesture
     */
    public class SeekGestureListener extends GestureDetector.SimpleOnGestureListener {
        //TextToast 재생위치 10초 되감기
        public final void showRewindToast() {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_left,
                    (ViewGroup) findViewById(R.id.toast_layout_left));
            TextView text = layout.findViewById(R.id.text_left);
            text.setText("10 Seconds");
            // Moves 10000 ms back within the current window, e.g. from 25000 to 15000; the toast
            // only reports the jump and is shown after the seek is issued.
            player.seekTo(player.getCurrentWindowIndex(), player.getCurrentPosition() - 10000);
            Toast toast = new Toast(getApplicationContext());
            // Anchored top left, 50 px in and 250 px down, over the half of the screen that
            // triggers a rewind.
            toast.setGravity(Gravity.TOP  | Gravity.LEFT, 50, 250);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
        //TextToast 재생위치 10초 빨리감기
        public final void showForwardToast() {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_right,
                    (ViewGroup) findViewById(R.id.toast_layout_right));
            TextView text = layout.findViewById(R.id.text_right);
            text.setText("10 Seconds");
            // Mirror of the rewind: 10000 ms ahead in the same window, e.g. from 25000 to 35000.
            player.seekTo(player.getCurrentWindowIndex(), player.getCurrentPosition() + 10000);
            Toast toast = new Toast(getApplicationContext());
            // Anchored top right with the same offsets as the rewind toast.
            toast.setGravity(Gravity.TOP  | Gravity.RIGHT, 50, 250);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
        /**
         * Splits the screen at half the display width taken from the application's display
         * metrics, not from the view. On a 1080 px wide display a tap at x 300 rewinds and one at
         * x 800 forwards. A tap at exactly 540 seeks nowhere but is still consumed by returning
         * true.
         */
        public boolean onDoubleTap(MotionEvent e) {
            // Double Tapping on Left Area -> Rewind 10 seconds
            // Double Tapping on Right Area -> Forward 10 seconds
            float x = e.getX();
            float y = e.getY();
            Context context = getApplicationContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int arrowX = width / 2;
            //더블 클릭 리스너
            if(x < arrowX) showRewindToast();
            else if(x > arrowX) showForwardToast();
            return true;
        }
        /**
         * Returning false leaves single taps and scrolls unconsumed by this listener.
         */
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
        public void onShowPress(MotionEvent event) {

        }
        public void onLongPress(MotionEvent event) {

        }
        //플링리스너
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {

            // Flings that travel more than 250 px vertically are not seeks. Both directions need
            // more than 120 px of horizontal travel and more than 200 px/s of horizontal speed;
            // e.g. a fling from x 600 to x 400 at -900 px/s rewinds.
            if(Math.abs(e1.getY() - e2.getY()) > 250) return false;
            // left swipe
            if(e1.getX() - e2.getX() > 120 && Math.abs(velX) > 200)
                showRewindToast();
                //right swipe
            else if(e2.getX() - e1.getX() > 120 && Math.abs(velX) > 200)
                showForwardToast();
            // The result is false even after a seek was made.
            return false;
        }
    }
    //super 함수
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the display awake while this window is shown, so the screen does not time out
        // during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_exoplayer);
        intent = getIntent();
        // The intent must carry extras; url is read without a check and must be non-null because
        // onStart calls contains on it.
        extras = intent.getExtras();
        url = extras.getString("url");
        host = extras.getString("host");
        referer = extras.getString("ref");
        progressBar = findViewById(R.id.progressBar);
        playerView = findViewById(R.id.exoPlayerView);
        noticeView = findViewById(R.id.exoViewNotice);
        // Runs after playerView is looked up, since resizeToScreen reads its layout params.
        resizeToScreen();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The player is still set only when onStop has not run since the last start; onStop nulls
        // it, so each return from the background builds a fresh player and registers the listeners
        // again.
        if (this.player == null) {
            //변수
            Context context = getApplicationContext();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            this.player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
            fullscreenIcon.setOnClickListener(
                    new FullscreenClickListener(this));
            //메소드
            playerView.setPlayer(this.player);
            playerView.setUseController(true);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            // Seeking before prepare is kept because prepare below passes false for resetPosition,
            // so the saved window and position survive.
            this.player.seekTo(startWindow, startPosition);
            // 재생 이벤트 리스너 등록
            PlayerEventListener eventListener = new PlayerEventListener(this);
            this.player.addListener(eventListener);
            // Double-tap and fling seeks come from this detector; touch events reach the player
            // view through a PlayerTouchListener built from this activity.
            gestureDetector = new GestureDetector(new SeekGestureListener());
            PlayerTouchListener touchListener = new PlayerTouchListener(this);
            playerView.setOnTouchListener(touchListener);
        }

        if (url.contains("https")) {
            // SSL 처리
            HostnameVerifierHolder verifierHolder = new HostnameVerifierHolder();
            String urlAddress = url;
            TrustManager[] trustManagers = new TrustManager[]{ new PlatformTrustManager(verifierHolder) };
            // Install the trust manager as the default SSL socket factory
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Apply the holder's hostname verifier to a connection
            try {
                URL urlObject = new URL(urlAddress);
                HttpsURLConnection connect = (HttpsURLConnection) urlObject.openConnection();
                connect.setHostnameVerifier(verifierHolder.hostnameVerifier);
                connect.setConnectTimeout(1000);
                connect.setReadTimeout(1000);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The URL is percent-decoded before parsing, e.g. a last segment of video%2Emp4 becomes
        // video.mp4 and matches the mp4 branch. The parsed URI needs a path, since
        // getLastPathSegment returns null without one.
        Uri url_uri = Uri.parse(decodeUrl(this.url));
        MediaSource mediaSource;
        //소스 판단
        if (url_uri.getLastPathSegment().contains(".mp3")) {
            HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "sampleApp"), null);
            dataSourceFactory.getDefaultRequestProperties().set("Host", this.host);
            dataSourceFactory.getDefaultRequestProperties().set("Referer", decodeUrl(this.referer));
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).createMediaSource(url_uri);
        } else if (url_uri.getLastPathSegment().contains(".mp4")) {
            HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "sampleApp"), null);
            dataSourceFactory.getDefaultRequestProperties().set("Host", this.host);
            dataSourceFactory.getDefaultRequestProperties().set("Referer", decodeUrl(this.referer));
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).createMediaSource(url_uri);
        } else if (url_uri.getLastPathSegment().contains(".m3u8")) {
            HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "sampleApp"), null);
            dataSourceFactory.getDefaultRequestProperties().set("Host", this.host);
            dataSourceFactory.getDefaultRequestProperties().set("Referer", decodeUrl(this.referer));
            // The headered factory is used for the playlist and for the segments it lists.
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = factory.createMediaSource(url_uri);
        } else {
            // Any other segment is loaded progressively through DefaultDataSourceFactory, which
            // also reads non-HTTP schemes but sends no Host or Referer header.
            mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "sampleApp")), new DefaultExtractorsFactory())
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).createMediaSource(url_uri);
        }
        // 미디어 소스 준비
        this.player.prepare(mediaSource, false, false);
        // Reapplies the saved flag, true on the first start, so playback begins once enough is
        // buffered.
        this.player.setPlayWhenReady(this.playWhenReady);
    }
    @Override
    public void onStop() {
        super.onStop();
        if (this.player != null) {
            // Captured before release, which discards the player's state; the next onStart seeks
            // to these values.
            this.startPosition = this.player.getCurrentPosition();
            this.startWindow = this.player.getCurrentWindowIndex();
            this.playWhenReady = this.player.getPlayWhenReady();
            // Detaches the view first so it holds no reference to the released player.
            playerView.setPlayer(null);
            // 플레이어 해제
            this.player.release();
            // Nulling tells onStart that a new player must be built.
            this.player = null;
        }
    }
    //오버라이드 메소드
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle key events
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving fullscreen restores the notice, system bars, action bar and portrait
            // orientation, then resizes to the new metrics; the activity stays open on this press.
            if(fullscreen) {
                noticeView.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                if(getSupportActionBar() != null) getSupportActionBar().show();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                resizeToScreen();
                fullscreen = false;
            }
            else getOnBackPressedDispatcher().onBackPressed();
            // Reached in both cases, so the key is also passed to the player view and its result
            // is returned.
            return playerView.onKeyDown(keyCode, event);
        }
        else return super.onKeyDown(keyCode, event);
    }
    // The manifest keeps the activity on a turn, so the player is sized again for the new screen.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeToScreen();
    }
    //리사이징
    public final void resizeToScreen() {
        Context context = getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height= metrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        // The cast requires the player view's parent to be a RelativeLayout. The view gets the
        // full display size in pixels, e.g. 1080 by 2340, and the fit resize mode set in onStart
        // letterboxes the video inside it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        params.width = width;
        params.height = height;
        playerView.setLayoutParams(params);
    }
    //decode url 처리
    public static String decodeUrl(String escapedUrl) {
        try {
            // Decodes %XX escapes as UTF-8 and turns + into a space, e.g. a%20b+c becomes "a b c";
            // null comes back only when the charset is unsupported.
            return URLDecoder.decode(escapedUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
