package app.anime.common.listener;

import android.view.View;

import com.android.volley.Response;

import me.synetor.anime_usa_blue.Activity.BoardActivity;

import org.json.JSONArray;

/**
 * Adds a fetched board page to BoardActivity and hides its progress bar.
 */
public class BoardResponseListener implements Response.Listener<JSONArray> {

    public BoardActivity activity;

    public BoardResponseListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        BoardActivity.parseBoards(activity, response);
        activity.progressBar.setVisibility(View.GONE);
    }
}
