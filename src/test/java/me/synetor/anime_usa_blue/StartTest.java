package me.synetor.anime_usa_blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import me.synetor.anime_usa_blue.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void backendUpOpensMainScreen() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        AppTestSupport.waitUntil(() -> main.tags.size() > 0);
        System.out.println("Main screen: " + AppTestSupport.screen(main.getWindow().getDecorView()));
        assertEquals("on", main.versionCheck);
        assertEquals(4, main.tabLayout.getTabCount());
        assertTrue(main.tags.size() > 3);
    }
}
