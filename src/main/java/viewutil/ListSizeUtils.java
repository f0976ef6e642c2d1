/*
 * Sizes a GridView, ListView or HorizontalListView to its adapter's items by measuring item views
 * built from the adapter and writing the result into the view's layout params, so the view's
 * height covers its items.
 */
package viewutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.peltebex.haloui.HorizontalListView;

/**
 * gridview 和 listview高度处理
 */
public class ListSizeUtils {
    /**
     * 根据GridView来动态设置显示的高度,按4行计算
     *
     * @param gridView
     */
    public static void fitGridHeight(GridView gridView) {
        if (gridView == null)
            return;
        Adapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Only the first item is measured and taken as the row height for four rows, so a 50 px
        // item gives 200 px; margins are then set to 10 px on every side.
        View view = adapter.getView(0, null, gridView);
        // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
        view.measure(0, 0);
        // 获取单行的高度
        int totalHeight = view.getMeasuredHeight();
        int lineNum = 4;
        totalHeight = totalHeight * lineNum;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(params);
    }

    /**
     * 重新设置listview的高度大小
     *
     * @param listView
     */
    public static void fitListHeight(ListView listView) {
        if (listView == null)
            return;
        // 获取listview的adapter
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // 测量使用
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // listAdapt.getCount()返回总行数
            // listAdapt.getView 得到具体的每行的内容; 该方法的第二个参数是相应行的view，从以前的convertView复用。这样可以使listivew更加流畅
            View listItem = adapter.getView(i, null, listView);
            // 测量该行的高度
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // listView.getDividerHeight()获取子项间分隔的图占用的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one: three 40 px rows with a 2 px
        // divider give 120 + 4 = 124 px, and max keeps an empty adapter at 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        // 把高度传给ListView
        listView.setLayoutParams(params);
    }


    /**
     * 重新设置listview的高度大小
     *
     * @param listView
     */
    public static void fitHorizontalListHeight(HorizontalListView listView) {
        if (listView == null)
            return;
        // 获取listview的adapter
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // 测量使用
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // listAdapt.getCount()返回总行数
            // listAdapt.getView 得到具体的每行的内容; 该方法的第二个参数是相应行的view，从以前的convertView复用。这样可以使listivew更加流畅
            View listItem = adapter.getView(i, null, listView);
            // 测量该行的高度
            listItem.measure(0, 0);
            // Items sit side by side, so the height is the tallest item rather than a sum; items
            // of 30, 45 and 40 px give 45 px.
            totalHeight = Math.max(totalHeight, listItem.getMeasuredHeight());
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // 把高度传给ListView
        listView.setLayoutParams(params);
    }
}
