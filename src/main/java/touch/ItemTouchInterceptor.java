package touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;

/**
 * A gesture that starts on a row holding a pager stays with that row: the list does not take it
 * over to scroll.
 */
public class ItemTouchInterceptor implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Decided once per gesture, on the down event; the next down clears the flag again.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View row = rv.findChildViewUnder(e.getX(), e.getY());
            if (row != null && row.findViewById(R.id.vp_pager) != null) {
                rv.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Never intercepts, so the events always go on to the row's own views.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
