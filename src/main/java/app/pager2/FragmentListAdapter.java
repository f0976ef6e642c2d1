/*
 * Pager adapter over a replaceable list of fragments with optional titles. setFragments swaps the
 * list and notifies the pager. getItemPosition then marks fragments that are no longer listed as
 * POSITION_NONE, and destroyItem removes those through the FragmentManager directly.
 * instantiateItem adds the listed fragment itself when the state adapter hands back a different
 * instance. saveState returns null, so no page state is saved.
 */
package app.pager2;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    /**
     * Adapter-owned list; the constructor and setFragments copy elements in, so later edits to the
     * caller's list are not seen here.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    public final String tag = FragmentListAdapter.class.getSimpleName();
    public List<String> titles;

    public FragmentListAdapter(FragmentManager fm,
                               List<String> titles,
                               List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
        // A null list leaves the adapter with zero pages.
        if (fragments == null) {
            return;
        }
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only fragments still listed go through the state adapter's removal; others are removed
        // at once, allowing state loss.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Returning the current index keeps pages that moved; -2 makes the pager drop fragments
        // that are unlisted or not added.
        if (fragment.isAdded() && fragments.contains(object)) {
            return fragments.indexOf(object);
        }
        // POSITION_NONE
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass may return a cached or restored instance. If it is not the listed
        // fragment, the listed one is added to the container directly.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment targetFragment = fragments.get(position);
        if (fragment == targetFragment) {
            return fragment;
        }

        fragmentManager.beginTransaction().add(container.getId(), targetFragment).commitAllowingStateLoss();

        return targetFragment;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
