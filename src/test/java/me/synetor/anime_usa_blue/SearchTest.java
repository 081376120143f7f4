/*
 * Drives the search screen end to end against the stub backend. openSearch starts the app and
 * follows its search button to a SearchActivity. The tests then type or tap queries and read back
 * what the activity wrote to the "search" table through saved and storedSince. They also follow
 * the screen each search starts and check the paged results, the history rows and delete button,
 * the empty-query toast and the input's clear icon.
 */
package me.synetor.anime_usa_blue;

import static me.synetor.anime_usa_blue.AppTestSupport.screen;
import static me.synetor.anime_usa_blue.AppTestSupport.waitUntil;
import static me.synetor.anime_usa_blue.BoardListTest.logHas;
import static me.synetor.anime_usa_blue.BoardListTest.row;
import static me.synetor.anime_usa_blue.BoardListTest.started;
import static me.synetor.anime_usa_blue.BoardListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.anime.common.DatabaseHelper;
import me.synetor.anime_usa_blue.Activity.MainActivity;
import me.synetor.anime_usa_blue.Activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Starts the main screen, taps its search button and returns the activity that tap started;
     * anything other than a SearchActivity fails the cast.
     */
    static SearchActivity openSearch() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        main.searchButton.performClick();
        return (SearchActivity) AppTestSupport.follow(main);
    }

    /**
     * Counts rows of the "search" table whose query equals the text exactly. The text is passed as
     * a bound argument, so quotes in it need no escaping.
     */
    static long saved(SearchActivity search, String query) {
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(search, 3).getReadableDatabase(), "search", "query=?", new String[] {query});
    }

    /** The saved query's time is no earlier than the second of the given moment. */
    static void storedSince(SearchActivity search, long moment) throws Exception {
        // Takes the datetime of the first row the select returns; in the test that calls this,
        // only one query has been saved at those points.
        String stored = DatabaseUtils.stringForQuery(new DatabaseHelper(search, 3).getReadableDatabase(), "SELECT datetime FROM search", null);
        // The moment is cut down to its whole second, so a time stored to the second within that
        // same second still passes: a moment of 12345 ms counts from 12000. The stored text is the
        // assertion message.
        assertTrue(stored, search.dateFormat.parse(stored).getTime() >= moment / 1000 * 1000);
    }

    @Test
    public void enterSavesQueryAndResultsPageIn() throws Exception {
        SearchActivity search = openSearch();
        assertEquals(View.VISIBLE, search.historyNoText.getVisibility());
        assertEquals("No search history.", search.historyNoText.getText().toString());
        search.searchInput.setText("the");
        // Enter on the input does the search button's work: the query is saved at once and this
        // screen finishes in favour of a new SearchActivity carrying the query.
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, saved(search, "the"));
        assertTrue(search.isFinishing());
        SearchActivity found = (SearchActivity) AppTestSupport.follow(search);
        assertEquals("the", found.searchInput.getText().toString());
        // The stub backend logs each request as path and query followed by a space and then host=.
        // The trailing space therefore ends the match, so "query=the " cannot match a longer
        // query. With the stub's four shows per page, five results after page 3 was asked for mean
        // page 1 held four, page 2 one and page 3 none.
        waitUntil(() -> found.results.size() == 5 && logHas("/search?page=3&query=the ") && found.progressBar.getVisibility() == View.GONE);
        // The stub returns search hits by idx descending whatever order is asked, so this is that
        // order.
        assertEquals("Rooftop Heroes, Dragon's Ledger, Quiet Orchard, The Last Lantern, Iron Harbor", titles(found.results));
        assertTrue(logHas("/search?page=1&query=the "));
        // scrolling on at the end while the next page loads asks for that page once
        BoardListTest.scrolled(found.resultRecycler);
        BoardListTest.scrolled(found.resultRecycler);
        assertEquals(5, found.page);
    }

    @Test
    public void savedQueryShownRepeatedAndDeleted() throws Exception {
        SearchActivity search = openSearch();
        // a save and a tap store their own time, not the time their screen opened
        Thread.sleep(1100);
        // Sleeping over a second first puts the screen's opening second strictly below before's
        // second. For a screen opened at 12900 ms, before is at least 14000, so a time taken at
        // opening (12000 once cut to the second) would fail storedSince.
        long before = System.currentTimeMillis();
        search.searchInput.setText("moon");
        search.searchButton.performClick();
        storedSince(search, before);
        SearchActivity found = (SearchActivity) AppTestSupport.follow(search);
        found.searchInput.requestFocus();
        // With a saved query, the empty-history text is hidden.
        assertEquals(View.GONE, found.historyNoText.getVisibility());
        View saved = row(found.historyRecycler, 0).itemView;
        // The row shows the query, then how many seconds ago it was saved, as in "moon | 1sec
        // ago"; the row's text is the assertion message.
        assertTrue(screen(saved), screen(saved).matches("moon \\| \\d+sec ago"));
        assertEquals(View.VISIBLE, found.deleteForm.getVisibility());
        // Sleeping again puts the tap's own time a second past the save's time, which storedSince
        // could not otherwise tell apart.
        Thread.sleep(1100);
        before = System.currentTimeMillis();
        saved.performClick();
        storedSince(found, before);
        // Tapping a history row starts a search screen for that saved query.
        assertEquals("moon", started(found, SearchActivity.class).getStringExtra("query"));
        found.searchButton.performClick();
        // After the row tap and this second search, "moon" still has a single row. A repeated
        // query therefore updates its row's time, which storedSince above saw, rather than adding
        // a row.
        assertEquals(1, saved(found, "moon"));

        // Delete clears the stored history as well as the list on screen.
        found.deleteButton.performClick();
        assertEquals(View.GONE, found.historyRecycler.getVisibility());
        assertEquals(View.VISIBLE, found.historyNoText.getVisibility());
        assertEquals(0, saved(found, "moon"));
    }

    @Test
    public void emptyQueryToastsAndClearIconClears() throws Exception {
        SearchActivity search = openSearch();
        // With nothing typed, the search button only toasts: no screen starts and no empty query
        // is saved.
        search.searchButton.performClick();
        assertEquals("Please enter a search word.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(0, saved(search, ""));

        ClearEditText input = search.searchInput;
        input.setText("abc");
        long t = SystemClock.uptimeMillis();
        // A touch 2 px inside the input's right edge and 10 px down lands on the clear icon. Down
        // and up at the same moment make a tap that empties the text.
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, input.getWidth() - 2, 10, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, input.getWidth() - 2, 10, 0));
        assertEquals("", input.getText().toString());
    }
}
