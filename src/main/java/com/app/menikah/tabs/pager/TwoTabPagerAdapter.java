/*
 * Supplies the fragments for a tabbed pager. Position 0 maps to LikedTabFragment and position 1 to
 * LikedTabFragment2, and the page count comes from the constructor argument.
 */
package com.app.menikah.tabs.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.menikah.tabs.LikedTabFragment;
import com.app.menikah.tabs.LikedTabFragment2;

public class TwoTabPagerAdapter extends FragmentPagerAdapter {
	/**field count
	 * the count of the tabs
	 * */
    int count;
 
    public TwoTabPagerAdapter(FragmentManager fm,int count)
    {
        super(fm);
        this.count=count;
    }
 
    @Override
    public int getCount() {
        return count;
    }
 
    /**
     * Any position other than 0 or 1 yields null, so every page has a fragment only when count is
     * 2 or less.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
        case 0:
            fragment=new LikedTabFragment();
            break;
        case 1:
            fragment=new LikedTabFragment2();
            break;

        }
        return fragment;
    }
}
