package app.anime.core.callback;

import android.view.View;

import com.android.volley.Response;

import me.synetor.anime_usa_blue.Activity.SearchActivity;

import org.json.JSONArray;

/**
 * Adds a fetched page of search results to SearchActivity and hides its progress bar.
 */
public class SearchPageListener implements Response.Listener<JSONArray> {

    public SearchActivity activity;

    public SearchPageListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        SearchActivity.addResults(activity, response);
        activity.progressBar.setVisibility(View.GONE);
    }
}
