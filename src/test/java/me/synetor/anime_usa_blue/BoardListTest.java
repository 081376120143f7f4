/*
 * Robolectric tests that start the app from its launcher against the local backend and check the
 * board screen: paging, sort order, refresh, search, grid and list rows, bookmarks against the
 * bookmark table, the More apps list, and failed requests. Helpers at the top find rows once laid
 * out, read the backend request log, and drive scroll, pull and layout steps that Robolectric does
 * not run on its own. Every test but the last goes through startApp. The last starts and then
 * stops the backend so that all requests fail.
 */
package me.synetor.anime_usa_blue;

import static me.synetor.anime_usa_blue.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.anime.common.DatabaseHelper;
import app.install.list.AppListAdapter.AppViewHolder;
import episode.list.BoardItem;
import episode.list.BookmarkListAdapter;
import episode.list.EpisodeListAdapter.EpisodeViewHolder;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.synetor.anime_usa_blue.Activity.AppActivity;
import me.synetor.anime_usa_blue.Activity.BoardActivity;
import me.synetor.anime_usa_blue.Activity.BookmarkActivity;
import me.synetor.anime_usa_blue.Activity.MainActivity;
import me.synetor.anime_usa_blue.Activity.SearchActivity;
import me.synetor.anime_usa_blue.Activity.TagActivity;
import me.synetor.anime_usa_blue.Activity.ViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardListTest {
    /**
     * Background colour a row's bookmark view takes once bookmarked; compared through colour()
     * below.
     */
    static final int PINK = 0xFFD81B60;

    /**
     * Opens the drawer, taps its first entry and builds the activity that tap started; the first
     * test expects its title to be "Popular".
     */
    static BoardActivity openBoard(MainActivity main) throws Exception {
        main.openDrawerButton.performClick();
        main.findViewById(R.id.drawer_menu1).performClick();
        return (BoardActivity) AppTestSupport.follow(main);
    }

    /**
     * Rows exist only after the list has laid them out, so this waits; waitUntil fails after 20
     * seconds rather than returning null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i);
    }

    /**
     * BACKEND_LOG is opened in append mode, so it keeps requests from earlier tests in the same
     * run too.
     */
    static boolean logHas(String text) {
        try {
            return AppTestSupport.backendLog().contains(text);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for a picture of the stand-in (96x128, or scaled down to the view; the placeholders are
     * square), letting the clock run: Volley's image loader delivers 100 ms late.
     */
    static void shows(ImageView image) {
        // Each round moves the looper clock 100 ms before checking. A drawable taller than it is
        // wide counts as the loaded picture.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth();
        });
    }

    /**
     * E.g. titles "A" and "B" give "A, B"; the order is that of the list.
     */
    static String titles(List<BoardItem> items) {
        return items.stream().map(b -> b.title).collect(Collectors.joining(", "));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts; asserts the started class by name.
     */
    static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Eleven extras in this fixed order joined by "|"; an absent extra appears as "null".
     */
    static String rowExtras(Intent view) {
        return Stream.of("idx", "title", "other_name", "genre", "release", "img", "episode", "type_dub", "type_ongoing", "type_movies", "type_popular")
                .map(view::getStringExtra).collect(Collectors.joining("|"));
    }

    /**
     * Only works for views whose background is a ColorDrawable; any other background throws
     * ClassCastException.
     */
    static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Pulls the list down; Robolectric ends no view animation, so its end callback is run by hand. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // All events share timestamp t; the finger goes down at y 10 and is dragged to y 400 at x
        // 160 before lifting, a drag the assert below requires to start refreshing.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 160, e[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        // onAnimationEnd is not public on View, hence the reflective call with setAccessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) end.invoke(swipe.getChildAt(i));
    }

    /** The list reports a scroll of one pixel, as it does at each step of a user's scroll. */
    static void scrolled(RecyclerView list) throws Exception {
        // dispatchOnScrolled is not public; calling it with dy 1 fires the list's scroll listeners
        // without moving any row.
        Method step = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        step.setAccessible(true);
        step.invoke(list, 0, 1);
    }

    /** Measures and lays the list out again at its size, as the next frame does. */
    static void relayout(RecyclerView list) {
        // EXACTLY at the current width and height keeps the bounds unchanged while pending adapter
        // changes are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static String bookmarkTitle(Context context, String idx) {
        // Opens the database with version 3, as the app does; returns null when no bookmark row
        // has that idx.
        Cursor c = new DatabaseHelper(context, 3).getReadableDatabase().rawQuery("SELECT title FROM bookmark WHERE idx=?", new String[] {idx});
        return c.moveToFirst() ? c.getString(0) : null;
    }

    @Test
    public void boardPagesSortsRefreshesAndSearches() throws Exception {
        BoardActivity board = openBoard(AppTestSupport.startApp());
        assertEquals("Popular", board.titleView.getText().toString());
        // The trailing space after "order=" makes this match only the request with an empty order,
        // not "order=asc" or "order=desc".
        waitUntil(() -> board.items.size() == 6 && logHas("/board?type=popular&page=3&order= ") && board.progressBar.getVisibility() == View.GONE);
        String newest = titles(board.items);
        // Default order, kept in `newest` for the descending check below.
        assertEquals("Rooftop Heroes, Signal Lost, Quiet Orchard, The Last Lantern, Paper Moon Cafe, Iron Harbor", newest);
        // scrolling on at the end while the next page loads asks for that page once
        scrolled(board.recyclerView);
        scrolled(board.recyclerView);
        assertEquals(5, board.page);

        // the sorted list lays out empty while its first page loads, and asks for no other page
        board.upButton.performClick();
        relayout(board.recyclerView);
        assertEquals(2, board.page);
        waitUntil(() -> board.items.size() == 6 && logHas("/board?type=popular&page=3&order=asc ") && board.progressBar.getVisibility() == View.GONE);
        assertEquals("Iron Harbor, Paper Moon Cafe, The Last Lantern, Quiet Orchard, Signal Lost, Rooftop Heroes", titles(board.items));
        // a second sort before the first one's page arrives shows its own order alone
        board.upButton.performClick();
        board.downButton.performClick();
        waitUntil(() -> board.items.size() == 6 && logHas("/board?type=popular&page=3&order=desc ") && board.progressBar.getVisibility() == View.GONE);
        // Descending order is expected to equal the default order captured earlier.
        assertEquals(newest, titles(board.items));

        board.searchButton.performClick();
        // The search button starts SearchActivity with an empty "query" extra.
        assertEquals("", started(board, SearchActivity.class).getStringExtra("query"));
        pull(board.swipeRefresh);
        // A pull starts a new BoardActivity for the same type and finishes this one.
        assertEquals("popular", started(board, BoardActivity.class).getStringExtra("type"));
        assertTrue(board.isFinishing());
    }

    @Test
    public void gridRowShowsFieldsImageTogglesBookmarkAndOpensDetail() throws Exception {
        BoardActivity board = openBoard(AppTestSupport.startApp());
        // the rows are bound again as later pages load: the row is taken once all have loaded
        waitUntil(() -> board.page > 3 && board.progressBar.getVisibility() == View.GONE);
        EpisodeViewHolder row = (EpisodeViewHolder) row(board.recyclerView, 0);
        // The "★ | " part is dropped before comparing, leaving title, episode count, status,
        // subtitle and kind.
        assertEquals("Rooftop Heroes | 3 EP | OnGoing | SUB | Series", AppTestSupport.screen(row.itemView).replace("★ | ", ""));
        shows(row.image);

        // In grid rows an unset bookmark is white; a tap makes it PINK, shows the toast and stores
        // the row under idx "10"; a second tap clears both.
        assertEquals(Color.WHITE, colour(row.bookmark));
        row.bookmark.performClick();
        assertEquals(PINK, colour(row.bookmark));
        assertEquals("Rooftop Heroes Add bookmark!", ShadowToast.getTextOfLatestToast());
        assertEquals("Rooftop Heroes", bookmarkTitle(board, "10"));
        row.bookmark.performClick();
        assertEquals(Color.WHITE, colour(row.bookmark));
        assertNull(bookmarkTitle(board, "10"));

        row.itemView.performClick();
        // The last four fields are type_dub 0, type_ongoing 1, type_movies 0, type_popular 1,
        // matching the row's "OnGoing", "SUB" and "Series" text.
        assertEquals("10|Rooftop Heroes|Heroes on the Roof|Action, Comedy|2024|http://127.0.0.1:" + AppTestSupport.PORT + "/img/show10.png|3|0|1|0|1",
                rowExtras(started(board, ViewActivity.class)));
    }

    @Test
    public void imageSwitchOffGivesListRows() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        // Flipping this switch opens a confirm dialog; its positive button applies the change.
        main.findViewById(R.id.sb_use_listener).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that is always true makes waitUntil idle the main looper once and return.
        waitUntil(() -> true);
        // The main screen restarts itself after the change; this builds the new instance.
        MainActivity list = (MainActivity) AppTestSupport.follow(main);
        BoardActivity board = openBoard(list);
        assertTrue(board.adapter instanceof BookmarkListAdapter);
        BookmarkListAdapter.BookmarkViewHolder row = (BookmarkListAdapter.BookmarkViewHolder) row(board.recyclerView, 1);
        assertEquals("Signal Lost | No Signal | 3 EP | OnGoing | SUB | Series | ★", AppTestSupport.screen(row.itemView));
        // List rows use 0x80000000 for an unset bookmark, where grid rows use white.
        assertEquals(0x80000000, colour(row.bookmark));
        row.bookmark.performClick();
        assertEquals(PINK, colour(row.bookmark));
        assertEquals("Signal Lost", bookmarkTitle(board, "8"));
        // the Bookmark screen's row reads the same
        BookmarkActivity saved = (BookmarkActivity) DrawerTest.follow(list, R.id.drawer_bookmark);
        // Compared while the bookmark is set, so both rows show the same state.
        assertEquals(AppTestSupport.screen(row.itemView), AppTestSupport.screen(row(saved.recyclerView, 0).itemView));
        // The board row still toggles after the Bookmark screen was opened, and the table row for
        // idx "8" is removed.
        row.bookmark.performClick();
        assertEquals(0x80000000, colour(row.bookmark));
        assertNull(bookmarkTitle(board, "8"));
        row.itemView.performClick();
        assertEquals("8|Signal Lost|No Signal|Sci-Fi, Drama|2023|http://127.0.0.1:" + AppTestSupport.PORT + "/img/show8.png|3|0|1|0|1",
                rowExtras(started(board, ViewActivity.class)));
    }

    @Test
    public void moreAppsListOpensLink() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        main.openDrawerButton.performClick();
        main.findViewById(R.id.drawer_app).performClick();
        AppActivity apps = (AppActivity) AppTestSupport.follow(main);
        assertEquals("More apps", apps.titleView.getText().toString());
        // Position 1 is the second of the four apps.
        AppViewHolder row = (AppViewHolder) row(apps.recyclerView, 1);
        assertEquals("Pocket Notes | Quick notes and checklists, \"offline\" only. | Install", AppTestSupport.screen(row.itemView));
        shows(row.image);
        assertEquals(4, apps.items.size());
        row.itemView.performClick();
        Intent link = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.invalid/app2", link.getDataString());
    }

    @Test
    public void failedReplyHidesProgressAndRowWithMissingKeyKeepsFieldsBeforeIt() throws Exception {
        // Starting and then stopping leaves no backend listening, so every request below fails.
        AppTestSupport.startBackend();
        AppTestSupport.stopBackend();
        Intent intent = new Intent().putExtra("title", "t").putExtra("type", "popular").putExtra("tag_value", "Action").putExtra("query", "the");
        BoardActivity board = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppActivity apps = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        List<ProgressBar> bars = List.of(board.progressBar, tag.progressBar, search.progressBar, apps.progressBar);
        // Each of the four screens is expected to hide its progress bar when its request fails.
        waitUntil(() -> bars.stream().allMatch(bar -> bar.getVisibility() == View.GONE));

        // One row with only idx, title and other_name keys.
        JSONArray reply = new JSONArray("[{\"idx\":\"7\",\"title\":\"Cut\",\"other_name\":\"x\"}]");
        BoardActivity.parseBoards(board, reply);
        TagActivity.loadItems(tag, reply);
        SearchActivity.addResults(search, reply);
        // SearchActivity keeps its rows in `results`, the other two in `items`.
        for (List<BoardItem> items : List.of(board.items, tag.items, search.results)) {
            assertEquals(1, items.size());
            // The test expects "7 Cut null null": idx and title are set and both name fields stay
            // null, though other_name is present, yet the row is still added.
            assertEquals("7 Cut null null", items.get(0).idx + " " + items.get(0).title + " " + items.get(0).mainOtherName + " " + items.get(0).otherName);
        }
    }
}
