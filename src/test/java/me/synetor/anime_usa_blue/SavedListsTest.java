/*
 * Covers the bookmark and history screens reached from the drawer. Both tests use showAndOpenFirst
 * and deleteAll. showAndOpenFirst waits for the rows, compares the flattened list and opens the
 * first row's detail screen. deleteAll runs the delete-all dialog twice: Cancel must leave both
 * table and list untouched, OK must empty both. Bookmarks come from taps on the main page; history
 * rows are inserted directly with times set back from now, so the relative-time labels can be
 * checked.
 */
package me.synetor.anime_usa_blue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.anime.common.DatabaseHelper;
import app.history.HistoryAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.synetor.anime_usa_blue.Activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {
    /**
     * Milliseconds in an hour and in a day, used to build past times.
     */
    static final long HOUR = 3600000L, DAY = 24 * HOUR;

    static SQLiteDatabase db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), 3).getWritableDatabase();
    }

    static String query(String sql) {
        return DatabaseUtils.stringForQuery(db(), sql, null);
    }

    static View row(RecyclerView list, int position) {
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks the rows shown, taps the first and returns the detail screen's idx and other extras. */
    static String showAndOpenFirst(RecyclerView list, int rows, String shown, String extra) {
        // Waiting for the last row means every row is bound before the whole list is flattened.
        row(list, rows - 1);
        assertEquals(shown, AppTestSupport.screen(list));
        row(list, 0).performClick();
        // The click is not started from a screen the test holds, so the intent is read from the
        // application's shadow.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(".Activity.ViewActivity", view.getComponent().getShortClassName());
        // Joins idx, the requested extra and episode; a missing extra reads as null.
        return view.getStringExtra("idx") + " " + view.getStringExtra(extra) + " " + view.getStringExtra("episode");
    }

    /** Delete all: CANCLE keeps the rows, OK empties the table and the list. */
    static void deleteAll(Button button, String shown, String table, RecyclerView list, int rows) {
        // The first pass (left = rows) presses Cancel and the second (left = 0) presses OK; each
        // time the table count and the adapter count must both equal left.
        for (int left : new int[]{rows, 0}) {
            button.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(shown + " | CANCLE | OK", MainScreenTest.shown(dialog));
            MainScreenTest.press(dialog, left > 0 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
            assertEquals(left + " " + left, query("SELECT count(*) FROM " + table) + " " + list.getAdapter().getItemCount());
        }
    }

    @Test
    public void bookmarksListOpenAndDeleteAll() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        RecyclerView page = MainScreenTest.page(main, 0).recyclerView;
        row(page, 1).findViewById(R.id.bookMark).performClick(); // Signal Lost, idx 8
        row(page, 0).findViewById(R.id.bookMark).performClick(); // Rooftop Heroes, idx 10
        BookmarkActivity bookmarks = (BookmarkActivity) DrawerTest.follow(main, R.id.drawer_bookmark);
        assertEquals("Bookmark", bookmarks.titleView.getText().toString());
        // The show bookmarked last is listed first; its detail screen gets idx 10, its other name
        // and episode 3.
        assertEquals("10 Heroes on the Roof 3", showAndOpenFirst(bookmarks.recyclerView, 2,
                "★ | Rooftop Heroes | 3 EP | OnGoing | SUB | Series | ★ | Signal Lost | 3 EP | OnGoing | SUB | Series", "other_name"));
        deleteAll(bookmarks.deleteButton, "Delete all bookmarks | Delete every bookmark?", "bookmark", bookmarks.recyclerView, 2);
    }

    /**
     * Inserts one history row whose datetime is now minus ago, in yyyy-MM-dd HH:mm:ss. A movies
     * value of "1" lists the row as Movies and "0" as Series.
     */
    static void visited(String idx, String title, String episode, String movies, long ago) {
        db().execSQL("INSERT INTO history(`title`,`idx`,`other_name`,`genre`,`release`,`img`,`episode`,"
                + "`type_dub`,`type_ongoing`,`type_movies`,`type_popular`,`datetime`) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{title, idx, "", "Drama", "2019", "", episode, "0", "1", movies, "1",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ago))});
    }

    @Test
    public void historyListTimeAgoOpenAndDeleteAll() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        visited("1", "Iron Harbor", "Episode 3", "0", 3 * HOUR + 60000);
        visited("3", "Starfall Ridge", "Episode 2", "0", 90000);
        visited("4", "The Last Lantern", "Episode 1", "1", 3 * DAY + HOUR);
        HistoryActivity history = (HistoryActivity) DrawerTest.follow(main, R.id.drawer_history);
        assertEquals("History", history.titleView.getText().toString());
        // Rows sort newest first, and each label keeps only the largest whole unit: 90 s shows
        // 1min, 3 h 1 min shows 3hour, and 3 days 1 hour shows 3day.
        assertEquals("3 Starfall Ridge Episode 2", showAndOpenFirst(history.recyclerView, 3, "Starfall Ridge | Episode 2 | Series | 1min ago"
                + " | Iron Harbor | Episode 3 | Series | 3hour ago | The Last Lantern | Episode 1 | Movies | 3day ago", "title"));
        deleteAll(history.deleteButton, "Delete all history | Delete every history record?", "history", history.recyclerView, 3);

        HistoryAdapter adapter = (HistoryAdapter) history.adapter;
        long now = System.currentTimeMillis();
        // Under a minute shows seconds (30.5 s gives 30sec); 359 days still counts in months
        // (11month), while 400 days gives 1year.
        assertEquals("30sec ago", adapter.timeAgo(new Date(now - 30500)));
        assertEquals("11month ago", adapter.timeAgo(new Date(now - 359 * DAY)));
        assertEquals("1year ago", adapter.timeAgo(new Date(now - 400 * DAY)));
    }
}
