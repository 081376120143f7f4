package app.anime.core.callback;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.synetor.anime_usa_blue.Activity.PlayActivity;

/**
 * On a failed play-links request, hides the progress bar and shows the refresh button.
 */
public class PlayLinksErrorListener implements Response.ErrorListener {
    public PlayActivity activity;

    public PlayLinksErrorListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshButton.setVisibility(View.VISIBLE);
    }
}
