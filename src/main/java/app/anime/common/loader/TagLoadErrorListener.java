package app.anime.common.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.synetor.anime_usa_blue.Activity.TagActivity;

/**
 * Prints the failure when the tag row cannot be loaded.
 */
public class TagLoadErrorListener implements Response.ErrorListener {

    public TagLoadErrorListener(TagActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
