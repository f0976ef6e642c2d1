/*
 * Adds nothing to ImageMessageHolder; it only provides a separate type.
 */
package app.viewholder;

import android.view.View;

public class ImageOnlyHolder extends ImageMessageHolder {
    public ImageOnlyHolder(View v) {
        super(v);
    }
}
