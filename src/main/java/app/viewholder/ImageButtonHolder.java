/*
 * Image message holder that also looks up the iv_btn view as a TextView button.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.R;

public class ImageButtonHolder extends ImageMessageHolder {
    public TextView button;

    public ImageButtonHolder(View v) {
        super(v);
        button = (TextView) v.findViewById(R.id.iv_btn);
    }
}
