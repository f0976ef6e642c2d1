/*
 * Keeps a list of fragments in one container view and shows the one at a chosen index while hiding
 * the rest. The constructor adds each fragment hidden and then shows index 0. This means the
 * fragment manager must be able to commit when the pager is built, and getCurrentFragment needs a
 * non-empty list.
 */
package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentTabPager {

    public FragmentManager fragmentManager;
    public int containerId;
    public ArrayList<Fragment> fragments;
    public int currentIndex;

    public FragmentTabPager(FragmentManager fm, int containerViewId, ArrayList<Fragment> fs) {
        fragmentManager = fm;
        containerId = containerViewId;
        fragments = fs;
        initFragments();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    // 先把所有 Fragment 加入容器並隱藏，再顯示第一個
    public final void initFragments() {
        for (Fragment fragment : fragments) {
            // Each fragment is added and hidden in its own transaction. The show and hide
            // transactions from switchTo(0) are committed after these.
            fragmentManager.beginTransaction()
                    .add(containerId, fragment)
                    .hide(fragment)
                    .commit();
        }
        switchTo(0);
    }

    public void switchTo(int index) {
        // Each fragment gets a separate transaction. The index is not range-checked: an index
        // outside the list hides every fragment and is still stored as currentIndex.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        currentIndex = index;
    }

}
