/*
 * Robolectric tests of the detail screen, reached as a user would: start the app, find the first
 * tab's BoardPageFragment, tap a row and build the ViewActivity it started. They check the shown
 * fields, the cover picture, and that an episode tap starts PlayActivity with the right extras.
 * They also check that the bookmark toggle is stored in the bookmark table and read back by a
 * freshly built detail screen.
 */
package me.synetor.anime_usa_blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.BoardPageFragment;

import me.synetor.anime_usa_blue.Activity.MainActivity;
import me.synetor.anime_usa_blue.Activity.PlayActivity;
import me.synetor.anime_usa_blue.Activity.ViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** Lays the list out and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out; a 2000x2000 layout
        // leaves room for the rows these tests tap.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(View view) {
        // The same EXACTLY 2000 spec serves as both width and height.
        int spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 2000, 2000);
    }

    /** Starts the app and taps the row of the first tab (popular, newest first), as a user would. */
    static ViewActivity openDetail(int position) throws Exception {
        MainActivity main = AppTestSupport.startApp();
        BoardPageFragment page = null;
        // Every fragment in the manager is checked; the last one whose "position" argument is 0 is
        // kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == 0) page = (BoardPageFragment) f;
        }
        // Copied into an effectively final local so the lambda below may use it.
        BoardPageFragment tab = page;
        // Tapping needs row `position` to exist, so the tab must hold more than `position` items.
        AppTestSupport.waitUntil(() -> tab.items.size() > position);
        row(tab.recyclerView, position).performClick();
        return (ViewActivity) AppTestSupport.follow(main);
    }

    /** Waits for the episodes and taps one; returns the intent it started. */
    static Intent tapEpisode(ViewActivity detail, int position) {
        // The adapter is set only once the episodes have arrived.
        AppTestSupport.waitUntil(() -> detail.episodeList.getAdapter() != null);
        layout(detail.episodeList);
        shadowOf(detail.episodeList).performItemClick(position);
        // peekNextStartedActivity leaves the intent in place, unlike getNextStartedActivity.
        return shadowOf(detail).peekNextStartedActivity();
    }

    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void detailShowsFieldsCoverAndEpisodesAndOpensPlay() throws Exception {
        // Row 3 of the first tab is "The Last Lantern", whose idx is "4".
        ViewActivity detail = openDetail(3);
        // show 4 has no other name and no release: those rows are hidden
        assertEquals("The Last Lantern | Genre:  Fantasy, Drama | Type:  Movies | Popular:  High"
                        + " | Status:  Finished | Subtitles:  SUB | Episode:  2",
                AppTestSupport.screen((View) detail.titleView.getParent()));
        // Waits for the backend to log the cover request before running the clock for delivery.
        AppTestSupport.waitUntil(() -> BoardListTest.logHas("GET /img/show4.png"));
        // Picasso hands results over in batches 200 ms apart (on the Robolectric clock)
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return detail.imageView.getDrawable() != null;
        });
        // Width 96 shows the bitmap is the server's cover.
        assertEquals(96, ((BitmapDrawable) detail.imageView.getDrawable()).getBitmap().getWidth());

        Intent play = tapEpisode(detail, 1);
        // Position 1 is "Episode 2", which carries detail idx "402" and the embed link built from
        // it.
        assertEquals("Episode 1 | Episode 2", AppTestSupport.screen(detail.episodeList));
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("The Last Lantern", play.getStringExtra("title"));
        assertEquals("4", play.getStringExtra("idx"));
        assertEquals("Episode 2", play.getStringExtra("episode"));
        assertEquals("402", play.getStringExtra("detail_idx"));
        assertEquals("http://127.0.0.1:" + AppTestSupport.PORT + "/media/402/embed", play.getStringExtra("link"));
    }

    @Test
    public void bookmarkToggleFollowsTheTable() throws Exception {
        ViewActivity detail = openDetail(0);
        String title = detail.title;
        // An unset bookmark shows 0x80000000; after a tap it shows 0xFFD81B60 and the row is
        // stored.
        assertEquals(0x80000000, color(detail.bookmarkView));

        detail.bookmarkView.performClick();
        assertEquals(title + " Add bookmark!", ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFD81B60, color(detail.bookmarkView));
        assertTrue(bookmarked(detail));

        // a detail opened again finds the stored bookmark
        ViewActivity again = Robolectric.buildActivity(ViewActivity.class, detail.getIntent()).setup().get();
        assertEquals(0xFFD81B60, color(again.bookmarkView));
        again.bookmarkView.performClick();
        assertEquals(title + " Remove bookmarks!", ShadowToast.getTextOfLatestToast());
        assertEquals(0x80000000, color(again.bookmarkView));
        // Checked through the first screen's database handle, so the removal is visible across
        // both screens.
        assertFalse(bookmarked(detail));
    }

    static boolean bookmarked(ViewActivity detail) {
        // A row counts only when both idx and title match.
        return detail.database.rawQuery("SELECT * FROM bookmark WHERE `idx`= ? AND `title`= ?",
                new String[]{detail.idx, detail.title}).moveToFirst();
    }
}
