/*
 * Helpers and tests for the main screen's tag strip, tabbed board pages, search button, notice
 * dialog and back handling. mainWith builds MainActivity from the app info returned by
 * StartTest.appInfo, with later pairs overriding keys, so other test classes use it to flip flags.
 * shown and press are the shared dialog helpers: shown asserts a dialog is showing and flattens
 * its view tree through AppTestSupport.screen, and press clicks a button and then idles the main
 * looper. page and drawerOpen read fragment and drawer state that Robolectric would otherwise
 * leave pending.
 */
package me.synetor.anime_usa_blue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.main.core.BoardPageFragment;

import java.time.Duration;
import java.util.Map;

import me.synetor.anime_usa_blue.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The main screen as the splash opens it, with the app info of data.tsv changed by key/value pairs. */
    static MainActivity mainWith(String... changes) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (Map.Entry<String, String> e : StartTest.appInfo().entrySet()) intent.putExtra(e.getKey(), e.getValue());
        // changes is read in pairs, so an odd count indexes past the end. Because the pairs come
        // after the defaults, they can replace a key, even with an empty string as
        // s_tag_message_url is below.
        for (int i = 0; i < changes.length; i += 2) intent.putExtra(changes[i], changes[i + 1]);
        // setup() runs create, start and resume, so dialogs and views made during startup exist
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String shown(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return AppTestSupport.screen(dialog.getWindow().getDecorView());
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs work the click handler posted, such as dismissing the dialog or starting an
        // activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the "position" argument of each board page fragment; returns null until the
     * ViewPager has created that page.
     */
    static BoardPageFragment page(MainActivity main, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BoardPageFragment && f.getArguments().getInt("position") == position) return (BoardPageFragment) f;
        }
        return null;
    }

    /** Robolectric draws no frames, so the drawer's slide is run to its end here. */
    static boolean drawerOpen(MainActivity main) {
        // Idling a second lets the drawer's slide run out; computeScroll then applies the final
        // offset, so isDrawerOpen reads the finished state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return main.drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Test
    public void tagStripTabsAndSearch() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // message flag "off"
        // Tag rows bind later, so the test waits for the second row before reading and tapping it.
        AppTestSupport.waitUntil(() -> main.tagView.findViewHolderForAdapterPosition(1) != null);
        assertTrue(AppTestSupport.screen(main.tagView).startsWith("#Action | #Drama | #Comedy"));
        main.tagView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent tag = shadowOf(main).getNextStartedActivity();
        assertEquals(".Activity.TagActivity Drama", tag.getComponent().getShortClassName() + " " + tag.getStringExtra("tag_value"));

        // The third tab selects pager item 2, whose page loads its rows afterwards, hence the wait
        // for a child view.
        main.tabLayout.getTabAt(2).view.performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        AppTestSupport.waitUntil(() -> page(main, 2) != null && page(main, 2).recyclerView.getChildCount() > 0);
        assertTrue(AppTestSupport.screen(page(main, 2).recyclerView).startsWith("★ | Fog Garden | 2 EP | Finished | DUB | Movies"));

        main.findViewById(R.id.toolbar_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // The search button opens SearchActivity with an empty query, so the joined text ends in a
        // space.
        assertEquals(".Activity.SearchActivity ", search.getComponent().getShortClassName() + " " + search.getStringExtra("query"));
    }

    @Test
    public void flaggedMessageMoveOpensUrlElseOnlyOk() throws Exception {
        MainActivity main = mainWith("s_tag_message_check", "on");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice | Maintenance tonight from 01:00 to 02:00. | Cancel | Move", shown(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://example.invalid/notice", shadowOf(main).getNextStartedActivity().getDataString());

        // An empty notice URL reduces the dialog to a single OK that only dismisses it.
        MainActivity noUrl = mainWith("s_tag_message_check", "on", "s_tag_message_url", "");
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice | Maintenance tonight from 01:00 to 02:00. | OK", shown(ok));
        press(ok, AlertDialog.BUTTON_POSITIVE);
        assertFalse(ok.isShowing());
        assertNull(shadowOf(noUrl).getNextStartedActivity());
    }

    @Test
    public void backClosesDrawerElseSecondPressWithinTwoSecondsExits() throws Exception {
        MainActivity main = mainWith();
        main.findViewById(R.id.opendrawer).performClick();
        assertTrue(drawerOpen(main));
        // With the drawer open, the first back press only closes it and shows no toast.
        main.onBackPressed();
        assertFalse(drawerOpen(main));
        assertNull(ShadowToast.getLatestToast());

        // With the drawer closed, back shows the exit toast, and only a second press within two
        // seconds exits.
        main.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // too late: a first press again
        main.onBackPressed();
        // The late press showed a second toast instead of exiting; the immediate press after it
        // finishes the activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
