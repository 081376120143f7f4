/*
 * Moves the ViewPager to the page whose index equals the selected tab's position, so tab order
 * must match page order. Unselect and reselect events are ignored, and the activity argument is
 * not stored.
 */
package app.main.core.listener;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import me.synetor.anime_usa_blue.Activity.MainActivity;

/**
 * Shows the page of the tab that was selected.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public ViewPager viewPager;

    public TabSelectedListener(MainActivity activity, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
