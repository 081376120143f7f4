package app.anime.core.callback;

import android.view.KeyEvent;
import android.view.View;

import me.synetor.anime_usa_blue.Activity.SearchActivity;

/**
 * Search input: pressing Enter saves the typed query and starts the search. Other keys are left
 * to the input.
 */
public class SearchKeyListener implements View.OnKeyListener {

    public SearchActivity activity;

    public SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            SearchActivity.saveSearch(activity);
            return true;
        }
        return false;
    }
}
