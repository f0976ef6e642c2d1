/*
 * Caches the base message and content text views plus the loading_layout FrameLayout found in an
 * item view.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.R;

public class LoadingContentHolder extends MessageHolder {
    public FrameLayout loadingLayout;

    public LoadingContentHolder(View v) {
        super(v);
        loadingLayout = (FrameLayout) v.findViewById(R.id.loading_layout);
    }
}
