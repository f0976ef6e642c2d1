/*
 * Extends the base holder with the iv_img ImageView, which is null if the layout lacks that id.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.R;

/**
 * Message holder with image
 */
public class ImageMessageHolder extends MessageHolder {
    public ImageView imageView;

    public ImageMessageHolder(View v) {
        super(v);
        imageView = (ImageView) v.findViewById(R.id.iv_img);
    }
}
