/*
 * Walks the tag screen in one test. The first tag chip on the main screen opens a TagActivity,
 * which pages through the genre's shows from the stub backend's /board2. Its up and down buttons
 * re-sort the list, and its own tag list opens further TagActivity screens. It hands off to
 * search, or on pull-to-refresh to a fresh copy of itself. Most steps wait for the request in the
 * backend log and for the progress bar to hide before checking.
 */
package me.synetor.anime_usa_blue;

import static me.synetor.anime_usa_blue.AppTestSupport.screen;
import static me.synetor.anime_usa_blue.AppTestSupport.waitUntil;
import static me.synetor.anime_usa_blue.BoardListTest.logHas;
import static me.synetor.anime_usa_blue.BoardListTest.row;
import static me.synetor.anime_usa_blue.BoardListTest.started;
import static me.synetor.anime_usa_blue.BoardListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import me.synetor.anime_usa_blue.Activity.MainActivity;
import me.synetor.anime_usa_blue.Activity.SearchActivity;
import me.synetor.anime_usa_blue.Activity.TagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagTest {

    @Test
    public void tagScreenListsPagesSortsRefreshesAndSearches() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        View chip = row(main.tagView, 0).itemView;
        assertEquals("#Action", screen(chip));
        chip.performClick();
        TagActivity tag = (TagActivity) AppTestSupport.follow(main);
        assertEquals("#Action", tag.titleView.getText().toString());
        // Four is the stub backend's page size, so this is one full first page.
        waitUntil(() -> tag.items.size() == 4);
        // With no order given, the stub sorts by idx descending.
        assertEquals("Rooftop Heroes, Dragon's Ledger, Starfall Ridge, Iron Harbor", titles(tag.items));
        tag.recyclerView.scrollBy(0, 500);
        // A 500 px scroll reaches the list's end and asks for page 2 with the order still empty.
        // The trailing space matches the space before host= in the stub's log line, so the query
        // must end there.
        waitUntil(() -> logHas("/board2?genre=Action&page=2&order= ") && tag.progressBar.getVisibility() == View.GONE);
        // scrolling on at the end while the next page loads asks for that page once
        BoardListTest.scrolled(tag.recyclerView);
        BoardListTest.scrolled(tag.recyclerView);
        assertEquals(4, tag.page);

        tag.upButton.performClick();
        waitUntil(() -> tag.items.size() == 4 && tag.progressBar.getVisibility() == View.GONE);
        // The ascending page 1 is exactly the descending one reversed. So the genre has just these
        // four shows, and page 2 comes back empty in either order.
        assertEquals("Iron Harbor, Starfall Ridge, Dragon's Ledger, Rooftop Heroes", titles(tag.items));
        tag.recyclerView.scrollBy(0, -500);
        // Scrolling up and back down reaches the end again, which triggers the page-2 load in the
        // new order.
        tag.recyclerView.scrollBy(0, 500);
        waitUntil(() -> logHas("/board2?genre=Action&page=2&order=asc ") && tag.progressBar.getVisibility() == View.GONE);
        tag.downButton.performClick();
        // The down button asks for page 1 again with order=desc, which restores the first order.
        waitUntil(() -> logHas("/board2?genre=Action&page=1&order=desc ") && tag.items.size() == 4 && tag.progressBar.getVisibility() == View.GONE);
        assertEquals("Rooftop Heroes", tag.items.get(0).title);

        View slice = row(tag.tagRecycler, 3).itemView;
        // The tag screen lists seven tags, and row 3 is "Slice of Life".
        assertEquals(7, tag.tags.size());
        assertEquals("#Slice of Life", screen(slice));
        slice.performClick();
        TagActivity other = (TagActivity) AppTestSupport.follow(tag);
        waitUntil(() -> other.items.size() == 2);
        assertEquals("Quiet Orchard, Paper Moon Cafe", titles(other.items));
        // The space in the genre goes out as "+". The stub's URLDecoder turns it back into a space
        // before matching genres case-insensitively.
        assertTrue(logHas("/board2?genre=Slice+of+Life&page=1&order= "));

        other.searchButton.performClick();
        // The search button passes an empty query rather than the tag.
        assertEquals("", started(other, SearchActivity.class).getStringExtra("query"));
        BoardListTest.pull(other.swipeRefresh);
        // Pull-to-refresh restarts the tag screen: it starts a new TagActivity with the tag value
        // without its "#" and finishes this one.
        assertEquals("Slice of Life", started(other, TagActivity.class).getStringExtra("tag_value"));
        assertTrue(other.isFinishing());
    }
}
