/*
 * Callbacks for a paged RecyclerView: changes to the data count, scroll deltas and the selected
 * page position.
 */
package app.pager;

import androidx.recyclerview.widget.RecyclerView;

public interface PageChangeListener {
    void onItemChanged(RecyclerView recyclerView, int dataCount);
    void onItemScrolled(RecyclerView recyclerView, int dx, int dy);
    void onPageSelected(int position);
}
