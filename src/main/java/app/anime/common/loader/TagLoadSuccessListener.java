/*
 * Volley success callback for the tag request: hands the whole reply array to TagActivity.loadTags
 * together with the activity it was built for.
 */
package app.anime.common.loader;

import com.android.volley.Response;

import me.synetor.anime_usa_blue.Activity.TagActivity;

import org.json.JSONArray;

/**
 * Fills TagActivity's tag row with the fetched tags.
 */
public class TagLoadSuccessListener implements Response.Listener<JSONArray> {

    public TagActivity activity;

    public TagLoadSuccessListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        TagActivity.loadTags(activity, response);
    }
}
