/*
 * Builds a CommonNavigator for a MagicIndicator with one scaling title view per entry of titles,
 * and no indicator line under them. No ViewPager drives the indicator, so each tap does all the
 * work itself: it selects the tab, scrolls the RecyclerView to its first row and reports the
 * title. The titles list is read again on every getCount call and every tap, so it has to stay the
 * list the tabs were built from.
 */
package indicator;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.homepage.view.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

import library.util.ResultCallback;

/**
 * Fills an indicator with one tab per city title. A tap selects that tab (its text in
 * selectedColor), scrolls the list back to the top and reports the title.
 */
public class CityIndicatorHelper {

    public static void setup(final RecyclerView recyclerView, final MagicIndicator indicator, final List<String> titles, final int selectedColor, final ResultCallback<String> callback) {
        CommonNavigator navigator = new CommonNavigator(indicator.getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a697280));
                titleView.setSelectedColor(selectedColor);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects this tab in the indicator directly, which moves the selected
                        // colour to it, since no pager reports page changes.
                        indicator.onPageSelected(index);
                        recyclerView.scrollToPosition(0);
                        callback.onResult(titles.get(index));
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the navigator with no indicator line.
                return null;
            }
        });
        indicator.setNavigator(navigator);
        // Shows the first title as selected before any tap.
        indicator.onPageSelected(0);
    }
}
