/*
 * Volley error callback for a search result page: it only hides SearchActivity's progress bar, so
 * results already listed stay and the error itself is dropped without logging.
 */
package app.anime.core.callback;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.synetor.anime_usa_blue.Activity.SearchActivity;

/**
 * Hides SearchActivity's progress bar when a result page fails to load.
 */
public class SearchPageErrorListener implements Response.ErrorListener {

    public SearchActivity activity;

    public SearchPageErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
