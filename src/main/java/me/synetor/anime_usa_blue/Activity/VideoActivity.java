/*
 * Opens a video page in a full-window WebView: the url extra is handed to the video_url page as
 * its link parameter, and a type extra of "pc" swaps in a desktop-style user agent. The
 * WebViewClient blocks touches while a page loads and releases them when it finishes, and it keeps
 * every navigation inside this WebView.
 */
package me.synetor.anime_usa_blue.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.anime.common.VideoChromeClient;

import androidx.appcompat.app.AppCompatActivity;

import me.synetor.anime_usa_blue.R;

public class VideoActivity extends AppCompatActivity {
    public WebView webView;
    public WebSettings webSettings;
    public ProgressBar progressBar;
    public Intent intent;
    public Bundle extras;
    public String url,type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this activity's window is shown, so playback is not
        // cut off by the display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_portrait);

        intent=getIntent();
        extras=intent.getExtras();
        url=extras.getString("url");
        // Both extras must be present: type is compared with equals and url is encoded into the
        // request.
        type=extras.getString("type");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        webView = (WebView)findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // Lifts the not-touchable flag set when loading began, so the page takes input
                // only once it has finished.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressBar.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                view.loadUrl(url);
                // Returning true after loading the URL here keeps links inside this WebView
                // instead of handing them to another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set here as well so that touches are blocked for loads that do not pass through
                // shouldOverrideUrlLoading, such as the first one.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load.
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.setWebChromeClient(new VideoChromeClient(this));

        webSettings = webView.getSettings();
        if(type.equals("pc")) {
            webSettings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0 ");
            String newUA= webView.getSettings().getUserAgentString();
            // Reads the agent back and removes any "Mobile " token before storing it.
            newUA = newUA.replace("Mobile ","");
            webSettings.setUserAgentString(newUA);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pages are always fetched from the network, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // The url extra is encoded into the link parameter, so its own query stays part of it.
        webView.loadUrl(getString(R.string.video_url)+"?link="+Uri.encode(url));
    }
}
