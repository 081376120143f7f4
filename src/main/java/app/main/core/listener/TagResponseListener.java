/*
 * Holds the activity given at construction and passes it, with each successful JSON array reply,
 * to the static MainActivity.loadTags, which does the handling.
 */
package app.main.core.listener;

import com.android.volley.Response;

import me.synetor.anime_usa_blue.Activity.MainActivity;

import org.json.JSONArray;

/**
 * Hands the fetched tag list to MainActivity.loadTags.
 */
public class TagResponseListener implements Response.Listener<JSONArray> {

    public MainActivity activity;

    public TagResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        MainActivity.loadTags(activity, response);
    }
}
