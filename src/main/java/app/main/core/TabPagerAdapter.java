/*
 * Supplies the main screen pager with a fresh BoardPageFragment per page, passing the page index
 * as the "position" argument from which the fragment picks its board type.
 */
package app.main.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The main screen's four tab pages. Page N shows the board of type drawer_name(N+1).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        BoardPageFragment fragment = new BoardPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must not exceed BoardPageFragment.BOARD_TYPES length (4); a fifth page would have no
        // board type.
        return 4;
    }
}
