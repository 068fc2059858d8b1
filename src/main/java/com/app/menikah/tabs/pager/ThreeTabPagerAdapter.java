/*
 * Supplies the fragments for a tabbed pager. Positions 0, 1 and 2 map to FreeCoinsFragment,
 * PremiumFragment and TagihanFragment, and getCount reports the count given to the constructor.
 */
package com.app.menikah.tabs.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.menikah.tabs.FreeCoinsFragment;
import com.app.menikah.tabs.PremiumFragment;
import com.app.menikah.tabs.TagihanFragment;

public class ThreeTabPagerAdapter extends FragmentPagerAdapter {
	/**field count
	 * the count of the tabs
	 * */
    int count;
 
    public ThreeTabPagerAdapter(FragmentManager fm,int count)
    {
        super(fm);
        this.count=count;
    }
 
    @Override
    public int getCount() {
        return count;
    }
 
    /**
     * Any position past 2 yields null, so every page has a fragment only when count is 3 or less.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
        case 0:
            fragment=new FreeCoinsFragment();
            break;
        case 1:
            fragment=new PremiumFragment();
            break;
        case 2:
            fragment=new TagihanFragment();
            break;
        }
        return fragment;
    }
}
