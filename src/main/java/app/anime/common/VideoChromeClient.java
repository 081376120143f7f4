/*
 * Adds the page's fullscreen view on top of the activity's decor view and hides the system bars,
 * then undoes both on hide. It uses the view, callback and old UI flags that onShowCustomView
 * saved, so a show must come before its hide.
 */
package app.anime.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import me.synetor.anime_usa_blue.Activity.VideoActivity;

/**
 * Shows a web page's fullscreen video over the whole window and takes it down again.
 */
public class VideoChromeClient extends WebChromeClient {
    public VideoActivity activity;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int originalSystemUiVisibility;

    public VideoChromeClient(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        customView = view;
        customViewCallback = callback;
        // Saved before the flags change, so hiding can put back exactly the bars that were
        // showing.
        originalSystemUiVisibility = decorView.getSystemUiVisibility();
        decorView.addView(customView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onHideCustomView() {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(customView);
        customView = null;
        decorView.setSystemUiVisibility(originalSystemUiVisibility);
        // Tells WebView its custom view is gone, but only after the window is back in its old
        // state.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
