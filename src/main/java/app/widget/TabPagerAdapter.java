/*
 * Supplies a ViewPager with fragments and tab titles taken from two caller-owned lists; position n
 * maps to the n-th fragment and the n-th title.
 */
package app.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.CollectionUtils;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every position that getCount reports, or get throws.
        return titles.get(position);
    }
}
