/*
 * Holds the base text views and the loading_layout FrameLayout from the item view, so callers can
 * show or hide it without looking it up again.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.R;

/**
 * Message holder with a loading layout
 */
public class LoadingMessageHolder extends MessageHolder {
    public FrameLayout loadingLayout;

    public LoadingMessageHolder(View v) {
        super(v);
        loadingLayout = (FrameLayout) v.findViewById(R.id.loading_layout);
    }
}
