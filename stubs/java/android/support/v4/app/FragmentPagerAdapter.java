// Stand-in for the support library's FragmentPagerAdapter: one fragment per page, detached (not removed) when its page leaves.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    // Adds the page's fragment with the pager as its container; the fragment manager puts its view there.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The library throws IllegalStateException for a pager without an id, while this stub
        // gives it a generated one.
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        // The library's tag is "android:switcher:" plus the id and getItemId, not this prefix.
        String tag = "pager:" + container.getId() + ":" + position;
        FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        Fragment fragment = (Fragment) fragmentManager.manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setUserVisibleHint(false);
        }
        transaction.commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.manager.beginTransaction().detach((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != primary) {
            if (primary != null) {
                primary.setUserVisibleHint(false);
            }
            primary = (Fragment) object;
            primary.setUserVisibleHint(true);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
