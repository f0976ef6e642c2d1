/*
 * Binds a TabPagerItem to a recycler row made of a TabLayout over a ViewPager. On each bind the
 * row may be resized, its pager gets a new TabPagerAdapter over the item's titles and fragments,
 * and the tabs are then linked to that pager. Every row's adapter uses the one fragment manager
 * passed to the constructor.
 */
package tabpager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltebex.schedule.R;

import app.widget.TabPagerAdapter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a TabPagerItem as tabs over a pager of its fragments, hosted by the given fragment
 * manager.
 */
public class TabPagerBinder extends ItemViewBinder<TabPagerItem, TabPagerBinder.TabPagerHolder> {

    /**
     * Shared by the adapter of every row bound through this binder.
     */
    public FragmentManager fragmentManager;

    public TabPagerBinder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public TabPagerHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TabPagerHolder(inflater.inflate(R.layout.item_tab_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabPagerHolder holder, @NonNull TabPagerItem item) {
        // -1 is the item's default and keeps the layout's own height; any other value, such as
        // 400, sets the row to 400 pixels, and the params are set back so the view lays out again.
        if (item.height != -1) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = item.height;
            holder.itemView.setLayoutParams(params);
        }
        // A new adapter is made on every bind, so a recycled row shows the current item's pages
        // and not those of the item it held before.
        holder.pager.setAdapter(new TabPagerAdapter(fragmentManager, item.titles, item.fragments));
        // Runs after setAdapter, so the tabs are built from the adapter that was just set.
        holder.tabs.setupWithViewPager(holder.pager);
    }

    /**
     * The tab strip and pager are looked up once, when the row is created.
     */
    public static class TabPagerHolder extends RecyclerView.ViewHolder {
        public TabLayout tabs;
        public ViewPager pager;

        public TabPagerHolder(@NonNull View itemView) {
            super(itemView);
            tabs = itemView.findViewById(R.id.tab_layout);
            pager = itemView.findViewById(R.id.vp_pager);
        }
    }
}
