/*
 * Supplies the pager's pages: position 0 gets a new Tab1 and every other position a new Tab2,
 * while the page count is the tabCount the constructor received.
 */
package com.rs.filemanager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class Pager extends FragmentPagerAdapter {
    int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) return new Tab1();
        return new Tab2();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
