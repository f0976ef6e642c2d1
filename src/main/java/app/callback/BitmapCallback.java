/*
 * Decodes an HTTP response body into a Bitmap through a BitmapConverter, whose size limits, decode
 * config and scale type come from whichever constructor is used, then closes the response;
 * subclasses supply the result handlers.
 */
package app.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import convert.BitmapConverter;

import okhttp3.Response;

public abstract class BitmapCallback extends AbstractCallback<Bitmap> {
    public BitmapConverter converter;

    public BitmapCallback() {
        this.converter = new BitmapConverter();
    }

    public BitmapCallback(int maxWidth, int maxHeight) {
        this.converter = new BitmapConverter(maxWidth, maxHeight);
    }

    public BitmapCallback(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        this.converter = new BitmapConverter(maxWidth, maxHeight, decodeConfig, scaleType);
    }

    @Override
    public Bitmap convertResponse(Response response) throws Throwable {
        Bitmap bitmap = converter.convertResponse(response);
        // Closing after decoding releases the response and its body once the bitmap holds the
        // data.
        response.close();
        return bitmap;
    }
}
