package app.anime.common.loader;

import android.view.View;

import com.android.volley.Response;

import me.synetor.anime_usa_blue.Activity.TagActivity;

import org.json.JSONArray;

/**
 * Adds a fetched tag board page to TagActivity and hides its progress bar.
 */
public class BoardLoadSuccessListener implements Response.Listener<JSONArray> {

    public TagActivity activity;

    public BoardLoadSuccessListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        TagActivity.loadItems(activity, response);
        activity.progressBar.setVisibility(View.GONE);
    }
}
