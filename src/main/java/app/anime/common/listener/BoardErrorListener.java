package app.anime.common.listener;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.synetor.anime_usa_blue.Activity.BoardActivity;

/**
 * Hides BoardActivity's progress bar when a board page fails to load.
 */
public class BoardErrorListener implements Response.ErrorListener {

    public BoardActivity activity;

    public BoardErrorListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
