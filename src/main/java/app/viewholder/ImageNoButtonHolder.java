/*
 * Adds nothing to ImageMessageHolder; it only provides a separate type.
 */
package app.viewholder;

import android.view.View;

public class ImageNoButtonHolder extends ImageMessageHolder {
    public ImageNoButtonHolder(View v) {
        super(v);
    }
}
