/*
 * Offsets each RecyclerView grid cell according to its column, so that items in a spanCount-wide
 * grid are spaced by one dimension resource, which is read again on every call.
 */
package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public Context context;
    public int spacingResId;
    public int spanCount;

    public GridSpacingItemDecoration(Context context, int spanCount, int spacingResId) {
        this.context = context;
        this.spacingResId = spacingResId;
        this.spanCount = spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        float f = this.context.getResources().getDimension(spacingResId);

        // This is the step between columns. With 3 columns and f = 30 it is 30 - 2*30/6*2 = 10,
        // which gives columns 0, 1 and 2 left/right offsets of 0/20, 10/10 and 20/0, so every gap
        // is 30.
        float itemSpacingDripX = f - (spanCount - 1) * f / (spanCount * 2.0f) * 2.0f;
        int column = position % spanCount;
        if (column <= spanCount / 2) {
            outRect.left = (int) (itemSpacingDripX * column);
        } else {
            outRect.left = (int) (f - itemSpacingDripX * (spanCount - column));
        }
        outRect.right = (int) (f - itemSpacingDripX * (column + 1));
        // A bottom offset is added only when at least spanCount items remain from this position;
        // with 7 items and 3 columns, positions 0–4 get it and positions 5–6 do not.
        if (parent.getAdapter().getItemCount() - position >= spanCount) {
            outRect.bottom = (int) f;
        }
    }


}
