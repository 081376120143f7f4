/*
 * Checks the episode play screen. Opening it from the first detail row records one history row,
 * lists the links the backend returns and routes each link to a player. openPlay chains DetailTest
 * helpers to reach PlayActivity, link waits for a link row to be bound, and history reads the row
 * for the screen's idx through DatabaseHelper at version 3. Other tests cover a second visit,
 * which rewrites only the row's time, and the refresh button shown when the request fails or
 * returns no links.
 */
package me.synetor.anime_usa_blue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import app.anime.common.DatabaseHelper;
import app.play.PlayAdapter.PlayViewHolder;

import me.synetor.anime_usa_blue.Activity.ExoPlayerActivity;
import me.synetor.anime_usa_blue.Activity.PlayActivity;
import me.synetor.anime_usa_blue.Activity.VideoActivity;
import me.synetor.anime_usa_blue.Activity.ViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Host and port of the local backend, used to build the expected URLs and header values.
     */
    static final String SELF = "127.0.0.1:" + AppTestSupport.PORT;

    /** From the app's start: first row of the first tab, its first episode (show 10, detail_idx 1001). */
    static PlayActivity openPlay() throws Exception {
        ViewActivity detail = DetailTest.openDetail(0);
        DetailTest.tapEpisode(detail, 0);
        return (PlayActivity) AppTestSupport.follow(detail);
    }

    static PlayViewHolder link(PlayActivity play, int position) {
        // Waits until the fetched links reach position before asking the RecyclerView for that
        // row.
        AppTestSupport.waitUntil(() -> play.links.size() > position);
        DetailTest.row(play.linkRecycler, position);
        return (PlayViewHolder) play.linkRecycler.findViewHolderForAdapterPosition(position);
    }

    static Cursor history(PlayActivity play) {
        // The cursor is left on its first row; getCount tells the caller whether a row exists at
        // all.
        Cursor c = new DatabaseHelper(play, 3).getReadableDatabase().rawQuery("SELECT `title`,`episode`,`datetime` FROM history WHERE `idx`= ?", new String[]{play.idx});
        c.moveToFirst();
        return c;
    }

    @Test
    public void playRecordsHistoryAndListsLinksThatOpenThePlayers() throws Exception {
        PlayActivity play = openPlay();
        // The title joins show and episode with two spaces on each side of the dash.
        assertEquals("Rooftop Heroes  -  Episode 1", play.playTitleView.getText().toString());
        Cursor row = history(play);
        assertEquals(1, row.getCount());
        assertEquals("Rooftop Heroes", row.getString(0));
        assertEquals("Episode 1", row.getString(1));

        // Three links come back: the first is labelled for the web player, the other two for the
        // media player.
        PlayViewHolder web = link(play, 0), hls = link(play, 1), mp4 = link(play, 2);
        assertEquals(3, play.linkRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, play.refreshButton.getVisibility());
        assertEquals(View.GONE, play.progressBar.getVisibility());
        assertEquals("Link 1 | Player(Web)", AppTestSupport.screen(web.itemView));
        assertEquals("Link 2 | Player(Media)", AppTestSupport.screen(hls.itemView));
        assertEquals("Link 3 | Player(Media)", AppTestSupport.screen(mp4.itemView));

        web.webButton.performClick();
        Intent intent = shadowOf(play).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The web player gets the link URL unchanged, with type "pc".
        assertEquals("http://" + SELF + "/media/1001/embed", intent.getStringExtra("url"));
        assertEquals("pc", intent.getStringExtra("type"));

        mp4.mediaButton.performClick();
        intent = shadowOf(play).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://" + SELF + "/media/1001.mp4", intent.getStringExtra("url"));
        // The media player also receives a host value and a referer on the backend's /video path.
        assertEquals(SELF, intent.getStringExtra("host"));
        assertEquals("http://" + SELF + "/video", intent.getStringExtra("ref"));
    }

    @Test
    public void secondVisitRefreshesTheHistoryRowOnly() throws Exception {
        PlayActivity play = openPlay();
        // Setting an old time lets the test see that the second visit rewrote datetime.
        new DatabaseHelper(play, 3).getWritableDatabase().execSQL("UPDATE history SET `datetime`='2000-01-01 00:00:00'");
        // Same show but another episode and detail_idx. The history row stays single and keeps
        // "Episode 1", while datetime becomes the new screen's formatted date.
        Intent other = new Intent(play.getIntent()).putExtra("episode", "Episode 2").putExtra("detail_idx", "1002");
        PlayActivity again = Robolectric.buildActivity(PlayActivity.class, other).setup().get();
        Cursor row = history(again);
        assertEquals(1, row.getCount());
        assertEquals("Episode 1", row.getString(1));
        assertEquals(again.dateFormat.format(again.date), row.getString(2));
    }

    @Test
    public void noLinksShowsRefreshWhichFetchesAgain() throws Exception {
        ViewActivity detail = DetailTest.openDetail(0);
        // Waits for the episode list before stopping the backend, so that only the play request
        // fails.
        AppTestSupport.waitUntil(() -> detail.episodeList.getAdapter() != null);
        // backend down: the request fails
        AppTestSupport.stopBackend();
        DetailTest.tapEpisode(detail, 0);
        PlayActivity play = (PlayActivity) AppTestSupport.follow(detail);
        // A failed fetch ends with the progress bar hidden, no links and the refresh button shown.
        AppTestSupport.waitUntil(() -> play.refreshButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, play.progressBar.getVisibility());
        assertEquals(0, play.links.size());

        AppTestSupport.startBackend();
        // Refresh repeats the request; once the third link binds, the refresh button hides again.
        play.refreshButton.performClick();
        link(play, 2);
        assertEquals(3, play.links.size());
        assertEquals(View.GONE, play.refreshButton.getVisibility());

        // an episode the backend has no links for: empty reply
        Intent none = new Intent(play.getIntent()).putExtra("detail_idx", "999");
        PlayActivity empty = Robolectric.buildActivity(PlayActivity.class, none).setup().get();
        AppTestSupport.waitUntil(() -> empty.refreshButton.getVisibility() == View.VISIBLE);
        assertEquals(0, empty.linkRecycler.getAdapter().getItemCount());
        // On an empty reply, refresh fetches again and ends with the progress bar hidden once
        // more.
        empty.refreshButton.performClick();
        AppTestSupport.waitUntil(() -> empty.progressBar.getVisibility() == View.GONE);
    }
}
