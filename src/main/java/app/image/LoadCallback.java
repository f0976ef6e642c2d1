/*
 * Receives a loaded Bitmap through onSuccess, or a bare onFailure signal.
 */
package app.image;

import android.graphics.Bitmap;

public interface LoadCallback {

    void onSuccess(Bitmap resource);

    void onFailure();

}
