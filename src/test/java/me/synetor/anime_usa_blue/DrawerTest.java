/*
 * Drives the main screen's side drawer under Robolectric and checks where each entry leads. The
 * helpers click a view by id, then either read the next intent recorded on the main screen's
 * shadow or hand it to AppTestSupport.follow to get the opened activity. Dialog checks rest on
 * MainScreenTest.shown, which flattens a showing dialog into one pipe-separated string. The tests
 * cover the board and list entries, the share, grade and mail intents, both buttons of the version
 * dialog, entries hidden when their flags are off, and the image switch that stores a layout type
 * and restarts the main screen.
 */
package me.synetor.anime_usa_blue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;


import me.synetor.anime_usa_blue.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Returns the intent the click started, or null if it started none; reading it consumes it, so
     * a later call sees only newer intents.
     */
    static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Unlike tap, passes the started intent to AppTestSupport.follow so the caller gets the opened
     * activity itself.
     */
    static Activity follow(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        return AppTestSupport.follow(main);
    }

    /** "Screen title type" of a started screen. */
    static String opened(Intent i) {
        // For the first drawer entry this gives ".Activity.BoardActivity Popular popular"; a
        // missing extra prints as null, as in the History line.
        return i.getComponent().getShortClassName() + " " + i.getStringExtra("title") + " " + i.getStringExtra("type");
    }

    /**
     * Takes the most recently created alert dialog and fails unless it is showing with exactly the
     * given text; it clicks nothing.
     */
    static AlertDialog dialog(String shown) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shown, MainScreenTest.shown(dialog));
        return dialog;
    }

    /**
     * The version dialog always starts with the same title, so callers pass only the message and
     * button part.
     */
    static AlertDialog version(MainActivity main, String shown) {
        main.findViewById(R.id.drawer_app_version).performClick();
        return dialog("APP Version Check | " + shown);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        assertEquals(".Activity.BoardActivity Popular popular", opened(tap(main, R.id.drawer_menu1)));
        assertEquals(".Activity.BoardActivity OnGoing ongoing", opened(tap(main, R.id.drawer_menu2)));
        assertEquals(".Activity.BoardActivity Movies movies", opened(tap(main, R.id.drawer_menu3)));
        assertEquals(".Activity.BoardActivity Dub dub", opened(tap(main, R.id.drawer_menu4)));
        assertEquals(".Activity.HistoryActivity History null", opened(tap(main, R.id.drawer_history)));
        assertEquals(".Activity.BookmarkActivity Bookmark null", opened(tap(main, R.id.drawer_bookmark)));
        assertEquals(".Activity.AppActivity More apps null", opened(tap(main, R.id.drawer_app)));
        // Share and mail arrive wrapped in a chooser, so the real intent is the EXTRA_INTENT
        // parcelable inside it; grade and update are plain intents checked by their data.
        Intent share = tap(main, R.id.drawer_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch shows with this app: https://example.invalid/share", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://example.invalid/grade", tap(main, R.id.drawer_grade).getDataString());
        Intent mail = tap(main, R.id.drawer_mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@localhost"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertEquals("https://example.invalid/update", tap(main, R.id.drawer_app_version_new).getDataString());
        // With the version flag on, Move (positive) opens the update page, while Cancel (negative)
        // closes the dialog and starts nothing.
        MainScreenTest.press(version(main, "Update to a new version | Cancel | Move"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://example.invalid/update", shadowOf(main).getNextStartedActivity().getDataString());
        AlertDialog cancel = version(main, "Update to a new version | Cancel | Move");
        MainScreenTest.press(cancel, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(cancel.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void itemsFlaggedOffAreHiddenAndVersionShowsInstalledOne() throws Exception {
        // Key/value pairs override the default app info; with these four flags off, their drawer
        // entries must be gone.
        MainActivity main = MainScreenTest.mainWith("s_tag_app_share_check", "off", "s_tag_app_grade_check", "off",
                "s_free_app_more_check", "off", "s_tag_app_version_check", "off");
        for (int id : new int[]{R.id.drawer_share, R.id.drawer_grade, R.id.drawer_app, R.id.drawer_app_version_new}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        // With the version check off, the dialog reports the installed version and offers only OK,
        // which starts nothing.
        MainScreenTest.press(version(main, "Latest version.(1.0) | OK"), AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Flips the image switch and confirms the restart dialog. It then checks that the layout row
     * with idx 1 holds the stored type and that the old screen is finishing, before following the
     * restart to a new main screen.
     */
    static MainActivity switchAndRestart(MainActivity main, String shown, String stored) throws Exception {
        main.findViewById(R.id.sb_use_listener).performClick();
        MainScreenTest.press(dialog(shown + " \n Click 'Yes' to restart the APP | Cancle | Yes"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(stored, DatabaseUtils.stringForQuery(SavedListsTest.db(), "SELECT type FROM layout WHERE idx = '1'", null));
        assertTrue(main.isFinishing());
        return (MainActivity) AppTestSupport.follow(main);
    }

    @Test
    public void imageSwitchStoresLayoutAndRestartsMainScreen() throws Exception {
        MainActivity grid = AppTestSupport.startApp();
        assertTrue(((SwitchButton) grid.findViewById(R.id.sb_use_listener)).isChecked());
        // The app starts with the switch checked; turning it off stores type 2, turning it back on
        // stores 1, and each change yields a fresh MainActivity.
        MainActivity list = switchAndRestart(grid, "Remove main image | Would you like to remove the image in App?", "2");
        // The restarted screen still carries the app info, shown here by versionCheck being "on".
        assertEquals("on", list.versionCheck);
        assertFalse(((SwitchButton) list.findViewById(R.id.sb_use_listener)).isChecked());
        MainActivity again = switchAndRestart(list, "App image display | Would you like to display the image on the App?", "1");
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_use_listener)).isChecked());
    }
}
