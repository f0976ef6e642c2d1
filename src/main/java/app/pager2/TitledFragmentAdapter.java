/*
 * Pager adapter over a caller-owned fragment list. Tab titles can be given at construction or
 * later through setTitles.
 */
package app.pager2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.util.CollectionUtils;

public class TitledFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments; // fragment集合
    public List<String> titles; // tabTitle 集合

    public TitledFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, so changes to it show through getItem and getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No title if titles were never set, as with the two-argument constructor.
        return titles == null ? null : titles.get(position);
    }

    /**
     * titles is indexed by page position in getPageTitle, so it needs at least as many entries as
     * there are fragments.
     */
    public TitledFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }
}
