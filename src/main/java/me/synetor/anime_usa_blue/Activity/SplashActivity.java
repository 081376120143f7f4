/*
 * Opening screen that checks connectivity and then contacts the app-info endpoint. If neither
 * Wi-Fi nor mobile data reports a connection, it shows a dialog whose OK goes to
 * NetworkDialogListener. Otherwise it queues a GET for app_info_url; on success it starts
 * AppInfoTask with that same URL, while a failed request shows a server-error dialog handled by
 * ServerErrorDialogListener. The queue is created in onCreate and stopped in onDestroy.
 */
package me.synetor.anime_usa_blue.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageView;

import app.anime.core.callback.AppInfoTask;
import app.anime.core.callback.NetworkDialogListener;
import app.anime.core.callback.ServerErrorDialogListener;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public RequestQueue requestQueue;
    public Intent intent;
    public JSONArray cachedInfo = null;
    public String statusMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);

        final ImageView logo = (ImageView)findViewById(R.id.logo);

        // Created before the connectivity check, so onDestroy can stop it on both paths.
        requestQueue = Volley.newRequestQueue(this);
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // devices without Wi-Fi or mobile data report no info for that network
        if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected() )) {
            AlertDialog.Builder networkBuilder = new AlertDialog.Builder(this, R.style.dialog_style);
            networkBuilder.setTitle(getResources().getString(R.string.network_title));
            networkBuilder.setMessage(getResources().getString(R.string.network_message));
            networkBuilder.setPositiveButton("OK", new NetworkDialogListener(this));
            networkBuilder.show();
        } else {
            // A null request body makes this a plain GET with no JSON payload.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.app_info_url), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // AppInfoTask is given the URL string, not the parsed response object.
                            String url = getString(R.string.app_info_url);
                            new AppInfoTask(SplashActivity.this).execute(url);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AlertDialog.Builder serverBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.dialog_style);
                    serverBuilder.setTitle(getResources().getString(R.string.server_title));
                    serverBuilder.setMessage(getResources().getString(R.string.server_message));
                    // The dialog's only button hands control to ServerErrorDialogListener, which
                    // receives this activity.
                    serverBuilder.setPositiveButton("OK", new ServerErrorDialogListener(SplashActivity.this));
                    serverBuilder.show();
                }
            });

            requestQueue.add(jsonObjectRequest);
        }
    }

    /** Stops the request queue that onCreate started. */
    @Override
    public void onDestroy() {
        // Stops the queue so a reply that arrives after the splash closes is not dispatched.
        requestQueue.stop();
        super.onDestroy();
    }
}
