package app.anime.common.loader;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.synetor.anime_usa_blue.Activity.TagActivity;

/**
 * Hides TagActivity's progress bar when a tag board page fails to load.
 */
public class BoardLoadErrorListener implements Response.ErrorListener {

    public TagActivity activity;

    public BoardLoadErrorListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
