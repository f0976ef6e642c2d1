/*
 * Finds child views by id, optionally caching them in a SparseArray stored as the parent view's
 * tag.
 */
package viewutil;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static <T extends View> T findView(View parentView, int viewId) {
        return (T) parentView.findViewById(viewId);
    }

    /**
     * 缓存获取的View
     *
     * @param parentView 父视图
     * @param viewId     子视图ID
     * @param <T>        视图类型
     * @return 子视图实例
     */
    public static <T extends View> T findViewCached(View parentView, int viewId) {

        // The tag must be null or this cache, since any other tag object fails the cast.
        SparseArray<View> viewSparseArray = (SparseArray<View>) parentView.getTag();
        if (viewSparseArray == null) {
            // 缓存存放在父视图的 tag 中
            viewSparseArray = new SparseArray<>();
            parentView.setTag(viewSparseArray);
        }

        View view = viewSparseArray.get(viewId);
        if (view == null) {
            view = parentView.findViewById(viewId);
            // A missing view stores null, which reads as absent, so it is searched for again on
            // the next call.
            viewSparseArray.put(viewId, view);
        }
        return (T) view;
    }
}
