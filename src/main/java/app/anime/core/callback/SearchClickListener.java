package app.anime.core.callback;

import android.view.View;

import me.synetor.anime_usa_blue.Activity.SearchActivity;

/**
 * Toolbar search button: saves the typed query and starts the search.
 */
public class SearchClickListener implements View.OnClickListener {

    public SearchActivity activity;

    public SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchActivity.saveSearch(activity);
    }
}
