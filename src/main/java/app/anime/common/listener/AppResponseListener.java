package app.anime.common.listener;

import android.view.View;

import com.android.volley.Response;

import me.synetor.anime_usa_blue.Activity.AppActivity;

import org.json.JSONArray;

/**
 * Adds the fetched app list to AppActivity and hides its progress bar.
 */
public class AppResponseListener implements Response.Listener<JSONArray> {

    public AppActivity activity;

    public AppResponseListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        AppActivity.parseApps(activity, response);
        activity.progressBar.setVisibility(View.GONE);
    }
}
