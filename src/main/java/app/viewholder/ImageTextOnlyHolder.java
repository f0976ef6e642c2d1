/*
 * Adds nothing to ImageMessageHolder; it only provides a separate type.
 */
package app.viewholder;

import android.view.View;

public class ImageTextOnlyHolder extends ImageMessageHolder {
    public ImageTextOnlyHolder(View v) {
        super(v);
    }
}
