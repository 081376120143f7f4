package app.anime.core.callback;

import com.android.volley.Response;

import me.synetor.anime_usa_blue.Activity.PlayActivity;

import org.json.JSONArray;

/**
 * Hands the play-links reply to the play screen, which lists the links.
 */
public class PlayLinksListener implements Response.Listener<JSONArray> {
    public PlayActivity activity;

    public PlayLinksListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        PlayActivity.populateLinks(activity, response);
    }
}
