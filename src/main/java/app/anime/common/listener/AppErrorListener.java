package app.anime.common.listener;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.synetor.anime_usa_blue.Activity.AppActivity;

/**
 * Hides AppActivity's progress bar when the app list fails to load.
 */
public class AppErrorListener implements Response.ErrorListener {

    public AppActivity activity;

    public AppErrorListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
