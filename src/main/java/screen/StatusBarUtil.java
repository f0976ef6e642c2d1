package screen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The status bar's height, and fitting a top bar below a see-through status bar. */
public class StatusBarUtil {

    /** The height of the system status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the system's resources; id 0 means it was not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Moves the view below the status bar: its top margin becomes the status bar's height. */
    public static void fitTopView(Context context, View view) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = getStatusBarHeight(context);
        // The cast above needs MarginLayoutParams and replaces any earlier top margin;
        // requestLayout applies it.
        view.requestLayout();
    }
}
