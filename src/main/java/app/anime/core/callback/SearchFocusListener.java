/*
 * Rebuilds SearchActivity's history list from the search table each time the input gains focus. It
 * then shows either the list with its delete form or the no-history text. A new adapter and layout
 * manager are put into the activity on every focus gain, while the history list itself is reused.
 */
package app.anime.core.callback;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.search.SearchHistoryAdapter;
import app.search.SearchItem;

import me.synetor.anime_usa_blue.Activity.SearchActivity;

/**
 * Search input focus: while the input has focus it shows the saved queries, newest first, with a
 * button that deletes them all, or a "no history" note when there are none. Losing focus hides
 * all of it.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {

    public SearchActivity activity;

    public SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.historyRecycler.setVisibility(View.GONE);
            activity.deleteForm.setVisibility(View.GONE);
            activity.historyNoText.setVisibility(View.GONE);
            return;
        }

        // Cleared first so repeated focus gains don't stack duplicate rows from earlier reads.
        activity.history.clear();
        // datetime is a TEXT column, so this sorts as strings, which matches time order only when
        // every value uses the same fixed-width format.
        Cursor cursor = activity.database.rawQuery(
                "SELECT `query`, `datetime` FROM search ORDER BY `datetime` DESC", null);
        while (cursor.moveToNext()) {
            SearchItem item = new SearchItem();
            item.query = cursor.getString(0);
            item.datetime = cursor.getString(1);
            activity.history.add(item);
        }
        cursor.close();

        // Empty table: only the note is shown.
        if (activity.history.isEmpty()) {
            activity.historyRecycler.setVisibility(View.GONE);
            activity.deleteForm.setVisibility(View.GONE);
            activity.historyNoText.setVisibility(View.VISIBLE);
            return;
        }

        // A new adapter is built on every focus gain, and the delete handler below uses whichever
        // adapter is current.
        activity.historyLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        activity.historyRecycler.setLayoutManager(activity.historyLayoutManager);
        activity.historyAdapter = new SearchHistoryAdapter(activity, activity.history);
        activity.historyRecycler.setAdapter(activity.historyAdapter);
        activity.historyRecycler.setVisibility(View.VISIBLE);
        activity.deleteForm.setVisibility(View.VISIBLE);
        activity.historyNoText.setVisibility(View.GONE);

        // Set again on each focus gain; the new listener replaces the previous one.
        activity.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Removes every saved query, then shows the "no history" note in place of the list.
                activity.database.execSQL("DELETE FROM search");
                activity.history.clear();
                activity.historyAdapter.notifyDataSetChanged();
                activity.historyRecycler.setVisibility(View.GONE);
                activity.deleteForm.setVisibility(View.GONE);
                activity.historyNoText.setVisibility(View.VISIBLE);
            }
        });
    }
}
