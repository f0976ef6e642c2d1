package tabpager;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A list row holding tabbed pages: one title per fragment. height is the row height in pixels;
 * -1 leaves the row at its layout height.
 */
public class TabPagerItem {
    /**
     * Paired with titles by index; both lists must have the same length.
     */
    public List<Fragment> fragments;
    public List<String> titles;
    public int height = -1;
}
